/*
 * Declares the MyBatis query for attachments by owning form; it returns an empty list when the
 * form has none.
 */
package ixrano.platform6.modules.system.sysfileupload.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.modules.system.sysfileupload.domain.SysFileUpload;

import java.util.List;

/**
 * 上传附件数据访问，SQL 见 mapper/SysFileUploadDao.xml
 */
@MyBatisRepository
public interface SysFileUploadDao {

	List<SysFileUpload> findByFormId(String formId);
}
