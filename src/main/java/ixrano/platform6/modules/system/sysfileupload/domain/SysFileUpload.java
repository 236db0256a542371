/*
 * Carries an attachment's own id and the id of the record it belongs to; the gateway builds
 * download URLs from the attachment id.
 */
package ixrano.platform6.modules.system.sysfileupload.domain;

import java.io.Serializable;

/**
 * 上传附件（sys_file_upload），formId 为附件所属表单的主键
 */
public class SysFileUpload implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String formId;

	public String getId() {
		return id;
	}

	public String getFormId() {
		return formId;
	}
}
