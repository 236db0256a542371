/*
 * Sits between callers and MobileAttachmentDao for the mobile_attachment table, adding audit
 * logging through SysLogUtil and wrapping DAO errors in DaoException. Each write first reads the
 * stored row with findById, logs it, stamps system fields with PojoUtil.setSysProperties, and only
 * then calls the DAO. Uploaded files are saved one of two ways: saveToDatabase keeps the bytes in
 * the row, while saveToDisk writes a file under MobileConstant.doccenterPath and stores its path.
 * Both give the row a fresh id from ComUtil.getId() and a download URL built from that id.
 */
package ixrano.platform6.mgate.service;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.FileUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.mgate.MobileConstant;
import ixrano.platform6.mgate.dao.MobileAttachmentDao;
import ixrano.platform6.mgate.domain.mobileupload.MobileAttachmentDTO;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MobileAttachmentService implements Serializable {

    private static final Logger logger = LoggerFactory.getLogger(MobileAttachmentService.class);

    private static final long serialVersionUID = 1L;

    @Autowired
    private MobileAttachmentDao dao;

    /**
     * <p>
     * <b>searchMobileAttachment</b>
     * </p>
     * <p>
     * 描述：查询mobile_attachment列表数据
     * </p>
     *
     * @param queryReqBean
     *            request
     * @return List
     * @throws Exception
     */
    public List<MobileAttachmentDTO> searchMobileAttachment(QueryReqBean<MobileAttachmentDTO> queryReqBean) throws Exception {
        try {
            // Only the search parameters of the request are used; the list comes back unpaged.
            MobileAttachmentDTO searchParams = queryReqBean.getSearchParams();
            return dao.searchMobileAttachment(searchParams);
        } catch (Exception e) {
            logger.error("searchMobileAttachment出错：", e);
            throw new DaoException("", e);
        }
    }

    /**
     * Same query, for callers that already hold a filled DTO as the filter.
     */
    public List<MobileAttachmentDTO> searchMobileAttachment(MobileAttachmentDTO mobileAttachmentDTO) throws Exception {
        try {
            return dao.searchMobileAttachment(mobileAttachmentDTO);
        } catch (Exception e) {
            logger.error("searchMobileAttachment出错：", e);
            throw new DaoException("", e);
        }
    }
    /**
     * <p>
     * <b>queryMobileAttachmentByPrimaryKey</b>
     * </p>
     * <p>
     * 描述：根据主键id，查询mobile_attachment实体
     * </p>
     *
     * @param id
     *            主键
     * @return
     * @throws Exception
     */
    public MobileAttachmentDTO queryMobileAttachmentByPrimaryKey(String id) throws Exception {
        try {
            // A missing id gives whatever the DAO returns for no match, and that value is still
            // passed to the query log.
            MobileAttachmentDTO dto = dao.findMobileAttachmentById(id);
            //记录日志
            SysLogUtil.log4Query(dto);
            return dto;
        } catch (Exception e) {
            logger.error("searchMobileAttachment出错：", e);
            throw new DaoException("", e);
        }
    }
    /**
     * <p>
     * <b>insertMobileAttachment</b>
     * </p>
     * <p>
     * 描述：插入mobile_attachment实体
     * </p>
     *
     * @param dto
     *            实体类对象
     * @return
     * @throws Exception
     */
    public String insertMobileAttachment(MobileAttachmentDTO dto) throws Exception {
        try {
            // System fields are stamped on the same object that is then inserted, so the caller's
            // dto is changed.
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            dao.insertMobileAttachment(dto);
            //记录日志
            SysLogUtil.log4Insert(dto);
            // Returns the id held on dto after the insert, which is the one the caller set unless
            // setSysProperties assigned it.
            return dto.getId();
        } catch (Exception e) {
            logger.error("insertMobileAttachment出错：", e);
            throw new DaoException("", e);
        }
    }

    /**
     * <p>
     * <b>updateMobileAttachment</b>
     * </p>
     * <p>
     * 描述：根据主键id，做全字段更新
     * </p>
     *
     * @param dto
     *            实体类对象
     * @return
     * @throws Exception
     */
    public int updateMobileAttachment(MobileAttachmentDTO dto) throws Exception {
        // Runs without a try block, so DAO errors reach the caller unwrapped and unlogged here,
        // unlike the selective update.
        MobileAttachmentDTO old = findById(dto.getId()); // 从数据库中查找旧的数据
        //记录log
        SysLogUtil.log4Update(dto, old);
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);// 设置pojo的修改人，修改时间字段
        PojoUtil.copyProperties(old, dto, true);// 将新对象中的值，copy到旧对象中
        int ret = dao.updateMobileAttachmentAll(old);// 更新对象
        // Zero rows means the row with this id was not matched when the update ran.
        if (ret == 0) {
            throw new DaoException("数据失效，请从新更新");
        }
        return ret;
    }

    /**
     * <p>
     * <b>uuUpadateMobileAttachment</b>
     * </p>
     * <p>
     * 描述：根据主键id，做全字段更新(与上个方法相同，但不在事务中执行)
     * </p>
     *
     * @param dto
     *            实体类对象
     * @return
     * @throws Exception
     */
    @Transactional(propagation = Propagation.NEVER)
    public int uuUpadateMobileAttachment(MobileAttachmentDTO dto) throws Exception {
        // Same steps as updateMobileAttachment; Propagation.NEVER makes Spring refuse the call
        // with an exception when it arrives through the proxy while a transaction is already
        // active.
        MobileAttachmentDTO old = findById(dto.getId()); // 从数据库中查找旧的数据
        //记录log
        SysLogUtil.log4Update(dto, old);
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);// 设置pojo的修改人，修改时间字段
        PojoUtil.copyProperties(old, dto, true);// 将新对象中的值，copy到旧对象中
        int ret = dao.updateMobileAttachmentAll(old);// 更新对象
        if (ret == 0) {
            throw new DaoException("数据失效，请从新更新");
        }
        return ret;
    }

    /**
     * <p>
     * <b>updateMobileAttachmentSensitive</b>
     * </p>
     * <p>
     * 描述：根据主键id做选择性更新
     * </p>
     *
     * @param dto
     *            实体类对象
     * @return
     * @throws Exception
     */
    public int updateMobileAttachmentSensitive(MobileAttachmentDTO dto) throws Exception {
        try {
            MobileAttachmentDTO old = findById(dto.getId()); // 从数据库中查找旧的数据
            //记录log
            SysLogUtil.log4Update(dto, old);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);// 设置pojo的修改人，修改时间字段
            PojoUtil.copyProperties(old, dto, true);// 将新对象中的值，copy到旧对象中
            // Sends the merged old object, not the caller's dto, to the selective update.
            int count = dao.updateMobileAttachmentSensitive(old);// 更新选择性对象属性
            if (count == 0) {
                throw new DaoException("数据失效，请从新更新");
            }
            return count;
        } catch (Exception e) {
            logger.error("updateMobileAttachmentSensitive出错：", e);
            throw new DaoException("", e);
        }
    }

    /**
     * <p>
     * <b>deleteMobileAttachmentById</b>
     * </p>
     * <p>
     * 描述：根据对象主键删除，mobile_attachment一条记录数据
     * </p>
     *
     * @param id
     *            主键
     * @return {int}
     * @throws Exception
     */
    public int deleteMobileAttachmentById(String id) throws Exception {
        // Rejects both null and the empty string before any database access.
        if (StringUtils.isEmpty(id)) {
            throw new Exception("删除失败！传入的参数主键为null");
        }
        try {
            SysLogUtil.log4Delete(findById(id));//记录日志
            // The row is read and logged before it is deleted, because after the delete there is
            // nothing left to log.
            return dao.deleteMobileAttachmentById(id);
        } catch (Exception e) {
            logger.error("deleteMobileAttachment出错：", e);
            throw new DaoException("", e);
        }
    }

    /**
     * <p>
     * <b>deleteMobileAttachmentByIds</b>
     * </p>
     * <p>
     * 描述：根据对象主键批量删除，mobile_attachment表数据
     * </p>
     *
     * @return {int}
     * @throws Exception
     */
    public int deleteMobileAttachmentByIds(String[] ids) throws Exception {
        // Counts calls, not deleted rows: an id that matches no row still adds one, and the first
        // failing id stops the loop by throwing, so a normal return always equals ids.length and
        // an empty array gives 0.
        int result = 0;
        for (String id : ids) {
            deleteMobileAttachmentById(id);
            result++;
        }
        return result;
    }
    /**
     * Only a DaoException is logged here before rethrowing; other exceptions pass through
     * unlogged.
     */
    private MobileAttachmentDTO findById(String id) throws Exception {
        try {
            return dao.findMobileAttachmentById(id);
        } catch (DaoException e) {
            logger.error("findMobileAttachment出错：", e);
            throw e;
        }
    }
    /**
     * Stores the file bytes in the row itself and returns the new id, which callers can use to
     * build the download URL.
     */
    public String saveToDatabase(byte[] fileBody, String fileName, long size, String status, String outerUrl){
        String attachId= "";
        try {
            // The id is taken before the insert, so if a later step fails in a caught branch the
            // returned id may name no saved row.
            attachId = ComUtil.getId();
            MobileAttachmentDTO fileDto = new MobileAttachmentDTO();
            fileDto.setAttachName(fileName);
            fileDto.setAttachSize(size);
            fileDto.setAttachBlob(fileBody);
            fileDto.setTransformFlag(status);
            fileDto.setId(attachId);
            fileDto.setOuterUrl(outerUrl);
            fileDto.setSaveType("database");
            fileDto.setSourceUrl("mobile/" + attachId + "/download.do");
            insertMobileAttachment(fileDto);
        } catch (FileUploadException e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            logger.error(e.getMessage());
            e.printStackTrace();
            // Only this branch rethrows; the two catches above log and let the method return the
            // id.
            throw new DaoException("", e);
        }

        return attachId;
    }

    /**
     * Writes the bytes to a file under doccenterPath, then records it: with a non-empty id the
     * existing row is updated, otherwise a new row is inserted. Returns the saved DTO.
     */
    public MobileAttachmentDTO saveToDisk(byte[] fileBody, String fileName, long size, String status, String outerUrl, String id){
        String attachId = "";
        String filePath = null;
        FileOutputStream fileout = null;
        MobileAttachmentDTO fileDto = new MobileAttachmentDTO();
        try {
            // The target folder is created on first use, including any missing parent folders.
            File uploadDir = new File(MobileConstant.doccenterPath);
            if (!uploadDir.exists()) {
                uploadDir.mkdirs();
            }
            // 生成附件id，作为文件名
            attachId = ComUtil.getId();

            // The file is named by the new id plus the extension taken from fileName, so two
            // uploads of the same name never share a path.
            filePath = MobileConstant.doccenterPath + FileUtil.getSep() + attachId + "." + FileUtil.getFileExtensionName(fileName);
            fileout = new FileOutputStream(new File(filePath));

            try {
                fileout.write(fileBody, 0, fileBody.length);
            } finally {
                // Closes the stream even when the write fails; a write error saves no row.
                fileout.close();
            }

            // 已有记录则更新，否则新增
            if (id != null && !id.equals("")) {
                // The existing row keeps its own id; the newly generated id only names the file,
                // and the fileName, size and outerUrl passed in are not applied to this row.
                fileDto = findById(id);
                fileDto.setTransformFlag(status);
                fileDto.setUploadPath(filePath);
                fileDto.setSaveType("disk");
                updateMobileAttachment(fileDto);
            } else {
                // New rows get the generated id as both the primary key and the file name on disk.
                fileDto.setAttachName(fileName);
                fileDto.setAttachSize(size);
                fileDto.setTransformFlag(status);
                fileDto.setId(attachId);
                fileDto.setSaveType("disk");
                fileDto.setOuterUrl(outerUrl);
                fileDto.setUploadPath(filePath);
                fileDto.setSourceUrl("mobile/" + attachId + "/download.do");
                insertMobileAttachment(fileDto);
            }

        } catch (Exception e) {
            // Any failure, including a null fileBody or an update matching no row, ends here and
            // is rethrown wrapped in DaoException.
            e.printStackTrace();
            throw new DaoException("", e);
        }
        return fileDto;

    }
}
