/*
 * Runs one HTTP call described by an HttpRequestVO as a Callable and returns the response text. It
 * takes the headers and body from the params map, adds credential headers, and picks HttpUtil's
 * POST or GET call by the method name.
 */
package ixrano.platform6.mgate.thread;

import ixrano.platform6.commons.utils.EncryptUtil;
import ixrano.platform6.mgate.domain.HttpRequestVO;
import ixrano.platform6.mgate.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpRequestCall implements Callable<String> {
    static Logger logger = LoggerFactory.getLogger(HttpRequestCall.class);
    private HttpRequestVO requestVO       = null;

    public HttpRequestCall(HttpRequestVO vo) {
        this.requestVO = vo;
    }


    @Override
    public String call() throws Exception {
        Map data = requestVO.getParams();
        Map headers = (Map) data.get("headers");
        Map cookie  = (Map) data.get("cookies");
        String body = (String)data.get("body");
        // With no headers in the params, a new map is made so the puts below work; a supplied map
        // is changed in place.
        if(headers == null){
            headers = new HashMap();
        }
        // Credential header and its MD5 signature
        headers.put("Basic","SECRET_PLACEHOLDER");
        headers.put("Sign", EncryptUtil.MD5(("SECRET_PLACEHOLDER" + ":"+"SECRET_PLACEHOLDER")));

        String result = null;
        String urlStr = requestVO.getUrl();
        // Comparing from the constant tolerates a null method. Null or any other method skips both
        // calls and returns null.
        if("post".equalsIgnoreCase(requestVO.getMethod())){
            result = HttpUtil.httpPost(urlStr, body, headers, requestVO.getCharSet());
        }else if("get".equalsIgnoreCase(requestVO.getMethod())){
            result = HttpUtil.httpGet(urlStr, body, headers, requestVO.getCharSet());
        }
        return result;
    }
}
