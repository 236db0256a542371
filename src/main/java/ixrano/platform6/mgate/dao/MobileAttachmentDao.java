package ixrano.platform6.mgate.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.sfn.intercept.SelfDefined;
import ixrano.platform6.mgate.domain.mobileupload.MobileAttachmentDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * <b>MobileAttachmentDao</b>
 * </p>
 * <p>
 * <b>描述</b>:dao层
 * </p>
 */

@MyBatisRepository
public interface MobileAttachmentDao {

    /**
     * <p><b>描述: </b> 使用分页和排序查询数据 </p>
     * @param bean
     * @param sfnDto
     * @return Page
     */
    Page<MobileAttachmentDTO> searchMobileAttachmentByPage(@Param("bean") MobileAttachmentDTO bean,@Param("sfnConditions") SelfDefined sfnDto);

    /**
	 * <p><b>描述: </b> 按条件查询数据列表 </p>
	 * @param mobileAttachmentDTO MobileAttachmentDTO
	 * @return List
	 */
    List<MobileAttachmentDTO> searchMobileAttachment(MobileAttachmentDTO mobileAttachmentDTO);

    /**
	 * <p><b>描述: </b> 根据主键查询数据 </p>
	 * @param id String
	 * @return MobileAttachmentDTO
	 */
    MobileAttachmentDTO findMobileAttachmentById(String id);

    /**
	 * <p><b>描述: </b> 插入数据 </p>
	 * @param mobileAttachmentDTO MobileAttachmentDTO
	 */
    int insertMobileAttachment(MobileAttachmentDTO mobileAttachmentDTO);

	/**
	 * <p><b>描述: </b> 根据主键选择性更新数据 </p>
	 * @param mobileAttachmentDTO MobileAttachmentDTO
	 * @return 更新的行数
	 */
    int updateMobileAttachmentSensitive(MobileAttachmentDTO mobileAttachmentDTO);

	/**
	 * <p><b>描述: </b> 根据主键更新数据所有字段 </p>
	 * @param mobileAttachmentDTO MobileAttachmentDTO
	 * @return 更新的行数
	 */
    int updateMobileAttachmentAll(MobileAttachmentDTO mobileAttachmentDTO);

    /**
	 * <p><b>描述: </b> 根据主键删除一条数据 </p>
	 * @param id String
	 * @return 删除的行数
	 */
    int deleteMobileAttachmentById(String id);

}
