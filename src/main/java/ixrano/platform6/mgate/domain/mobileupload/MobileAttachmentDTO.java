/*
 * Maps one row of the mobile_attachment table, whose columns are named in the @FieldRemark
 * annotations, and carries the default names used when the row is logged. The service class fills
 * it with either the raw file bytes or a path on disk, then hands it to the DAO for insert or
 * update. It is a plain mutable bean, so one instance is built up field by field before any save.
 * The three overridden getters give the values set on the BeanDTO base first and fall back to
 * fixed defaults.
 */
package ixrano.platform6.mgate.domain.mobileupload;

import ixrano.platform6.core.annotation.log.FieldRemark;
import ixrano.platform6.core.annotation.log.LogField;
import ixrano.platform6.core.annotation.log.PojoRemark;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import javax.persistence.Id;

/**
 * <p><b>MobileAttachment</b></p>
 * <p><b>描述</b>:pojo，映射表（mobile_attachment）</p>
 */

@PojoRemark(table = "mobile_attachment", object = "MobileAttachmentDTO", name = "MOBILE_ATTACHMENT")
public class MobileAttachmentDTO extends BeanDTO {
    private static final long serialVersionUID = 1L;
    /**
     * Primary key; the upload paths in the service fill it from ComUtil.getId() before inserting,
     * and the updates find the stored row by it.
     */
    @Id
    @LogField
    @FieldRemark(column = "id", field = "id", name = "ID")
    private String id;

    @LogField
    @FieldRemark(column = "attach_name", field = "attachName", name = "ATTACH_NAME")
    private String attachName;

    /**
     * Full file content; the service fills it only when saveType is "database", and it stays null
     * for disk saves.
     */
    @FieldRemark(column = "attach_blob", field = "attachBlob", name = "ATTACH_BLOB")
    private byte[] attachBlob;

    @FieldRemark(column = "attach_type", field = "attachType", name = "ATTACH_TYPE")
    private String attachType;

    /**
     * A primitive, so it reads 0 until set, never null.
     */
    @FieldRemark(column = "attach_size", field = "attachSize", name = "ATTACH_SIZE")
    private long attachSize;

    @FieldRemark(column = "upload_path", field = "uploadPath", name = "UPLOAD_PATH")
    private String uploadPath;

    @FieldRemark(column = "fastdfs_location", field = "fastdfsLocation", name = "FASTDFS_LOCATION")
    private String fastdfsLocation;

    /**
     * Holds whatever status string the caller passes to the service save methods.
     */
    @FieldRemark(column = "transform_flag", field = "transformFlag", name = "TRANSFORM_FLAG")
    private String transformFlag;

    /**
     * The service sets it to "mobile/" + id + "/download.do", so for id "abc" it holds
     * "mobile/abc/download.do".
     */
    @FieldRemark(column = "source_url", field = "sourceUrl", name = "SOURCE_URL")
    private String sourceUrl;

    /**
     * The service writes either "database" or "disk" here, which tells a reader whether attachBlob
     * or uploadPath holds the content.
     */
    @FieldRemark(column = "save_type", field = "saveType", name = "SAVE_TYPE")
    private String saveType;

    @FieldRemark(column = "outer_url", field = "outerUrl", name = "OUTER_URL")
    private String outerUrl;

    public MobileAttachmentDTO() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getAttachName() {
        return this.attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }


    /**
     * Returns the stored array itself, not a copy, so writes by the caller change this DTO's
     * content.
     */
    public byte[] getAttachBlob() {
        return this.attachBlob;
    }

    public void setAttachBlob(byte[] attachBlob) {
        this.attachBlob = attachBlob;
    }


    public String getAttachType() {
        return this.attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }


    public long getAttachSize() {
        return this.attachSize;
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
    }


    public String getUploadPath() {
        return this.uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }


    public String getFastdfsLocation() {
        return this.fastdfsLocation;
    }

    public void setFastdfsLocation(String fastdfsLocation) {
        this.fastdfsLocation = fastdfsLocation;
    }


    public String getTransformFlag() {
        return this.transformFlag;
    }

    public void setTransformFlag(String transformFlag) {
        this.transformFlag = transformFlag;
    }


    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }


    public String getSaveType() {
        return this.saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    @Override
    public String getLogFormName() {
        // A null or empty logFormName set on the base falls back to the table-based default.
        if (super.logFormName != null && !super.logFormName.equals("")) {
            return super.logFormName;
        }
        return "MOBILE_ATTACHMENT";
    }
    @Override
    public String getLogTitle() {
        // Same fallback rule as the form name: a null or empty title gives the default.
        if (super.logTitle != null && !super.logTitle.equals("")) {
            return super.logTitle;
        }
        return "MOBILE_ATTACHMENT";
    }
    @Override
    public PlatformConstant.LogType getLogType() {
        // Without a log type set on the base, the entry is logged as a module operation.
        if (super.logType != null && !super.logType.equals("")) {
            return super.logType;
        }
        return PlatformConstant.LogType.module_operate;
    }
}
