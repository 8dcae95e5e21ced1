/*
 * Tests for the /permissions endpoints that grant menus and data permissions to users, depts and
 * roles. setUp inserts two of each subject with fixed ids ID1 and ID2, plus the menu MENU_EDIT
 * carrying system:permissions:edit. cleanUp removes those rows and every link-table row for those
 * ids; setUp runs it first so leftovers from an aborted run cannot collide. Table and column names
 * are built from the SUBJECTS entries. In the data-permission tests the array index doubles as the
 * status sent to the server.
 */
package com.zlw.qms.system;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 数据权限管理：菜单授权（角色、部门、用户）与数据权限授权（/permissions）
 */
class SysPermissionsTest extends BaseSystemTest {
    /** 测试用的用户、部门、角色ID（各两个）与菜单ID */
    private static final long ID1 = 923101, ID2 = 923102, MENU1 = 923111, MENU2 = 923112, MENU_EDIT = 923113;
    /**
     * The order is fixed: index 0 user, 1 dept, 2 role is the status value that saveAllPerData
     * expects.
     */
    private static final String[] SUBJECTS = {"user", "dept", "role"};

    @BeforeEach
    void setUp() {
        cleanUp();
        for (long id : new long[]{ID1, ID2}) {
            jdbcTemplate.update("insert into sys_dept (dept_id, dept_name, data_scope) values (?, 'perm_t', '1')", id);
            // Both users belong to dept ID1, and are named perm_t followed by their id, which is
            // the name the tests log in with. Every subject starts with data_scope 1.
            jdbcTemplate.update("insert into sys_user (user_id, dept_id, user_name, data_scope) values (?, ?, ?, '1')", id, ID1, "perm_t" + id);
            jdbcTemplate.update("insert into sys_role (role_id, role_key, data_scope) values (?, 'perm_t', '1')", id);
        }
        // The perms string on this menu is what gives a user access to the endpoints once the menu
        // is granted.
        jdbcTemplate.update("insert into sys_menu (menu_id, menu_name, perms) values (?, 'perm_t', 'system:permissions:edit')", MENU_EDIT);
    }

    @AfterEach
    void cleanUp() {
        for (String s : SUBJECTS) {
            // Deletes from sys_user, sys_dept and sys_role, then from the menu, permissions and
            // permissions_field link tables of each.
            jdbcTemplate.update("delete from sys_" + s + " where " + s + "_id in (?, ?)", ID1, ID2);
            for (String t : new String[]{"menu", "permissions", "permissions_field"}) {
                jdbcTemplate.update("delete from sys_" + s + "_" + t + " where " + s + "_id in (?, ?)", ID1, ID2);
            }
        }
        jdbcTemplate.update("delete from sys_menu where menu_id = ?", MENU_EDIT);
    }

