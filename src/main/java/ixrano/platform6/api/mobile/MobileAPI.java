/*
 * Answers the mobile gateway's checks and lookups by passing values from the request's sec map, or
 * plain arguments, to MobileDao, then turning counts into booleans and nullable status rows into
 * fixed string codes. It holds no state beyond the injected DAO, so each call is one independent
 * query or insert. The two save methods put a fresh primary key on the passed object before
 * inserting it, so the caller's object carries the new id afterwards.
 */
package ixrano.platform6.api.mobile;

import ixrano.platform6.api.mobile.dto.MobileCommandInfoDTO;
import ixrano.platform6.api.mobile.dto.MobileDeviceDTO;
import ixrano.platform6.api.mobile.dto.MobileServiceInfoDTO;
import ixrano.platform6.api.mobile.dto.MobileUpdateSmartDTO;
import ixrano.platform6.api.mobile.dto.MobileUseDeviceBindDTO;
import ixrano.platform6.api.mobile.dto.MobileUserLogDTO;
import ixrano.platform6.commons.utils.ComUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 移动网关接口：校验APP、版本、设备、用户绑定与token，读取命令与服务配置，保存日志与绑定
 * sec 为请求中的 sec：appcode、uuid（设备imei）、selfversion、token、username、timestamp
 */
@Service
public class MobileAPI {

	@Autowired
	private MobileDao dao;

	/**
	 * APP存在且可用
	 */
	public boolean validateApp(Map sec) {
		return dao.countEnabledApp((String) sec.get("appcode")) > 0;
	}

	/**
	 * APP是否需要绑定设备
	 */
	public boolean validateAppBind(Map sec) {
		return dao.countBindApp((String) sec.get("appcode")) > 0;
	}

	/**
	 * 版本状态：1可用，3可用但有新版本，0不可用；没有该版本时为0
	 */
	public String validateAppVersion(Map sec) {
		String status = dao.findAppVersionStatus((String) sec.get("appcode"), (String) sec.get("selfversion"));
		// A version with no row maps to "0", the same as a disabled one; for example appcode "app"
		// with selfversion "2.0" finds nothing and is reported as unusable.
		return status == null ? "0" : status;
	}

	/**
	 * 设备存在且可用
	 */
	public boolean validateDevice(Map sec) {
		return dao.countEnabledDevice((String) sec.get("uuid")) > 0;
	}

	public MobileDeviceDTO getMobileDeviceByImei(String imei) {
		return dao.findDeviceByImei(imei);
	}

	/**
	 * 用户绑定校验：2未绑定任何设备，1已绑定当前设备，0绑定在其他设备
	 */
	public String validateUserBind(Map sec, String userId) {
		// The app code from sec is passed as the app id of the binding.
		List<String> imeis = dao.findBindImeis((String) sec.get("appcode"), userId);
		if (imeis.isEmpty()) {
			return "2";
		}
		// Matching is exact string equality on the imei: with bindings ["imei-1"], uuid "imei-2"
		// gives "0" and uuid "imei-1" gives "1".
		return imeis.contains(sec.get("uuid")) ? "1" : "0";
	}

	public void saveMobileUseDeviceBind(MobileUseDeviceBindDTO bind) {
		// Any id already set on the object is replaced.
		bind.setId(ComUtil.getId());
		dao.insertUseDeviceBind(bind);
	}

	public void addToken(String appcode, String token) {
		dao.insertToken(appcode, token);
	}

	public boolean validateToken(Map sec) {
		return dao.countToken((String) sec.get("appcode"), (String) sec.get("token")) > 0;
	}

	public MobileCommandInfoDTO getMobileCommandInfoByMethodName(String methodName) {
		return dao.findCommandInfoByMethodName(methodName);
	}

	public MobileServiceInfoDTO getMobileServiceInfoById(String id) {
		return dao.findServiceInfoById(id);
	}

	/**
	 * 保存用户日志，记录时间为当前时间
	 */
	public void saveMobileUserLog(MobileUserLogDTO log) {
		log.setId(ComUtil.getId());
		dao.insertUserLog(log);
	}

	/**
	 * 比给定增量版本新的升级包，版本从低到高
	 */
	public List<MobileUpdateSmartDTO> smartUpdate(String appName, String appVersion, String smartVersion) {
		return dao.searchUpdateSmart(appName, appVersion, smartVersion);
	}
}
