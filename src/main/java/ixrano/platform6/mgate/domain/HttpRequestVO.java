/*
 * Describes one request to forward: target URL, request data, HTTP method and charset, all fixed
 * at construction with no setters. The params map is kept by reference, so later changes the
 * caller makes to it show through.
 */
package ixrano.platform6.mgate.domain;

import java.util.Map;

/**
 * <p><b>HttpRequestVO</b></p>
 * <p><b>描述</b>:转发到业务服务的http请求</p>
 */
public class HttpRequestVO {

    private String url;

    /**
     * 请求数据，其中 headers、cookies、body 按键读取
     */
    private Map params;

    private String method;

    private String charSet;

    public HttpRequestVO(String url, Map params, String method, String charSet) {
        this.url = url;
        this.params = params;
        this.method = method;
        this.charSet = charSet;
    }

    public String getUrl() {
        return url;
    }

    public Map getParams() {
        return params;
    }

    public String getMethod() {
        return method;
    }

    public String getCharSet() {
        return charSet;
    }
}
