/*
 * Answers incremental update queries on /mobile/smartupdate. The data request parameter is a JSON
 * object with appName, appVersion and smartVersion, which are passed to MobileAPI.smartUpdate. For
 * each update package returned, the first file SwfUploadService lists for that package's id gives
 * an attachment id. The package and a relative download path built from that id are added to a
 * list, which is returned as a JSON array.
 */
package ixrano.platform6.mgate.controller;

import ixrano.platform6.api.mobile.MobileAPI;
import ixrano.platform6.api.mobile.dto.MobileUpdateSmartDTO;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.mgate.iterface.ICommandService;
import ixrano.platform6.modules.system.sysfileupload.domain.SysFileUpload;
import ixrano.platform6.modules.system.sysfileupload.service.SwfUploadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 智能增量升级
 * 
 */
@Controller
public class SmartUpdateController {

	protected static final Logger log = LoggerFactory.getLogger(SmartUpdateController.class);
	@Autowired
	private ICommandService commandService;

	@Autowired
	private MobileAPI mobileAPI;

	@Autowired
	private SwfUploadService swfUploadService;

	@SuppressWarnings("unchecked")
	@RequestMapping(value = "/mobile/smartupdate")
	@ResponseBody
	public String smartUpdate(HttpServletRequest request,HttpServletResponse response) throws Exception {

		//提供升级业务
		//请求参数data为json，包含：appName、appVersion、smartVersion
		//返回每个升级包的信息及其下载地址



		String data = request.getParameter("data");
		// Replaced with a new map on each pass, so each list entry is a separate object rather
		// than one map reused.
		Map datas = new HashMap(); //单个升级包信息
		List<Map> result = new ArrayList<Map>(); //返回的数据
		
		// Parsing runs outside the try, so a bad data parameter raises from the method instead of
		// giving an empty array.
		Map map = JsonHelper.getInstance().readValue(data, Map.class); //转换数据
		String appName = (String)map.get("appName");
		String appVersion = (String)map.get("appVersion");
		String smartVersion = (String)map.get("smartVersion");

		List<MobileUpdateSmartDTO> smartUpdate = null;
		try {
			smartUpdate = mobileAPI.smartUpdate(appName,appVersion,smartVersion);

			// With no packages the loop is skipped and the reply is an empty JSON array, [].
			if (smartUpdate.size()>0) {

				int len = smartUpdate.size();
				for (int i = 0; i <len; i++) {
					datas = new HashMap();
					// Attachments are found by the package id used as form id; only the first one
					// is used.
					List uploadFiles = swfUploadService.getFileListByFormId(smartUpdate.get(i).getId());
					String attachId = ((SysFileUpload) uploadFiles.get(0)).getId();
					datas.put("data", smartUpdate.get(i));
					// Example: attachId "f1" gives "mobile/f1/downloadSysAttach", a relative path
					// with no leading slash.
					String url = "mobile"+"/"+attachId+"/"+"downloadSysAttach";
					datas.put("fileUrl",url);
					result.add(datas);
				}
			
			}
				
		} catch (Exception e) {
			// Any failure in the loop, such as a package with no attachment, is caught here. The
			// array then holds only the packages added before it.
			e.printStackTrace();
		}
		

		return JsonHelper.getInstance().writeValueAsString(result); //将返回的数据转换成json
	}




}
