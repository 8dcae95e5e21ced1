/*
 * Tests for the external sync jobs under /external/synchronize. They send users, a nested dept
 * tree, flat dept batches and posts as internal requests, marked by the FROM_SOURCE header with no
 * login token. Every row a test writes carries one of the prefixes orgsyn, ORGT-, ORGB- or ORGP-,
 * and cleanup deletes by those prefixes both before and after each test. Results are read straight
 * from sys_user, sys_dept and sys_post with the helpers user and dept.
 */
package com.zlw.qms.system;

import com.fasterxml.jackson.databind.JsonNode;
import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.common.core.utils.SecurityUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 外接系统同步：人员、树形部门、部门批量、岗位（测试数据以 orgsyn_ / ORGT- / ORGB- / ORGP- 开头）
 */
class SysExternalSynInfoTest extends BaseSystemTest {

    /**
     * Running before as well as after means rows left by an aborted earlier run cannot turn an
     * insert into an update.
     */
    @BeforeEach
    @AfterEach
    void cleanup() {
        jdbcTemplate.update("delete from sys_user where user_name like 'orgsyn%'");
        jdbcTemplate.update("delete from sys_dept where external_id like 'ORGT-%' or external_id like 'ORGB-%'");
        jdbcTemplate.update("delete from sys_post where external_id like 'ORGP-%'");
    }

