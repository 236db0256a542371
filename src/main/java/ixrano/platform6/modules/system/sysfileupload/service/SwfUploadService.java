/*
 * Service over SysFileUploadDao that lists the attachments of one form. For example, the gateway
 * test stores f2 with formId p2, so asking for p2 returns that single row.
 */
package ixrano.platform6.modules.system.sysfileupload.service;

import ixrano.platform6.modules.system.sysfileupload.dao.SysFileUploadDao;
import ixrano.platform6.modules.system.sysfileupload.domain.SysFileUpload;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 上传附件服务
 */
@Service
public class SwfUploadService {

	@Autowired
	private SysFileUploadDao dao;

	/**
	 * 表单的全部附件
	 */
	public List<SysFileUpload> getFileListByFormId(String formId) {
		return dao.findByFormId(formId);
	}
}