    private JsonNode postJson(String token, String url, String body) throws Exception {
        return objectMapper.readTree(mockMvc.perform(post(url).header("Authorization", token)
                        .contentType("application/json").content(body))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private List<Long> ids(String sql, Object... args) {
        return jdbcTemplate.queryForList(sql, Long.class, args);
    }

    /** 给出的菜单替换每个角色、部门、用户原有的菜单关联；未给ID时不改动并报失败 */
    @Test
    void dataScopeReplacesMenusOfEveryId() throws Exception {
        String admin = login("admin");
        for (String s : SUBJECTS) {
            // Capitalizes the subject to build the endpoint name, for example dataScopeUser.
            String table = "sys_" + s + "_menu", col = s + "_id", name = Character.toUpperCase(s.charAt(0)) + s.substring(1);
            // ID1's existing link to MENU_EDIT must be gone after the call, proving the given
            // menus replace the old ones.
            jdbcTemplate.update("insert into " + table + " (" + col + ", menu_id) values (?, ?)", ID1, MENU_EDIT);
            JsonNode r = postJson(admin, "/permissions/dataScope" + name,
                    "{\"" + s + "Ids\":[" + ID1 + "," + ID2 + "],\"menuIds\":[" + MENU1 + "," + MENU2 + "]}");
            assertEquals(200, r.get("code").asInt(), s);
            for (long id : new long[]{ID1, ID2}) {
                // Both ids end up with exactly MENU1 and MENU2, so MENU_EDIT was removed from ID1.
                assertEquals(List.of(MENU1, MENU2), ids("select menu_id from " + table + " where " + col + " = ? order by menu_id", id), s);
            }
            // An empty id list is answered with a failure message.
            r = postJson(admin, "/permissions/dataScope" + name, "{\"" + s + "Ids\":[],\"menuIds\":[" + MENU_EDIT + "]}");
            assertEquals("操作失败", r.get("msg").asText(), s);
        }
    }

    /** 用户(0)、部门(1)、角色(2)：该菜单下原有的字段与规则授权被替换，其他菜单的不动，数据范围被保存 */
    @Test
    void saveAllPerDataReplacesGrantsOfMenuAndSavesDataScope() throws Exception {
        String admin = login("admin");
        for (int status = 0; status < 3; status++) {
            String s = SUBJECTS[status], col = s + "_id";
            // Grant 999 sits under MENU1 and must be replaced. Grant 998 sits under MENU2 and must
            // survive.
            jdbcTemplate.update("insert into sys_" + s + "_permissions (" + col + ", menu_id, permission_id) values (?, ?, 999), (?, ?, 998)", ID1, MENU1, ID1, MENU2);
            jdbcTemplate.update("insert into sys_" + s + "_permissions_field (" + col + ", menu_id, permission_id) values (?, ?, 999)", ID1, MENU1);
            // Grants fields 11 and 12 and rule 21 under MENU1, with data scope 5, to both ids of
            // the current subject.
            JsonNode r = postJson(admin, "/permissions/saveAllPerData", "{\"status\":" + status + ",\"authIds\":[" + ID1 + "," + ID2
                    + "],\"menuId\":" + MENU1 + ",\"dataScope\":\"5\",\"permissionsDataFieldList\":[{\"permissionId\":11},{\"permissionId\":12}],"
                    + "\"permissionsDataRuleList\":[{\"permissionId\":21}]}");
            assertEquals(200, r.get("code").asInt(), s);
            for (long id : new long[]{ID1, ID2}) {
                assertEquals(List.of(11L, 12L), ids("select permission_id from sys_" + s + "_permissions_field where " + col + " = ? and menu_id = ? order by 1", id, MENU1), s);
                assertEquals(List.of(21L), ids("select permission_id from sys_" + s + "_permissions where " + col + " = ? and menu_id = ?", id, MENU1), s);
                assertEquals("5", jdbcTemplate.queryForObject("select data_scope from sys_" + s + " where " + col + " = ?", String.class, id), s);
            }
            assertEquals(List.of(998L), ids("select permission_id from sys_" + s + "_permissions where " + col + " = ? and menu_id = ?", ID1, MENU2), s);
        }
        // Saving the data scope left the user's other columns alone.
        assertEquals("perm_t" + ID1, jdbcTemplate.queryForObject("select user_name from sys_user where user_id = ?", String.class, ID1));
    }

    /** 写入失败（同一规则给了两次）时原有授权与数据范围都不变 */
    @Test
    void saveAllPerDataKeepsOldGrantsWhenWritingFails() throws Exception {
        String admin = login("admin");
        for (int status = 0; status < 3; status++) {
            String s = SUBJECTS[status], col = s + "_id";
            jdbcTemplate.update("insert into sys_" + s + "_permissions (" + col + ", menu_id, permission_id) values (?, ?, 999)", ID1, MENU1);
            JsonNode r = postJson(admin, "/permissions/saveAllPerData", "{\"status\":" + status + ",\"authIds\":[" + ID1 + "],\"menuId\":" + MENU1
                    + ",\"dataScope\":\"5\",\"permissionsDataFieldList\":[{\"permissionId\":11}],\"permissionsDataRuleList\":[{\"permissionId\":21},{\"permissionId\":21}]}");
            assertEquals(500, r.get("code").asInt(), s);
            // The failure leaves grant 999 in place, adds no field grants and keeps data_scope at
            // 1. This shows that the delete and the inserts were undone together.
            assertEquals(List.of(999L), ids("select permission_id from sys_" + s + "_permissions where " + col + " = ?", ID1), s);
            assertEquals(List.of(), ids("select permission_id from sys_" + s + "_permissions_field where " + col + " = ?", ID1), s);
            assertEquals("1", jdbcTemplate.queryForObject("select data_scope from sys_" + s + " where " + col + " = ?", String.class, ID1), s);
        }
    }

    /** 非管理员：没有菜单时 403；给他一个带 system:permissions:edit 的菜单，重新登录后可用 */
    @Test
    void nonAdminWorksOnlyWithGrantedMenu() throws Exception {
        String body = "{\"roleIds\":[" + ID1 + "],\"menuIds\":[" + MENU1 + "]}";
        // User ID2 has no menus yet, so the call is refused with 403.
        assertEquals(403, postJson(login("perm_t" + ID2), "/permissions/dataScopeRole", body).get("code").asInt());
        // Admin gives user ID2 the menu carrying the edit permission. The next line logs in again,
        // and that fresh token can use the endpoint.
        postJson(login("admin"), "/permissions/dataScopeUser", "{\"userIds\":[" + ID2 + "],\"menuIds\":[" + MENU_EDIT + "]}");
        assertEquals(200, postJson(login("perm_t" + ID2), "/permissions/dataScopeRole", body).get("code").asInt());
        assertEquals(List.of(MENU1), ids("select menu_id from sys_role_menu where role_id = ?", ID1));
    }
}
