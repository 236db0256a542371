/*
 * Declares the queries behind MobileAPI; MyBatis binds each method to the mapper statement of the
 * same name, and @Param supplies the names that multi-argument statements refer to. Count methods
 * report how many rows match, single-row find methods return null when nothing matches, and list
 * methods return an empty list rather than null. Insert methods return the number of rows written.
 */
package ixrano.platform6.api.mobile;

import ixrano.platform6.api.mobile.dto.MobileCommandInfoDTO;
import ixrano.platform6.api.mobile.dto.MobileDeviceDTO;
import ixrano.platform6.api.mobile.dto.MobileServiceInfoDTO;
import ixrano.platform6.api.mobile.dto.MobileUpdateSmartDTO;
import ixrano.platform6.api.mobile.dto.MobileUseDeviceBindDTO;
import ixrano.platform6.api.mobile.dto.MobileUserLogDTO;
import ixrano.platform6.core.mybatis.MyBatisRepository;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 移动网关数据访问，SQL 见 mapper/MobileDao.xml
 */
@MyBatisRepository
public interface MobileDao {

	int countEnabledApp(String appCode);

	int countBindApp(String appCode);

	/**
	 * Returns the status as text, or null when the app has no such version.
	 */
	String findAppVersionStatus(@Param("appCode") String appCode, @Param("version") String version);

	int countEnabledDevice(String imei);

	MobileDeviceDTO findDeviceByImei(String imei);

	/**
	 * 用户在该APP下有效绑定的设备imei，每个绑定一行
	 */
	List<String> findBindImeis(@Param("appId") String appId, @Param("userId") String userId);

	int insertUseDeviceBind(MobileUseDeviceBindDTO bind);

	int insertToken(@Param("appCode") String appCode, @Param("token") String token);

	int countToken(@Param("appCode") String appCode, @Param("token") String token);

	MobileCommandInfoDTO findCommandInfoByMethodName(String methodName);

	MobileServiceInfoDTO findServiceInfoById(String id);

	int insertUserLog(MobileUserLogDTO log);

	List<MobileUpdateSmartDTO> searchUpdateSmart(@Param("appName") String appName,
			@Param("appVersion") String appVersion, @Param("smartVersion") String smartVersion);
}
