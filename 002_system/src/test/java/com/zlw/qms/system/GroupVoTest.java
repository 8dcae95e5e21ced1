/*
 * Integration tests for the login and operation statistics endpoints under /group. Login rows are
 * produced through the real /logininfor inner endpoint. Operation-log rows are inserted directly
 * with JDBC at fixed past timestamps. cleanUp removes both after each test, by the gv-test user
 * name and by the two test titles. Responses are parsed as JSON trees and checked per day, with a
 * missing day read as zero.
 */
package com.zlw.qms.system;

import com.fasterxml.jackson.databind.JsonNode;
import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.common.core.utils.DateUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.RequestBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 登录与操作统计（/group）
 */
class GroupVoTest extends BaseSystemTest {
    /**
     * cleanUp deletes operation-log rows by these titles, so they must not be reused for real log
     * entries.
     */
    private static final String A = "统计测试甲", B = "统计测试乙";

    @AfterEach
    void cleanUp() {
        // Login rows are deleted by user name because signIn creates them through the API, and the
        // test never learns their ids.
        jdbcTemplate.update("delete from sys_logininfor where user_name = 'gv-test'");
        jdbcTemplate.update("delete from sys_oper_log where title in (?, ?)", A, B);
    }

    private JsonNode call(RequestBuilder request) throws Exception {
        return objectMapper.readTree(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /** 经登录记录接口记一次登录（stubs/auth 每次登录都这样调用） */
    private void signIn(String status) throws Exception {
        // The response is ignored; loginsPerDay checks the effect through the database count and
        // the statistics endpoint instead.
        mockMvc.perform(post("/logininfor").header(SecurityConstants.FROM_SOURCE, SecurityConstants.INNER).contentType(MediaType.APPLICATION_JSON)
                .content("{\"userName\":\"gv-test\",\"status\":\"" + status + "\",\"msg\":\"m\"}"));
    }

    /**
     * Finds the qty for one yyyyMMdd day in the statistics array. A day absent from the array
     * counts as 0, which lets before-and-after comparisons work on a day that has no logins yet.
     */
    private static int qty(JsonNode days, String date) {
        for (JsonNode day : days) {
            if (date.equals(day.get("date").asText())) {
                return day.get("qty").asInt();
            }
        }
        return 0;
    }

    private void oper(String title, String time) {
        // The direct insert bypasses the API so that each row's oper_time can be pinned to a
        // chosen instant.
        jdbcTemplate.update("insert into sys_oper_log(title, oper_name, oper_time) values (?, 'gv-test', ?)", title, time);
    }

    /** 按日统计登录成功次数：给定区间（含两端），不给时默认近一周 */
    @Test
    void loginsPerDay() throws Exception {
        String today = DateUtils.parseDateToStr("yyyyMMdd", new Date());
        // The endpoint counts every user's logins, so the test measures the change from this
        // baseline rather than an absolute number.
        int before = qty(call(get("/group/list")), today);
        signIn("0");
        signIn("0");
        // The status 1 sign-in is stored, as the count below confirms, but must not be counted:
        // today's qty grows only by the two status 0 sign-ins.
        signIn("1");
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from sys_logininfor where user_name = 'gv-test' and status = '1'", Integer.class));

        JsonNode week = call(get("/group/list"));
        // The default range ends at today, which is the last element of the array.
        assertEquals(today, week.get(week.size() - 1).get("date").asText());
        assertEquals(before + 2, qty(week, today));
        // 7 * 86400000 ms is seven days. The first day of the default range must not be earlier
        // than that, which bounds the default window to about a week.
        String weekAgo = DateUtils.parseDateToStr("yyyyMMdd", new Date(System.currentTimeMillis() - 7 * 86400000L));
        assertTrue(week.get(0).get("date").asText().compareTo(weekAgo) >= 0);
        // Sending the same start and end day returns exactly one entry, which shows that both ends
        // are inclusive.
        JsonNode day = call(get("/group/list").param("startTime", today).param("endTime", today));
        assertEquals(1, day.size());
        assertEquals(before + 2, qty(day, today));
    }

    /** 按标题、日统计操作次数（可限定标题，日期按先后），标题列表 */
    @Test
    void operPerTitleAndDay() throws Exception {
        oper(A, "1999-03-01 10:00:00");
        oper(A, "1999-03-01 11:00:00");
        oper(A, "1999-03-02 10:00:00");
        oper(B, "1999-03-02 10:00:00");
        oper(B, "1999-02-28 10:00:00");
        // The range covers three days, and the first of them has a B row but no A row.
        JsonNode all = call(get("/group/oper").param("startTime", "19990228").param("endTime", "19990302").param("title", A + "," + B));
        assertEquals(2, all.get("legend").size());
        List<String> dates = objectMapper.convertValue(all.get("xDatas"), List.class);
        // xDatas lists the days in ascending order as yyyyMMdd strings, including the day that
        // only B has.
        assertEquals(List.of("19990228", "19990301", "19990302"), dates);
        Map<String, List<String>> byTitle = new HashMap<>();
        for (JsonNode d : all.get("data")) {
            byTitle.put(d.get("key").asText(), objectMapper.convertValue(d.get("data"), List.class));
        }
        // Each title's series is aligned by index with xDatas, so positions are looked up rather
        // than assumed. Counts come back as strings: A has 2 rows on the middle day and B has
        // none.
        int d1 = dates.indexOf("19990301"), d2 = dates.indexOf("19990302");
        assertEquals("2", byTitle.get(A).get(d1));
        assertEquals("1", byTitle.get(A).get(d2));
        assertEquals("0", byTitle.get(B).get(d1));
        assertEquals("1", byTitle.get(B).get(d2));

        // Limiting title to B alone leaves a single legend entry.
        JsonNode onlyB = call(get("/group/oper").param("startTime", "19990301").param("endTime", "19990302").param("title", B));
        assertEquals(B, onlyB.get("legend").get(0).asText());
        assertEquals(1, onlyB.get("legend").size());

        // containsAll is used because the titles list also holds titles from other rows in the
        // table.
        List<String> titles = objectMapper.convertValue(call(get("/group/titles")), List.class);
        assertTrue(titles.containsAll(List.of(A, B)));
    }
}
