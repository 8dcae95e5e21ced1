/*
 * Integration tests for the resource field-permission endpoints under /resource/field, logged in
 * as admin through the base class. Every field row uses one fixed menu id. That lets fieldIds read
 * the rows back in id order, and lets cleanUp remove them along with the user, department and role
 * grant rows for that menu. The first test walks through create, list, get, edit and delete and
 * checks the stored columns. The second grants one field to each subject type and checks which
 * field listAuth marks as granted.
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
 * 资源权限字段设置（/resource/field）
 */
class PermissionsDataFieldTest extends BaseSystemTest {
    /**
     * MENU scopes every row the tests create. SUBJECT serves as the user, department and role id
     * in the grant tables alike.
     */
    private static final long MENU = 923131, SUBJECT = 923132;

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("delete from permissions_data_field where menu_id = ?", MENU);
        // The three grant tables share one naming pattern, so this loop builds each table name
        // from the subject word.
        for (String s : new String[]{"user", "dept", "role"}) {
            jdbcTemplate.update("delete from sys_" + s + "_permissions_field where menu_id = ?", MENU);
        }
    }

    private JsonNode call(RequestBuilder request) throws Exception {
        return objectMapper.readTree(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JsonNode postJson(String token, String url, String body) throws Exception {
        return call(post(url).header("Authorization", token).contentType("application/json").content(body));
    }

    private List<Long> fieldIds() {
        // Ids are read in ascending order, and the tests treat that order as insertion order, so
        // ids.get(1) is expected to be field b.
        return jdbcTemplate.queryForList("select permission_id from permissions_data_field where menu_id = ? order by permission_id", Long.class, MENU);
    }

    private String field(String column, String status) {
        // Builds the JSON for one field with the given column and status; encryption is always 1,
        // and perms, name and description are fixed.
        return "{\"menuId\":" + MENU + ",\"perms\":\"qms:doc\",\"fieldColumn\":\"" + column
                + "\",\"fieldName\":\"名称\",\"fieldDescribe\":\"说明\",\"encryption\":\"1\",\"status\":\"" + status + "\"}";
    }

    /** 新增、批量新增、分页列表、按ID查询、修改、批量修改、删除 */
    @Test
    void addListGetEditRemove() throws Exception {
        String admin = login("admin");
        assertEquals(200, postJson(admin, "/resource/field", field("a", "0")).get("code").asInt());
        // Batch add stores c even though its status is 1, so the menu then holds three rows.
        assertEquals(200, postJson(admin, "/resource/field/batchAdd", "[" + field("b", "0") + "," + field("c", "1") + "]").get("code").asInt());
        List<Long> ids = fieldIds();
        assertEquals(3, ids.size());

        JsonNode page = call(get("/resource/field/list").header("Authorization", admin)
                .param("menuId", "" + MENU).param("pageNum", "1").param("pageSize", "2"));
        assertEquals(3, page.get("total").asInt());
        assertEquals(2, page.get("rows").size());
        assertEquals("b", call(get("/resource/field/" + ids.get(1)).header("Authorization", admin)).get("data").get("fieldColumn").asText());

        // This partial edit sends only the id and encryption; the later column check shows the
        // other fields of a unchanged.
        assertEquals(200, postJson(admin, "/resource/field/edit", "{\"permissionId\":" + ids.get(0) + ",\"encryption\":\"0\"}").get("code").asInt());
        postJson(admin, "/resource/field/batchEdit", "[{\"permissionId\":" + ids.get(1) + ",\"status\":\"1\"},{\"permissionId\":"
                + ids.get(2) + ",\"fieldColumn\":\"cc\"}]");
        // Each row is rendered as column, encryption and status joined by bars. a had encryption
        // set to 0, b got status 1, and c was renamed to cc while keeping status 1.
        assertEquals(List.of("a|0|0", "b|1|1", "cc|1|1"), jdbcTemplate.queryForList("select concat_ws('|', field_column, encryption, status)"
                + " from permissions_data_field where menu_id = ? order by permission_id", String.class, MENU));

        // Removal takes a comma-separated id list in the path, here the first two ids, which
        // leaves only the third.
        assertEquals(200, call(get("/resource/field/remove/" + ids.get(0) + "," + ids.get(1)).header("Authorization", admin)).get("code").asInt());
        assertEquals(List.of(ids.get(2)), fieldIds());
    }

    /** 只列出正常的字段；授权标记按用户、否则部门、否则角色：已授权 0，其余 1 */
    @Test
    void listAuthMarksGrantsOfUserElseDeptElseRole() throws Exception {
        String admin = login("admin");
        // Four fields are created: three normal ones, one to be granted to each subject type, and
        // off with status 1, which the listAuth results exclude.
        postJson(admin, "/resource/field/batchAdd", "[" + field("u", "0") + "," + field("d", "0") + "," + field("r", "0") + "," + field("off", "1") + "]");
        List<Long> ids = fieldIds();
        String[] subjects = {"user", "dept", "role"};
        for (int i = 0; i < 3; i++) {
            // Field i is granted to subject type i, so u goes to the user, d to the department and
            // r to the role, all under the same SUBJECT id.
            jdbcTemplate.update("insert into sys_" + subjects[i] + "_permissions_field values (?, ?, ?)", SUBJECT, MENU, ids.get(i));
        }
        // Each case sends a different set of subject ids: user and department together, department
        // alone, and role alone.
        String[][] cases = {{"userId", "deptId"}, {"deptId"}, {"roleId"}};
        for (int i = 0; i < 3; i++) {
            var request = get("/resource/field/listAuth").header("Authorization", admin).param("menuId", "" + MENU).param("status", "1");
            for (String p : cases[i]) {
                request.param(p, "" + SUBJECT);
            }
            List<String> marks = new ArrayList<>();
            call(request).get("data").forEach(n -> marks.add(n.get("fieldColumn").asText() + n.get("isAuth").asInt()));
            List<String> expected = new ArrayList<>(List.of("u1", "d1", "r1"));
            // The matching field's mark flips to 0. In the first case, u0 d1 r1 shows that the
            // user grant wins and the department grant is not also applied, even though deptId was
            // sent.
            expected.set(i, expected.get(i).charAt(0) + "0");
            // The first parameter name labels the assertion, so a failure shows which case broke.
            assertEquals(expected, marks, cases[i][0]);
        }
    }
}