    private JsonNode syn(String job, String body) throws Exception {
        // Bodies are written with single quotes and turned into JSON by swapping every single
        // quote for a double quote. Any value containing a single quote would therefore change
        // too.
        return objectMapper.readTree(mockMvc.perform(post("/external/synchronize/" + job)
                        .header(SecurityConstants.FROM_SOURCE, SecurityConstants.INNER)
                        .contentType(MediaType.APPLICATION_JSON).content(body.replace('\'', '"')))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private Map<String, Object> user(String userName) {
        // queryForMap throws unless exactly one row matches, so it also asserts that the user
        // exists.
        return jdbcTemplate.queryForMap("select * from sys_user where user_name = ?", userName);
    }

    private Map<String, Object> dept(String externalId) {
        return jdbcTemplate.queryForMap("select * from sys_dept where external_id = ?", externalId);
    }

    @Test
    void synUserInfoInsertsUnknownUsersWithNextIdsAndUpdatesKnownOnes() throws Exception {
        // Records the highest existing id, to show that new users are numbered after it.
        long maxBefore = jdbcTemplate.queryForObject("select max(user_id) from sys_user", Long.class);
        syn("synUserInfo", "[{'userName':'orgsyn_a','nickName':'甲','deptId':100},{'userName':'orgsyn_b','password':'given'}]");
        long idA = ((Number) user("orgsyn_a").get("user_id")).longValue();
        assertTrue(idA > maxBefore);
        // The two users of one batch get consecutive ids, with orgsyn_b at idA + 1.
        assertEquals(idA + 1, ((Number) user("orgsyn_b").get("user_id")).longValue());
        String initPassword = jdbcTemplate.queryForObject("select config_value from sys_config where config_key = 'sys.user.initPassword'", String.class);
        // With no password given, the initial password from sys_config is stored hashed, and
        // matchesPassword checks it. A password that is given is stored as is, as the next line
        // shows.
        assertTrue(SecurityUtils.matchesPassword(initPassword, (String) user("orgsyn_a").get("password")));
        assertEquals("given", user("orgsyn_b").get("password"));

        // orgsyn_a is matched by user name and orgsyn_b by userId. The count of 2 below shows both
        // were updated rather than inserted again.
        syn("synUserInfo", "[{'userName':'orgsyn_a','nickName':'甲改'},"
                + "{'userId':" + (idA + 1) + ",'userName':'orgsyn_b','status':'1','connectUser':'orgsyn_a'}]");
        assertEquals("甲改", user("orgsyn_a").get("nick_name"));
        assertEquals("orgsyn_a", user("orgsyn_b").get("connect_user"));
        assertEquals(2, jdbcTemplate.queryForObject("select count(*) from sys_user where user_name like 'orgsyn%'", Integer.class));

        assertEquals("人员参数信息解析为null", syn("synUserInfo", "[]").get("msg").asText());
    }

    @Test
    void synDpetInfoSavesTheTreeLevelByLevel() throws Exception {
        // Children are nested under their parent and each names it through parentCode. The whole
        // tree is sent as one batch.
        syn("synDpetInfo", "[{'externalId':'ORGT-1','deptName':'树一','children':[{'externalId':'ORGT-11','parentCode':'ORGT-1',"
                + "'deptName':'树一一','children':[{'externalId':'ORGT-111','parentCode':'ORGT-11','deptName':'树一一一'}]}]}]");
        Object id1 = dept("ORGT-1").get("dept_id");
        Object id11 = dept("ORGT-11").get("dept_id");
        assertEquals(id1, dept("ORGT-11").get("parent_id"));
        // A top-level dept gets ancestors -1, and each level appends its parent's id. So ORGT-111
        // has -1, then the id of ORGT-1, then the id of ORGT-11.
        assertEquals("-1," + id1 + "," + id11, dept("ORGT-111").get("ancestors"));
        assertEquals("-1", dept("ORGT-1").get("ancestors"));

        // ORGT-12 names a parent that does not exist, so this batch must fail.
        JsonNode bad = syn("synDpetInfo", "[{'externalId':'ORGT-1','deptName':'树一','children':[{'externalId':'ORGT-11',"
                + "'parentCode':'ORGT-1','deptName':'树一一改'},{'externalId':'ORGT-12','parentCode':'ORGT-NONE'}]}]");
        assertEquals(500, bad.get("code").asInt());
        // The rename of ORGT-11, processed before the failing child, is still saved. The count of
        // 3 shows ORGT-12 was not inserted.
        assertEquals("树一一改", dept("ORGT-11").get("dept_name"));
        assertEquals(3, jdbcTemplate.queryForObject("select count(*) from sys_dept where external_id like 'ORGT-%'", Integer.class));
    }

    @Test
    void synBatchDpetInfoInsertsMovesAndEnablesParents() throws Exception {
        // One flat batch in which ORGB-B names ORGB-A and ORGB-C names ORGB-B as parent. ORGB-X
        // and ORGB-C are sent with status 1.
        assertEquals("部门同步成功！", syn("synBatchDpetInfo", "[{'externalId':'ORGB-X','deptName':'批X','status':'1'},"
                + "{'externalId':'ORGB-A','deptName':'批A'},{'externalId':'ORGB-B','parentCode':'ORGB-A','deptName':'批B'},"
                + "{'externalId':'ORGB-C','parentCode':'ORGB-B','deptName':'批C','status':'1'}]").get("msg").asText());
        Object idX = dept("ORGB-X").get("dept_id");
        Object idB = dept("ORGB-B").get("dept_id");
        assertEquals("-1," + dept("ORGB-A").get("dept_id") + "," + idB, dept("ORGB-C").get("ancestors"));

        // Moving ORGB-B under ORGB-X also rewrites the ancestors of its child ORGB-C.
        syn("synBatchDpetInfo", "[{'externalId':'ORGB-B','parentCode':'ORGB-X'}]");
        assertEquals(idX, dept("ORGB-B").get("parent_id"));
        assertEquals("-1," + idX + "," + idB, dept("ORGB-C").get("ancestors"));

        // Setting ORGB-C to status 0 sets its ancestors to 0 as well, which the check on ORGB-X
        // shows.
        syn("synBatchDpetInfo", "[{'externalId':'ORGB-C','parentCode':'ORGB-B','status':'0'}]");
        assertEquals("0", dept("ORGB-X").get("status"));

        // 不带父级编码：成为顶级部门，子部门的祖级随之改写
        syn("synBatchDpetInfo", "[{'externalId':'ORGB-B','deptName':'批B'}]");
        assertEquals("-1", dept("ORGB-B").get("ancestors"));
        assertEquals(-1L, ((Number) dept("ORGB-B").get("parent_id")).longValue());
        assertEquals("-1," + idB, dept("ORGB-C").get("ancestors"));

        // An unknown parentCode is reported in the message text.
        assertTrue(syn("synBatchDpetInfo", "[{'externalId':'ORGB-D','parentCode':'ORGB-NONE'}]").get("msg").asText().contains("父级部门不存在"));
    }

    @Test
    void synPostInfoUpdatesKnownExternalIdsAndInsertsOthers() throws Exception {
        // Posts are matched on externalId: a known one is updated and an unknown one inserted.
        syn("synPostInfo", "[{'externalId':'ORGP-1','postCode':'ORGP_QE','postName':'质量'},{'externalId':'ORGP-2','postCode':'ORGP_IQC','postName':'来料'}]");
        Object id1 = jdbcTemplate.queryForObject("select post_id from sys_post where external_id = 'ORGP-1'", Object.class);
        syn("synPostInfo", "[{'externalId':'ORGP-1','postCode':'ORGP_SQE','postName':'供应商质量'},{'externalId':'ORGP-3','postCode':'ORGP_OQC','postName':'出货'}]");
        // ORGP-1 keeps its post_id but takes the new code. The total of 3 shows that only ORGP-3
        // was added.
        assertEquals("ORGP_SQE", jdbcTemplate.queryForObject("select post_code from sys_post where post_id = ?", String.class, id1));
        assertEquals(3, jdbcTemplate.queryForObject("select count(*) from sys_post where external_id like 'ORGP-%'", Integer.class));
    }
}
