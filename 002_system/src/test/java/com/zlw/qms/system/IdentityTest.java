/*
 * Integration tests for the identity endpoints: the inner user-info lookup used at login, lookup
 * by user name, the leave-user list, the 401 answer without a token and inner operation-log
 * writes. fixture seeds one department, three users, a role, a post and four menus. Three of the
 * menus are granted through the user, the role and the department, and the fourth is granted
 * through none. cleanup deletes the fixed id range from every seeded table and runs both before
 * and after each test.
 */
package com.zlw.qms.system;

import com.fasterxml.jackson.databind.JsonNode;
import com.zlw.qms.common.core.constant.SecurityConstants;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 身份：用户信息（登录用）、离职人员、权限校验、操作日志（测试数据用 919xx 号段）
 */
class IdentityTest extends BaseSystemTest {

    @BeforeEach
    void fixture() {
        // Calling cleanup first clears rows left by a run that stopped before its AfterEach; those
        // rows would otherwise clash with the fixed ids inserted below.
        cleanup();
        jdbcTemplate.update("insert into sys_dept(dept_id, parent_id, ancestors, dept_name) values (91901, 100, '-1,100', '身份测试部')");
        // orgid_a is active. orgid_left is stopped and has a connect user, while orgid_off is
        // stopped without one; these are the two cases the leave-user test separates.
        jdbcTemplate.update("insert into sys_user(user_id, dept_id, user_name, nick_name, status, connect_user) values "
                + "(91901, 91901, 'orgid_a', '甲', '0', null), (91902, 91901, 'orgid_left', '离职乙', '1', 'orgid_a'), "
                + "(91903, 91901, 'orgid_off', '停用丙', '1', null)");
        // A single role whose key holds two comma-separated values; the plain-user test expects it
        // split into qa and audit.
        jdbcTemplate.update("insert into sys_role(role_id, role_key) values (91901, 'qa,audit')");
        jdbcTemplate.update("insert into sys_user_role(user_id, role_id) values (91901, 91901)");
        jdbcTemplate.update("insert into sys_post(post_id, post_code, post_name) values (91901, 'ORGID_QE', '质量工程师')");
        jdbcTemplate.update("insert into sys_user_post(user_id, post_id) values (91901, 91901)");
        // Menu 91904 is granted to no one, so its perm must not appear in any permission set.
        jdbcTemplate.update("insert into sys_menu(menu_id, menu_name, perms) values (91901, '用户授权', 'orgid:user:list'), "
                + "(91902, '角色授权', 'orgid:role:list'), (91903, '部门授权', 'orgid:dept:list'), (91904, '未授权', 'orgid:none:list')");
        // Each of the other three menus is granted through a different path: directly to the user,
        // through the role and through the department.
        jdbcTemplate.update("insert into sys_user_menu(user_id, menu_id) values (91901, 91901)");
        jdbcTemplate.update("insert into sys_role_menu(role_id, menu_id) values (91901, 91902)");
        jdbcTemplate.update("insert into sys_dept_menu(dept_id, menu_id) values (91901, 91903)");
    }

    @AfterEach
    void cleanup() {
        // The list order removes each link table before the tables it refers to, and removes users
        // before their department.
        for (String tableAndKey : List.of("sys_user_menu user_id", "sys_user_role user_id", "sys_user_post user_id", "sys_user user_id",
                "sys_role_menu role_id", "sys_dept_menu dept_id", "sys_role role_id", "sys_post post_id", "sys_menu menu_id", "sys_dept dept_id")) {
            // Each entry is the table name and key column separated by a space. Splitting yields
            // both, and every row keyed from 91900 to 91999 is removed.
            String[] tk = tableAndKey.split(" ");
            jdbcTemplate.update("delete from " + tk[0] + " where " + tk[1] + " between 91900 and 91999");
        }
        // The operation-log row has no key in the id range, so it is removed by its title instead.
        jdbcTemplate.update("delete from sys_oper_log where title = 'orgid日志'");
    }

    private JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        return objectMapper.readTree(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Marks a request as an inner call, using the same source header as the base login helper.
     */
    private static MockHttpServletRequestBuilder inner(MockHttpServletRequestBuilder request) {
        return request.header(SecurityConstants.FROM_SOURCE, SecurityConstants.INNER);
    }

    /**
     * Compares JSON string arrays without regard to order, so the tests do not depend on the order
     * of roles or permissions.
     */
    private static Set<String> texts(JsonNode array) {
        Set<String> set = new HashSet<>();
        array.forEach(node -> set.add(node.asText()));
        return set;
    }

    @Test
    void userInfoOfAdminHasDeptRolesAndAllPermissionsOnlyForInnerCalls() throws Exception {
        JsonNode data = call(inner(get("/user/info/admin"))).get("data");
        assertEquals("QMS", data.at("/sysUser/dept/deptName").asText());
        assertTrue(texts(data.get("roles")).contains("admin"));
        // admin gets the single wildcard permission rather than a list of menu perms.
        assertEquals(Set.of("*:*:*"), texts(data.get("permissions")));

        // Without the inner header, the same endpoint reports code 403 in the body.
        assertEquals(403, call(get("/user/info/admin")).get("code").asInt());
        // An unknown user name returns the not-found message instead of data.
        assertEquals("用户不存在", call(inner(get("/user/info/orgid_nobody"))).get("msg").asText());
    }

    @Test
    void userInfoOfPlainUserCollectsRoleKeysPostCodesAndMenusOfUserRoleAndDept() throws Exception {
        JsonNode data = call(inner(get("/user/info/orgid_a"))).get("data");
        assertEquals(Set.of("qa", "audit"), texts(data.get("roles")));
        assertEquals(Set.of("ORGID_QE"), texts(data.get("posts")));
        // The ungranted menu's perm is absent, and the perms granted through the user, the role
        // and the department are merged into one set.
        assertEquals(Set.of("orgid:user:list", "orgid:role:list", "orgid:dept:list"), texts(data.get("permissions")));
        // getUserByUserName returns the user object at the top level of the body, with its
        // department attached.
        assertEquals("身份测试部", call(inner(get("/user/getUserByUserName/orgid_a"))).at("/dept/deptName").asText());
    }

    @Test
    void leaveUsersAreStoppedUsersWithAConnectUser() throws Exception {
        // Called with neither the inner header nor a token.
        JsonNode users = call(get("/user/leaveUsers"));
        Set<String> names = new HashSet<>();
        users.forEach(user -> names.add(user.get("userName").asText()));
        assertTrue(names.contains("orgid_left"));
        // Being stopped is not enough: orgid_off has no connect user and is left out, and so is
        // the active orgid_a.
        assertFalse(names.contains("orgid_off"));
        assertFalse(names.contains("orgid_a"));
    }

    @Test
    void permissionCheckAnswers401WithoutToken() throws Exception {
        assertEquals(401, call(get("/seq/1")).get("code").asInt());
    }

    @Test
    void operLogIsStoredForInnerCalls() throws Exception {
        String log = "{\"title\":\"orgid日志\",\"businessType\":1,\"operName\":\"admin\",\"status\":0}";
        // The endpoint reports success as a boolean data field. The count query then confirms that
        // exactly one row with the given business type was stored.
        assertTrue(call(inner(post("/operlog")).contentType(MediaType.APPLICATION_JSON).content(log)).get("data").asBoolean());
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from sys_oper_log where title = 'orgid日志' and business_type = 1", Integer.class));
    }
}
