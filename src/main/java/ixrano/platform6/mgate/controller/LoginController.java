/*
 * Serves the first-login flow on /mobile/login and device binding on /mobile/addBind. login runs
 * its checks on the request's sec block in a fixed order: app, app version, then device when the
 * app requires binding, and each failure has its own serverMsg code. It then forwards the
 * credentials command as a POST through ICommandService. When the backend reports success it
 * checks the user-device binding, issues a UUID token stored through MobileAPI under the appcode,
 * and hands a login record to AsynLogUtils.
 */
package ixrano.platform6.mgate.controller;

import ixrano.platform6.api.mobile.MobileAPI;
import ixrano.platform6.api.mobile.dto.MobileCommandInfoDTO;
import ixrano.platform6.api.mobile.dto.MobileDeviceDTO;
import ixrano.platform6.api.mobile.dto.MobileServiceInfoDTO;
import ixrano.platform6.api.mobile.dto.MobileUseDeviceBindDTO;
import ixrano.platform6.api.mobile.dto.MobileUserLogDTO;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.mgate.domain.HttpRequestVO;
import ixrano.platform6.mgate.iterface.ICommandService;
import ixrano.platform6.mgate.util.AsynLogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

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
 * 首次登陆请求入口控制器
 * 
 */

@Controller
public class LoginController {
	protected static final Logger log = LoggerFactory.getLogger(LoginController.class);

	@Autowired
	private ICommandService commandService;

	@Autowired
	private MobileAPI mobileAPI;

	@SuppressWarnings({ "unchecked" })
	@RequestMapping(value = "/mobile/login")
	@ResponseBody
	public String login(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 返回结果定义
		Map result = new HashMap();
		Map servermsg = new HashMap();
		InputStream is = null;

		String contentStr = "";

		try {
			is = request.getInputStream();
			Map map = JsonHelper.getInstance().readValue(is, Map.class);
			Map sec = (Map) map.get("sec");
			// 获取请求时间
			String time_stamp = (String) sec.get("timestamp");
			// Set before any check so that every early response also carries the request's
			// timestamp.
			servermsg.put("timestamp", time_stamp);
			System.out.println("login sec******" + sec.toString());
			// App check failure returns code 2 before version, device or credentials are looked
			// at.
			boolean validateApp = mobileAPI.validateApp(sec);
			if (!validateApp) {
				servermsg.put("code", "2");
				servermsg.put("desc", "APP异常，请联系客服");
				result.put("serverMsg", servermsg);
				return JsonHelper.getInstance().writeValueAsString(result);
			}
			// A version result of "0" rejects the login with code 4. A result of "3" is put as a
			// top-level code in result, not in serverMsg, and login carries on; any other value
			// passes with no mark.
			String validateVersion = mobileAPI.validateAppVersion(sec);
			if (validateVersion.equals("0")) {
				servermsg.put("code", "4");
				servermsg.put("desc", "当前版本不可用");
				result.put("serverMsg", servermsg);
				return JsonHelper.getInstance().writeValueAsString(result);
			}
			if (validateVersion.equals("3")) {
				result.put("code", validateVersion);
			}
			// isAppBind controls two later steps: whether the device must pass validateDevice, and
			// whether an unbound device may still receive a token.
			boolean isAppBind = mobileAPI.validateAppBind(sec);// 是否需要绑定
			// 需要绑定时校验设备是否异常
			if (isAppBind && !mobileAPI.validateDevice(sec)) {
				// Device check failure returns code 5; this check runs only for apps that require
				// binding.
				servermsg.put("code", "5");
				servermsg.put("desc", "设备异常，请联系客服");
				result.put("serverMsg", servermsg);
				return JsonHelper.getInstance().writeValueAsString(result);
			}

			// 获取请求参数data
			Map data = (Map) map.get("data");
			// 封装请求url，包含请求参数
			String command = (String) data.get("command");
			MobileCommandInfoDTO ci = mobileAPI
					.getMobileCommandInfoByMethodName(command);
			MobileServiceInfoDTO si = mobileAPI.getMobileServiceInfoById(ci
					.getServiceId());
			Map<String, String> param = (Map<String, String>) data.get("params");
			String url = null;

			// Same URL building as HttpController, but the request below is always sent as POST
			// whatever the command record's method type is.
			url = buildUrl(si, ci, param, "UTF-8");

			// 执行http请求并返回结果
			HttpRequestVO requestVO = new HttpRequestVO(url, data, "POST",
					"UTF-8");
			contentStr = commandService.getResult(requestVO);
			System.out.println("contentStr=" + contentStr);
			// The backend reply must be JSON with a boolean success and, on success, a result map
			// that supplies userId for the binding check and userLoginName for the login log.
			Map content = JsonHelper.getInstance().readValue(contentStr,
					Map.class);
			// Only a true success leads on to the binding check and token issue; false goes to
			// code 1.
			if ((Boolean) content.get("success")) {//用户密码正确
				// 校验用户绑定
				String userBindCode = mobileAPI.validateUserBind(sec,
						(String) ((Map) content.get("result")).get("userId"));
				// A binding code of "0" stops with code 8. "2" sets code 7 but stops only for apps
				// that require binding; for other apps the flow goes on and code/desc are
				// overwritten with 0 and 成功 below. Any other value goes straight to the token.
				if ("0".equals(userBindCode)) {//绑定验证失败
					servermsg.put("code", "8");
					servermsg.put("desc", "绑定验证失败");
					result.put("serverMsg", servermsg);
					return JsonHelper.getInstance().writeValueAsString(result);
				} else if ("2".equals(userBindCode)) {//设备未绑定
					servermsg.put("code", "7");
					servermsg.put("desc", "设备未绑定");
					result.put("serverMsg", servermsg);
					// 需要绑定的APP不发token，先绑定设备再登录
					if (isAppBind) {
						return JsonHelper.getInstance().writeValueAsString(result);
					}
				}
				// 生成token
				String token = UUID.randomUUID().toString().toLowerCase();
				// The token is a lowercase random UUID. It is returned in serverMsg and saved
				// through addToken keyed by sec's appcode; the backend's result map is returned as
				// data.
				servermsg.put("desc", "成功");
				servermsg.put("code", "0");
				servermsg.put("token", token);
				result.put("serverMsg", servermsg);
				result.put("data", content.get("result"));
				// 保存token
				mobileAPI.addToken((String) sec.get("appcode"), token);
				// The log's userId field holds the backend's userLoginName, not userId, and
				// opContent holds the whole sec map as text.
				MobileUserLogDTO mul = new MobileUserLogDTO();
				mul.setUserId((String) ((Map) content.get("result"))
						.get("userLoginName"));
				mul.setOpContent(sec.toString());
				mul.setDeviceId((String) sec.get("uuid"));
				mul.setAppVersionId((String) sec.get("selfversion"));
				AsynLogUtils.instance.log(mul);// 添加用户登录日志

			} else {
				// Wrong credentials return code 1 with no token and no data.
				servermsg.put("code", "1");
				servermsg.put("desc", "用户密码错误");
				result.put("serverMsg", servermsg);
			}

		} catch (IOException e) {
			// After an IOException the response holds whatever result had so far, which may be {}
			// or only the top-level code "3".
			e.printStackTrace();
		}
		return JsonHelper.getInstance().writeValueAsString(result);
	}

