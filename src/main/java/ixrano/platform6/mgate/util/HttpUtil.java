/*
 * Sends a blocking HTTP request with HttpURLConnection and returns the whole response body as
 * text, using the given charset both to encode the request body and to decode the reply.
 */
package ixrano.platform6.mgate.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import org.springframework.util.StreamUtils;

/**
 * http请求工具
 */
public class HttpUtil {

	private HttpUtil() {}

	public static String httpPost(String url, String body, Map<String, String> headers, String charSet) throws IOException {
		return request("POST", url, body, headers, charSet);
	}

	// GET 不发送请求体
	public static String httpGet(String url, String body, Map<String, String> headers, String charSet) throws IOException {
		return request("GET", url, null, headers, charSet);
	}

	private static String request(String method, String url, String body, Map<String, String> headers, String charSet) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			// headers must not be null; each entry becomes one request header.
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			// Output is opened only when there is a body, so a GET never writes one.
			if (body != null) {
				conn.setDoOutput(true);
				StreamUtils.copy(body, Charset.forName(charSet), conn.getOutputStream());
			}
			// Reading the input stream sends the request and waits for the reply; an error status
			// makes it throw IOException.
			return StreamUtils.copyToString(conn.getInputStream(), Charset.forName(charSet));
		} finally {
			// The connection is released on both success and failure.
			conn.disconnect();
		}
	}
}
