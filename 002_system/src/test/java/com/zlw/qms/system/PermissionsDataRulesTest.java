/*
 * Tests for the data rule endpoints under /resource/rules, driven through MockMvc with an admin or
 * other login token and checked both in the JSON replies and in the permissions_data_rules table.
 * Every rule and grant a test writes is keyed to MENU, so cleanUp can remove all of them after
 * each test by menu_id from the rule table and the user, dept and role grant tables. ruleIds reads
 * the created rule ids back in ascending order. The tests then pick rules by position in that
 * list, so index 0 is the first rule created.
 */
package com.zlw.qms.system;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.RequestBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 资源权限数据规则设置（/resource/rules）
 */
class PermissionsDataRulesTest extends BaseSystemTest {
    /**
     * MENU is the menu every test rule belongs to. SUBJECT is used at once as the user id, dept id
     * and role id in the grant tables.
     */
    private static final long MENU = 923121, SUBJECT = 923122;

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("delete from permissions_data_rules where menu_id = ?", MENU);
        for (String s : new String[]{"user", "dept", "role"}) {
            // The table name is built by concatenation, giving sys_user_permissions,
            // sys_dept_permissions and sys_role_permissions.
            jdbcTemplate.update("delete from sys_" + s + "_permissions where menu_id = ?", MENU);
        }
    }

    private JsonNode call(RequestBuilder request) throws Exception {
        // The body is decoded as UTF-8 so Chinese messages parse correctly. The JSON tree is
        // returned whatever the HTTP status, so tests assert on the code field instead.
        return objectMapper.readTree(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JsonNode postJson(String token, String url, String body) throws Exception {
        return call(post(url).header("Authorization", token).contentType("application/json").content(body));
    }

    private List<Long> ruleIds() {
        // The tests rely on this order matching the order of creation, for example ids.get(1) is
        // the rule with column b.
        return jdbcTemplate.queryForList("select permission_id from permissions_data_rules where menu_id = ? order by permission_id", Long.class, MENU);
    }

    private String rule(String column, String status) {
        // Builds one rule's JSON for MENU, with only the rule column and status varying. Status 0
        // is a normal rule; the listAuth test expects status 1 rules to be left out.
        return "{\"menuId\":" + MENU + ",\"perms\":\"qms:doc\",\"joiner\":\"and\",\"ruleColumn\":\"" + column
                + "\",\"ruleConditions\":\"=\",\"ruleName\":\"名称\",\"ruleValue\":\"1\",\"status\":\"" + status + "\"}";
    }

    /** 新增、批量新增、分页列表、按ID查询、修改、批量修改、删除 */
    @Test
    void addListGetEditRemove() throws Exception {
        String admin = login("admin");
        assertEquals(200, postJson(admin, "/resource/rules", rule("a", "0")).get("code").asInt());
        assertEquals(200, postJson(admin, "/resource/rules/batchAdd", "[" + rule("b", "0") + "," + rule("c", "1") + "]").get("code").asInt());
        List<Long> ids = ruleIds();
        // Three rows: one from the single add and two from batchAdd.
        assertEquals(3, ids.size());

        JsonNode page = call(get("/resource/rules/list").header("Authorization", admin)
                .param("menuId", "" + MENU).param("pageNum", "1").param("pageSize", "2"));
        // With pageSize 2 and three matching rows, total reports all 3 while rows holds only the
        // first page of 2.
        assertEquals(3, page.get("total").asInt());
        assertEquals(2, page.get("rows").size());
        assertEquals("b", call(get("/resource/rules/" + ids.get(1)).header("Authorization", admin)).get("data").get("ruleColumn").asText());

        assertEquals(200, postJson(admin, "/resource/rules/edit", "{\"permissionId\":" + ids.get(0) + ",\"ruleValue\":\"9\"}").get("code").asInt());
        postJson(admin, "/resource/rules/batchEdit", "[{\"permissionId\":" + ids.get(1) + ",\"status\":\"1\"},{\"permissionId\":"
                + ids.get(2) + ",\"ruleColumn\":\"cc\"}]");
        // Traced values: rule a had its value edited to 9 and kept status 0, rule b had only its
        // status set to 1, and rule c had only its column renamed to cc. Fields left out of an
        // edit body are therefore left unchanged.
        assertEquals(List.of("a|9|0", "b|1|1", "cc|1|1"), jdbcTemplate.queryForList("select concat_ws('|', rule_column, rule_value, status)"
                + " from permissions_data_rules where menu_id = ? order by permission_id", String.class, MENU));

        // Several ids go in one path segment, separated by commas.
        assertEquals(200, call(get("/resource/rules/remove/" + ids.get(0) + "," + ids.get(1)).header("Authorization", admin)).get("code").asInt());
        assertEquals(List.of(ids.get(2)), ruleIds());
    }

    /** 只列出正常的规则；授权标记按用户、否则部门、否则角色：已授权 0，其余 1 */
    @Test
    void listAuthMarksGrantsOfUserElseDeptElseRole() throws Exception {
        String admin = login("admin");
        // The fourth rule, off, has status 1 and must not appear in any listAuth result below.
        postJson(admin, "/resource/rules/batchAdd", "[" + rule("u", "0") + "," + rule("d", "0") + "," + rule("r", "0") + "," + rule("off", "1") + "]");
        List<Long> ids = ruleIds();
        String[] subjects = {"user", "dept", "role"};
        for (int i = 0; i < 3; i++) {
            // Grants rule i to subject i, so u goes to the user, d to the dept and r to the role.
            // The insert relies on the table's column order of subject id, menu id, permission id.
            jdbcTemplate.update("insert into sys_" + subjects[i] + "_permissions values (?, ?, ?)", SUBJECT, MENU, ids.get(i));
        }
        // The first case passes both userId and deptId, yet only u is marked. This shows a user's
        // grants take precedence over the dept's.
        String[][] cases = {{"userId", "deptId"}, {"deptId"}, {"roleId"}};
        for (int i = 0; i < 3; i++) {
            var request = get("/resource/rules/listAuth").header("Authorization", admin).param("menuId", "" + MENU).param("status", "1");
            for (String p : cases[i]) {
                request.param(p, "" + SUBJECT);
            }
            List<String> marks = new ArrayList<>();
            call(request).get("data").forEach(n -> marks.add(n.get("ruleColumn").asText() + n.get("isAuth").asInt()));
            List<String> expected = new ArrayList<>(List.of("u1", "d1", "r1"));
            // Marks only the subject's own rule as granted, for example i = 1 turns d1 into d0,
            // giving u1, d0, r1.
            expected.set(i, expected.get(i).charAt(0) + "0");
            assertEquals(expected, marks, cases[i][0]);
        }
    }
}
