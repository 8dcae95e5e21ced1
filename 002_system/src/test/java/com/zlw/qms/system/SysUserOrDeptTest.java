/*
 * Tests the /userOrdept endpoints that pick departments and users on a small fixture. The fixture
 * is three nested departments under department 100, with user 91804 sharing department 91802.
 * fixture calls cleanup before inserting, so rows left by an interrupted run cannot clash on
 * primary keys. cleanup runs again after each test and also removes the extra users one test adds.
 * Responses are read as Jackson trees, and ids keeps response order, so the list comparisons check
 * order as well as content.
 */
package com.zlw.qms.system;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * 选择部门与人员：部门 91801 ⊃ 91802 ⊃ 91803，人员 91801..91804（测试数据用 918xx 号段）
 */
class SysUserOrDeptTest extends BaseSystemTest {

    @BeforeEach
    void fixture() {
        cleanup();
        // ancestors spells out each department's chain up to its direct parent and matches
        // parent_id; for example, 91803 has '-1,100,91801,91802'.
        jdbcTemplate.update("insert into sys_dept(dept_id, parent_id, ancestors, dept_name) values "
                + "(91801, 100, '-1,100', '选人一部'), (91802, 91801, '-1,100,91801', '选人二科'), (91803, 91802, '-1,100,91801,91802', '选人三组')");
        jdbcTemplate.update("insert into sys_user(user_id, dept_id, user_name, nick_name) values "
                + "(91801, 91801, 'orgsel_1', '选人甲'), (91802, 91802, 'orgsel_2', '选人乙'), "
                + "(91803, 91803, 'orgsel_3', '选人丙'), (91804, 91802, 'orgsel_4', '选人丁')");
    }

    @AfterEach
    void cleanup() {
        jdbcTemplate.update("delete from sys_user where user_id between 91800 and 91899");
        jdbcTemplate.update("delete from sys_dept where dept_id between 91800 and 91899");
    }

    private JsonNode call(String url) throws Exception {
        return objectMapper.readTree(mockMvc.perform(get(url)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private static List<Long> ids(JsonNode users) {
        List<Long> ids = new ArrayList<>();
        users.forEach(user -> ids.add(user.get("userId").asLong()));
        return ids;
    }

    @Test
    void treeHoldsTheDeptWithItsChildDeptsAndItsOwnUsers() throws Exception {
        JsonNode tree = call("/userOrdept/tree/deptOrUserLisr?deptId=91801").get("data");
        assertEquals(1, tree.size());
        assertEquals("选人一部", tree.get(0).get("label").asText());
        JsonNode children = tree.get(0).get("children");
        // The child department comes before the department's own user. It carries no children key,
        // so the tree goes one level deep.
        assertEquals(2, children.size());
        assertEquals("dept", children.get(0).get("type").asText());
        assertEquals(91802, children.get(0).get("id").asLong());
        assertFalse(children.get(0).has("children"));
        assertEquals("user", children.get(1).get("type").asText());
        assertEquals(91801, children.get(1).get("id").asLong());
    }

    @Test
    void listsTakeUsersOfSubDeptsAndParallelListGivesEachUserOnce() throws Exception {
        // Department 91802 yields its own users 91802 and 91804 plus 91803 from its
        // sub-department, in id order.
        assertEquals(List.of(91802L, 91803L, 91804L), ids(call("/userOrdept/list?deptId=91802").get("data")));
        assertEquals(List.of(91803L), ids(call("/userOrdept/list?deptId=91803").get("data")));
        // 91803 is listed once although it is also under 91802, and the requested departments'
        // order decides the result's order.
        assertEquals(List.of(91803L, 91802L, 91804L), ids(call("/userOrdept/parallelLevel/list?deptIds=91803,91802").get("data")));
    }

    @Test
    void pagedListGivesThePageAndTheTotal() throws Exception {
        // All four users fall under 91801 through its sub-departments, so page 2 of size 3 holds
        // only the fourth, 91804.
        JsonNode page = call("/userOrdept/list/getUserList?deptId=91801&pageNum=2&pageSize=3");
        assertEquals(4, page.get("total").asInt());
        assertEquals(List.of(91804L), ids(page.get("rows")));
    }

    @Test
    void recentUsersAreAtMostTen() throws Exception {
        for (int i = 5; i <= 15; i++) {
            // Eleven users, 91805 to 91815, with no department make the total exceed 10 whatever
            // else the table holds.
            jdbcTemplate.update("insert into sys_user(user_id, user_name) values (?, ?)", 91800 + i, "orgsel_" + i);
        }
        JsonNode data = call("/userOrdept/list/getRecently10User?userId=1").get("data");
        assertTrue(data.get("total").asInt() > 10);
        assertEquals(10, data.get("rows").size());
    }

    @Test
    void queryWhereMatchesTheGivenFields() throws Exception {
        // userName matches by part, and deptId here keeps only the department's own users: 91803,
        // in sub-department 91803, is left out.
        assertEquals(List.of(91802L, 91804L), ids(call("/userOrdept/queryWhere/list?userName=orgsel_&deptId=91802").get("data")));
        assertEquals(List.of(91803L), ids(call("/userOrdept/queryWhere/list?nickName=选人丙").get("data")));
    }
}
