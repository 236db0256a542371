/*
 * Contract that turns an HTTP request object into a result string.
 */
package ixrano.platform6.mgate.iterface;

import ixrano.platform6.mgate.domain.HttpRequestVO;

public interface ICommandService {

    String getResult(HttpRequestVO requestVO) throws Exception ;

}