	// 封装url
	public String buildUrl(MobileServiceInfoDTO si, MobileCommandInfoDTO ci,
			Map<String, String> params, String charSet) throws Exception {
		String urlStr = si.getServiceBaseurl() + ci.getMethodUrl();
		StringBuilder parBuilder = new StringBuilder();
		if (null != params && params.size() > 0) {
			Set<Map.Entry<String, String>> pSet = params.entrySet();
			for (Map.Entry<String, String> tmp : pSet) {
				String key = tmp.getKey();
				String val = tmp.getValue();
				if (null == val) {
					val = "";
				}
				if (urlStr.indexOf("{" + key + "}") == -1) {
					parBuilder.append(key).append("=")
							.append(URLEncoder.encode(val, charSet))
							.append("&");
				} else {
					urlStr = urlStr.replace("{" + key + "}", UriUtils.encode(val, charSet));
				}
			}
		}
		if (parBuilder.length() > 0) {
			if (urlStr.indexOf("?") == -1)
				urlStr += "?" + parBuilder.toString();
			else
				urlStr += "&" + parBuilder.toString();
		}
		return urlStr;
	}

	/**
	 * Uses a different reply shape from login: a boolean success and a msg, with no serverMsg or
	 * timestamp. Only the app is checked; version, device and credentials are not.
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping(value = "/mobile/addBind")
	@ResponseBody
	public String addBind(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 返回结果定义
		Map result = new HashMap();
		InputStream is = null;

		String contentStr = "";

		try {
			is = request.getInputStream();
			Map map = JsonHelper.getInstance().readValue(is, Map.class);
			Map sec = (Map) map.get("sec");

			System.out.println("bind sec******" + sec.toString());
			if (!mobileAPI.validateApp(sec)) {
				result.put("success", false);
				result.put("msg", "APP异常，请联系客服");
				return JsonHelper.getInstance().writeValueAsString(result);
			}
			MobileUseDeviceBindDTO mudb = new MobileUseDeviceBindDTO();
			// The binding record is stored with status "1", the appcode as app, sec's username as
			// user, and the device id looked up from sec's uuid through getMobileDeviceByImei.
			mudb.setAppId((String) sec.get("appcode"));
			mudb.setBindStatus("1");
			MobileDeviceDTO md = mobileAPI
					.getMobileDeviceByImei((String) sec.get("uuid"));
			mudb.setDeviceId(md.getId());
			mudb.setUserId((String) sec.get("username"));
			mobileAPI.saveMobileUseDeviceBind(mudb);
			result.put("success", true);
			result.put("msg", "成功");
		} catch (IOException e) {
			// On an IOException the empty result map is returned as {}.
			e.printStackTrace();
		}
		return JsonHelper.getInstance().writeValueAsString(result);
	}

}
