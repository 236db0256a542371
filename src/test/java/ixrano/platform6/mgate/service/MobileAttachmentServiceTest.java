/*
 * Tests MobileAttachmentService against the real context from mgate.xml: saving attachment bytes
 * into the database or onto disk, finding them by key or by example, merging updates and deleting.
 * Each test creates its own rows and works only with the ids it gets back, so the tests do not
 * depend on one another; disk tests delete the files they write.
 */
package ixrano.platform6.mgate.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.mgate.domain.mobileupload.MobileAttachmentDTO;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

/**
 * 附件存储：数据库与磁盘保存、查询、更新与删除
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:mgate.xml")
public class MobileAttachmentServiceTest {

	@Autowired
	private MobileAttachmentService service;

	@Test
	public void saveToDatabaseAndSearch() throws Exception {
		// Arguments are bytes, name, size, transform flag and outer URL; the return value is the
		// new row's id.
		String id = service.saveToDatabase(new byte[] { 1, 2, 3 }, "a.txt", 3, "0", "http://outer/a");
		MobileAttachmentDTO saved = service.queryMobileAttachmentByPrimaryKey(id);
		assertArrayEquals(new byte[] { 1, 2, 3 }, saved.getAttachBlob());
		assertEquals(3, saved.getAttachSize());
		assertEquals("database", saved.getSaveType());
		// The source URL is built from the generated id.
		assertEquals("mobile/" + id + "/download.do", saved.getSourceUrl());
		assertNotNull(saved.getCreateTime());

		MobileAttachmentDTO example = new MobileAttachmentDTO();
		example.setOuterUrl("http://outer/a");
		// Search by example matches on the fields set in the example, here the outer URL.
		assertEquals(id, service.searchMobileAttachment(example).get(0).getId());
		QueryReqBean<MobileAttachmentDTO> query = new QueryReqBean<MobileAttachmentDTO>();
		query.setSearchParams(example);
		// The same search also accepts a QueryReqBean wrapping the example.
		assertEquals(1, service.searchMobileAttachment(query).size());
		example.setSaveType("disk");
		// Adding saveType disk to the example excludes the database row.
		assertEquals(0, service.searchMobileAttachment(example).size());
	}

	@Test
	public void saveToDiskWritesFileAndUpdatesExistingRow() throws Exception {
		// With no existing id, the file goes to data/doccenter, named after the new id plus the
		// original extension, here .pdf.
		MobileAttachmentDTO saved = service.saveToDisk(new byte[] { 4, 5 }, "b.pdf", 2, "1", null, null);
		File file = new File(saved.getUploadPath());
		assertEquals(new File("data/doccenter", saved.getId() + ".pdf").getAbsolutePath(), file.getAbsolutePath());
		assertArrayEquals(new byte[] { 4, 5 }, Files.readAllBytes(file.toPath()));
		assertEquals("disk", service.queryMobileAttachmentByPrimaryKey(saved.getId()).getSaveType());

		String id = service.saveToDatabase(new byte[] { 6 }, "c.doc", 1, "0", null);
		// Passing an existing id moves that row to disk: flag, save type and path change while the
		// name stays.
		MobileAttachmentDTO moved = service.saveToDisk(new byte[] { 6 }, "c.doc", 1, "3", null, id);
		MobileAttachmentDTO row = service.queryMobileAttachmentByPrimaryKey(id);
		assertEquals("3", row.getTransformFlag());
		assertEquals("disk", row.getSaveType());
		assertEquals(moved.getUploadPath(), row.getUploadPath());
		assertEquals("c.doc", row.getAttachName());
		assertArrayEquals(new byte[] { 6 }, Files.readAllBytes(new File(row.getUploadPath()).toPath()));
		Files.delete(file.toPath());
		Files.delete(new File(row.getUploadPath()).toPath());
	}

	@Test
	public void failedSavesThrowAndSaveNoRow() throws Exception {
		// A 304-character name makes both kinds of save fail with DaoException, as do null bytes
		// for a disk save.
		String longName = StringUtils.repeat("n", 300) + ".txt";
		assertThrows(DaoException.class, () -> service.saveToDatabase(new byte[] { 1 }, longName, 1, "0", "http://outer/x"));
		assertThrows(DaoException.class, () -> service.saveToDisk(new byte[] { 1 }, longName, 1, "0", "http://outer/x", null));
		assertThrows(DaoException.class, () -> service.saveToDisk(null, "h.txt", 1, "0", "http://outer/x", null));
		MobileAttachmentDTO example = new MobileAttachmentDTO();
		example.setOuterUrl("http://outer/x");
		// None of the failed saves leaves a row behind.
		assertEquals(0, service.searchMobileAttachment(example).size());
	}

	@Test
	public void updatesMergeIntoStoredRow() throws Exception {
		String id = service.saveToDatabase(new byte[] { 1 }, "d.txt", 1, "0", "http://outer/d");
		MobileAttachmentDTO change = new MobileAttachmentDTO();
		change.setId(id);
		change.setAttachName("renamed.txt");
		// attachSize is set to the stored value 1 in each change, so the size stays the same.
		change.setAttachSize(1);
		assertEquals(1, service.updateMobileAttachment(change));
		MobileAttachmentDTO row = service.queryMobileAttachmentByPrimaryKey(id);
		assertEquals("renamed.txt", row.getAttachName());
		// Fields left null in the change keep their stored values, and the update time is set.
		assertEquals("http://outer/d", row.getOuterUrl());
		assertNotNull(row.getUpdateTime());

		change = new MobileAttachmentDTO();
		change.setId(id);
		change.setTransformFlag("2");
		change.setAttachSize(1);
		assertEquals(1, service.uuUpadateMobileAttachment(change));
		change = new MobileAttachmentDTO();
		change.setId(id);
		change.setAttachType("text");
		change.setAttachSize(1);
		// Each update method returns 1 for the one row changed, and later updates keep earlier
		// changes.
		assertEquals(1, service.updateMobileAttachmentSensitive(change));
		row = service.queryMobileAttachmentByPrimaryKey(id);
		assertEquals("2", row.getTransformFlag());
		assertEquals("text", row.getAttachType());
		assertEquals("renamed.txt", row.getAttachName());
	}

	@Test
	public void deletesOneOrSeveralAndRefusesEmptyId() throws Exception {
		String first = service.saveToDatabase(new byte[] { 1 }, "e.txt", 1, "0", null);
		String second = service.saveToDatabase(new byte[] { 2 }, "f.txt", 1, "0", null);
		String third = service.saveToDatabase(new byte[] { 3 }, "g.txt", 1, "0", null);
		assertEquals(1, service.deleteMobileAttachmentById(first));
		assertNull(service.queryMobileAttachmentByPrimaryKey(first));
		// Deleting by several ids returns the number of rows removed.
		assertEquals(2, service.deleteMobileAttachmentByIds(new String[] { second, third }));
		assertNull(service.queryMobileAttachmentByPrimaryKey(third));
		try {
			service.deleteMobileAttachmentById("");
			fail("empty id deleted");
		} catch (Exception e) {
			// An empty id is refused with the same message used for a null key.
			assertEquals("删除失败！传入的参数主键为null", e.getMessage());
		}
	}
}
