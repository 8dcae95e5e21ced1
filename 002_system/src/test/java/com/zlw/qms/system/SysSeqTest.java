/*
 * Tests the /seq sequence controller through MockMvc against the database and Redis of
 * BaseSystemTest. Every sequence added here has a prefix starting with TSQ, and cleanUp deletes
 * those rows after each test so the same prefixes can be added again. add sends a JSON body with
 * len 4, body reads a raw answer, and call parses it. The first test must keep its order, since
 * each step uses rows and counters left by the one before. The second forces the stored period
 * back to check that numbering restarts.
 */
package com.zlw.qms.system;

import com.fasterxml.jackson.databind.JsonNode;
import com.zlw.qms.common.core.utils.DateUtils;
import com.zlw.qms.common.redis.service.RedisService;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.RequestBuilder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 序列管理（/seq）
 */
class SysSeqTest extends BaseSystemTest {
    @Autowired
    private RedisService redisService;

    @AfterEach
    void cleanUp() {
        // AfterEach also runs after a failed assertion, so a test that stops midway does not leave
        // a prefix that makes the next add fail as a duplicate.
        jdbcTemplate.update("delete from sys_seq where prefix like 'TSQ%'");
    }

    private JsonNode call(RequestBuilder request) throws Exception {
        return objectMapper.readTree(body(request));
    }

    /**
     * Raw text is needed because genSeq answers with the number itself; for an unknown prefix it
     * answers with JSON, which call parses.
     */
    private String body(RequestBuilder request) throws Exception {
        return mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    private JsonNode add(String token, String prefix, String rule) throws Exception {
        // getSqeBySeqName relies on the seqName being "测试序列" plus the prefix.
        return call(post("/seq").header("Authorization", token).contentType("application/json")
                .content("{\"seqName\":\"测试序列" + prefix + "\",\"prefix\":\"" + prefix + "\",\"len\":4,\"ymdRule\":\"" + rule + "\"}"));
    }

    private String gen(String prefix) throws Exception {
        return body(post("/seq/genSeq").param("prefix", prefix));
    }

    private long id(String prefix) {
        // queryForObject throws when no row or more than one row matches, so the prefix must exist
        // exactly once.
        return jdbcTemplate.queryForObject("select id from sys_seq where prefix = ?", Long.class, prefix);
    }

    /** 新增（前缀重复被拒）、分页列表、详情、修改、生成、按名称取、导出、清缓存、删除 */
    @Test
    void addListGetEditGenExportRemove() throws Exception {
        String admin = login("admin");
        assertEquals(200, add(admin, "TSQA", "YMD").get("code").asInt());
        assertEquals(200, add(admin, "TSQB", "Y").get("code").asInt());
        JsonNode dup = add(admin, "TSQA", "Y");
        assertEquals(500, dup.get("code").asInt());
        assertEquals("新增序列'TSQA'失败，前缀已存在", dup.get("msg").asText());

        // With two TSQ rows and a page size of 1, total is 2 but one row comes back. The filter
        // "TSQ" has to match both TSQA and TSQB.
        JsonNode page = call(get("/seq/list").param("prefix", "TSQ").param("pageNum", "1").param("pageSize", "1"));
        assertEquals(2, page.get("total").asInt());
        assertEquals(1, page.get("rows").size());
        long a = id("TSQA");
        assertEquals("YMD", call(get("/seq/" + a).header("Authorization", admin)).get("data").get("ymdRule").asText());
        // Only len changes, to 3, so TSQA numbers have three digits while TSQB keeps four.
        assertEquals(200, call(post("/seq/edit").header("Authorization", admin).contentType("application/json")
                .content("{\"id\":" + a + ",\"len\":3}")).get("code").asInt());

        String today = DateUtils.parseDateToStr("yyyyMMdd", new Date());
        // Rule YMD puts the full yyyyMMdd date after the prefix, followed by the counter padded to
        // len 3: 001, then 002.
        assertEquals("TSQA" + today + "001", gen("TSQA"));
        assertEquals("TSQA" + today + "002", gen("TSQA"));
        // Rule Y keeps only the four-digit year, and len 4 gives 0001.
        assertEquals("TSQB" + today.substring(0, 4) + "0001", gen("TSQB"));
        assertEquals("序列号不存在", call(post("/seq/genSeq").param("prefix", "TSQ-NONE")).get("msg").asText());

        // data holds the sequence as a JSON string, so it is parsed a second time. After issuing 1
        // and 2, nextSeq is 3.
        JsonNode byName = objectMapper.readTree(call(get("/seq/getSqeBySeqName/测试序列TSQA")).get("data").asText());
        assertEquals("TSQA", byName.get("prefix").asText());
        assertEquals(3, byName.get("nextSeq").asInt());

        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(mockMvc.perform(post("/seq/export")
                .header("Authorization", admin).param("prefix", "TSQ")).andReturn().getResponse().getContentAsByteArray()))) {
            Sheet sheet = wb.getSheetAt(0);
            assertEquals("前缀", sheet.getRow(0).getCell(2).getStringCellValue());
            // getLastRowNum is zero-based, so 2 means the header plus two data rows.
            assertEquals(2, sheet.getLastRowNum());
        }

        // A planted sys_dict: key shows whether clearCache removed it.
        redisService.setCacheObject("sys_dict:tsq_test", "x");
        assertEquals(200, call(get("/seq/clearCache").header("Authorization", admin)).get("code").asInt());
        assertFalse(redisService.keys("sys_dict:*").contains("sys_dict:tsq_test"));

        // Both ids go in one path segment, separated by a comma.
        assertEquals(200, call(get("/seq/remove/" + a + "," + id("TSQB")).header("Authorization", admin)).get("code").asInt());
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from sys_seq where prefix like 'TSQ%'", Integer.class));
    }

    /** 期间变了（年、月、日）序号从 1 重新开始 */
    @Test
    void genSeqRestartsInNewPeriod() throws Exception {
        String admin = login("admin");
        Date now = new Date();
        // Each row holds the prefix, the rule and the date pattern the new number should start
        // with. The daily case uses lowercase ymd.
        String[][] cases = {{"TSQY", "Y", "yyyy"}, {"TSQM", "YM", "yyyyMM"}, {"TSQD", "ymd", "yyyyMMdd"}};
        for (String[] c : cases) {
            add(admin, c[0], c[1]);
            // 上一期（一年零一月零一天前）已发到 41
            jdbcTemplate.update("update sys_seq set next_seq = 42, curr_date = date_sub(date_sub(date_sub(now(), interval 1 year), interval 1 month), interval 1 day) where prefix = ?", c[0]);
            // The stored date differs from today in year, month and day at once, so every rule
            // sees a new period. Without a reset the number would end 0042; 0001 shows the counter
            // restarted.
            assertEquals(c[0] + DateUtils.parseDateToStr(c[2], now) + "0001", gen(c[0]));
        }
    }
}
