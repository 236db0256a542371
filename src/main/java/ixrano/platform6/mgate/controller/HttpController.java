/*
 * Handles post-login mobile requests on /mobile/http. It reads a JSON body with a sec block and a
 * data block and checks the token in sec through MobileAPI. It then looks up the command's
 * metadata and its service, builds the target URL and forwards the call through ICommandService.
 * The forwarded result is returned as a string under data, next to a serverMsg that carries a code
 * and the request's own timestamp.
 */
package ixrano.platform6.mgate.controller;

import ixrano.platform6.api.mobile.MobileAPI;
import ixrano.platform6.api.mobile.dto.MobileCommandInfoDTO;
import ixrano.platform6.api.mobile.dto.MobileServiceInfoDTO;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.mgate.domain.HttpRequestVO;
import ixrano.platform6.mgate.iterface.ICommandService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.UriUtils;

/**
 * 非首次登陆请求入口控制器
 * 
 */

@Controller
public class HttpController{
	protected static final Logger log = LoggerFactory.getLogger(HttpController.class);
	
	@Autowired
    private ICommandService commandService;
	
	@Autowired
	private MobileAPI mobileAPI;
	
	@SuppressWarnings({ "unchecked" })
	@RequestMapping(value = "/mobile/http")
	@ResponseBody
	public String http(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 返回结果定义
		Map result = new HashMap();
		// Gets code "0" on success or "1" on a failed token check, always with the timestamp taken
		// from sec.
		Map servermsg = new HashMap();
		InputStream is = null;

		// Starts as "" so that if an IOException is caught, data is still present and serverMsg is
		// an empty map.
		String contentStr = "";

		try {
			is = request.getInputStream();
			// The body is expected as
			// {"sec":{"timestamp":...},"data":{"command":...,"params":{...}}}; only sec is read
			// before the token check.
			Map map = JsonHelper.getInstance().readValue(is, Map.class);
			Map sec = (Map) map.get("sec");
			// 获取请求时间,返回结果中也需要添加timestamp,与请求数据中的time_stamp值一样
			String time_stamp = (String) sec.get("timestamp");
			// 根据用户基本信息验证token
			boolean validate = mobileAPI.validateToken(sec);
			// A failed token returns code 1 with no data key and never reaches command lookup or
			// forwarding.
			if (!validate) {
				servermsg.put("code", "1");
				servermsg.put("desc", "token验证失败，请重新登录");
				servermsg.put("timestamp", time_stamp);
				result.put("serverMsg", servermsg);
				return JsonHelper.getInstance().writeValueAsString(result);
			}
			// 获取请求参数data
			Map data = (Map) map.get("data");
			// 封装请求url，包含请求参数
			String command = (String) data.get("command");
			Map<String, String> param = (Map<String, String>) data.get("params");
			String url = null;
			String methodType = null;
			// The command name selects a command record, and that record's serviceId selects the
			// service whose base URL prefixes the method URL.
			MobileCommandInfoDTO ci = mobileAPI.getMobileCommandInfoByMethodName(command);
			MobileServiceInfoDTO si = mobileAPI.getMobileServiceInfoById(ci.getServiceId());
			url = buildUrl(si, ci, param, "UTF-8");
			System.out.println("url=" + url);

			// The HTTP method comes from the command record here, whereas LoginController always
			// forwards as POST.
			methodType = ci.getMethodType();
			System.out.println("methodType=" + methodType);
			// 执行http请求并返回结果
			HttpRequestVO requestVO = new HttpRequestVO(url, data,
					methodType, "UTF-8");
			// The whole data map, including command and params, goes with the URL, so the backend
			// receives the params both in the URL and in the body.
			contentStr = commandService.getResult(requestVO);
			System.out.println(contentStr);
			servermsg.put("code", "0");
			servermsg.put("desc", "desc");
			servermsg.put("timestamp", time_stamp);

		} catch (IOException e) {
			// Only IOException is caught; any other exception escapes, because the method declares
			// throws Exception.
			e.printStackTrace();
		}
		result.put("serverMsg", servermsg);
		result.put("data", contentStr);
		return JsonHelper.getInstance().writeValueAsString(result);
	}
	
	// 封装url
	public String buildUrl(MobileServiceInfoDTO si, MobileCommandInfoDTO ci,
							Map<String, String> params, String charSet)
							throws Exception {
		String urlStr = si.getServiceBaseurl() + ci.getMethodUrl();
		StringBuilder parBuilder = new StringBuilder();
		if (null != params && params.size() > 0) {
			Set<Map.Entry<String, String>> pSet = params.entrySet();
			for (Map.Entry<String, String> tmp : pSet) {
				String key = tmp.getKey();
				String val = tmp.getValue();
				// A null value becomes "", so the key is still sent, as "key=" or as an empty path
				// segment.
				if (null == val) {
					val = "";
				}
				// The placeholder test runs on the URL as rebuilt so far. A key whose {key}
				// appears has every occurrence replaced; any other key becomes a query pair ending
				// with "&".
				if (urlStr.indexOf("{" + key + "}") == -1) {
					parBuilder.append(key).append("=")
							.append(URLEncoder.encode(val, charSet)).append("&");
				} else {
					urlStr = urlStr.replace("{" + key + "}", UriUtils.encode(val, charSet));
				}
			}
		}
		if (parBuilder.length() > 0) {
			// Uses "&" when the configured method URL already has a query string, so existing
			// parameters are kept.
			if (urlStr.indexOf("?") == -1)
				urlStr += "?" + parBuilder.toString();
			else
				urlStr += "&" + parBuilder.toString();
		}
		return urlStr;
	}
}
