/*
 * Per-class fixture for task tests. Before all tests it inserts six wf9 users with fixed ids, plus
 * a role and a post tied to two of them, then deploys wf9_flow under a random key. After all tests
 * it removes every recorded deployment, their approval rows and the users. Helpers wrap MockMvc
 * with cached per-user tokens, start an instance as the applicant, approve tasks, and read runtime
 * tasks and approval records. Subclasses thus write flows as call/approve steps against key and
 * deploymentId.
 */
package com.zlw.qms.activiti;

import com.jayway.jsonpath.JsonPath;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 任务测试基类：建 wf9 用户（wf9_qa 有角色 wf9_qa，wf9_qa2 有岗位 wf9_post），按随机 key 部署 bpmn/wf9_flow.bpmn，
 * 结束时删除部署（连同实例和历史）、其审批记录和用户
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class BaseTaskTest extends BaseActivitiTest {
    /**
     * USERS and NICKS are parallel. Index i gets user_id 990901 + i, so wf9_qa is 990905 and
     * wf9_qa2 is 990906, matching the role and post link rows below.
     */
    static final String[] USERS = {"wf9_applicant", "wf9_checker", "wf9_lead", "wf9_lead2", "wf9_qa", "wf9_qa2"};
    static final String[] NICKS = {"申请人九", "核对人九", "组长九", "副组长九", "质量九", "质量九二"};
    /**
     * A ready-made variables object for approve(), naming the two qa users.
     */
    static final String SIGNERS = "{\"signers\":[\"wf9_qa\",\"wf9_qa2\"]}";

    protected String key;
    protected String deploymentId;
    /**
     * Holds every id returned by deploy(), including extra deployments made by subclasses, so
     * cleanUp removes them all.
     */
    private final List<String> deployments = new ArrayList<>();
    /**
     * With PER_CLASS lifecycle this cache lives across all tests of the class, so each user logs
     * in at most once.
     */
    private final Map<String, String> tokens = new HashMap<>();

    @BeforeAll
    void setUpUsersAndDefinition() throws Exception {
        // Clears rows left by an earlier aborted run so the fixed-id inserts do not clash with
        // them.
        removeUsers();
        for (int i = 0; i < USERS.length; i++) {
            jdbcTemplate.update("insert into sys_user(user_id, dept_id, user_name, nick_name, status) values (?, 100, ?, ?, '0')",
                    990901 + i, USERS[i], NICKS[i]);
        }
        // Role 990901 goes to user 990905 (wf9_qa), and post 990901 to user 990906 (wf9_qa2).
        jdbcTemplate.update("insert into sys_role(role_id, role_key) values (990901, 'wf9_qa')");
        jdbcTemplate.update("insert into sys_user_role values (990905, 990901)");
        jdbcTemplate.update("insert into sys_post(post_id, post_code, post_name, status) values (990901, 'wf9_post', 'wf9岗位', '0')");
        jdbcTemplate.update("insert into sys_user_post values (990906, 990901)");
        key = newKey();
        deploymentId = deploy("wf9_flow", key);
    }

    @AfterAll
    void cleanUp() throws Exception {
        for (String id : deployments) {
            // Approval rows are deleted first. Their subquery finds instances through
            // ACT_HI_PROCINST and ACT_RE_PROCDEF, which the remove call that follows clears.
            jdbcTemplate.update("delete from act_workflow_formdata where proc_inst_id in (select p.PROC_INST_ID_ from ACT_HI_PROCINST p "
                    + "join ACT_RE_PROCDEF d on d.ID_ = p.PROC_DEF_ID_ where d.DEPLOYMENT_ID_ = ?)", id);
            call(get("/processDefinition/remove/" + id), "admin");
        }
        removeUsers();
    }

    private void removeUsers() {
        // Builds a subquery over the literal list ('wf9_applicant','wf9_checker',…). Link rows are
        // matched by fixed id or by these users, so leftovers are caught whatever ids they got.
        String users = "(select user_id from sys_user where user_name in ('" + String.join("','", USERS) + "'))";
        jdbcTemplate.update("delete from sys_user_role where role_id = 990901 or user_id in " + users);
        jdbcTemplate.update("delete from sys_user_post where post_id = 990901 or user_id in " + users);
        jdbcTemplate.update("delete from sys_role where role_id = 990901 or role_key = 'wf9_qa'");
        jdbcTemplate.update("delete from sys_post where post_id = 990901 or post_code = 'wf9_post'");
        // User rows are deleted after the role and post links that point at them.
        jdbcTemplate.update("delete from sys_user where user_name in ('" + String.join("','", USERS) + "')");
    }

    static String newKey() {
        // "wf9t" plus the first 12 hex chars of a dash-free UUID, giving 16 characters.
        return "wf9t" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /** 部署 bpmn/<name>.bpmn，名字换成 newKey，返回部署id */
    protected String deploy(String name, String newKey) throws Exception {
        String bpmn = new String(new ClassPathResource("bpmn/" + name + ".bpmn").getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Replaces every occurrence of the name in the XML, not only the process id.
        call(post("/processDefinition/addDeploymentByString").param("stringBPMN", bpmn.replace(name, newKey)), "admin");
        // queryForObject throws when no row or more than one row matches the key.
        String id = jdbcTemplate.queryForObject("select DEPLOYMENT_ID_ from ACT_RE_PROCDEF where KEY_ = ?", String.class, newKey);
        deployments.add(id);
        return id;
    }

    protected String call(MockHttpServletRequestBuilder request, String user) throws Exception {
        // The token is fetched once per user and reused. The response body is returned as UTF-8
        // text.
        return mockMvc.perform(request.header("Authorization", tokens.computeIfAbsent(user, this::login)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    protected String postJson(String url, String user, String body) throws Exception {
        return call(post(url).contentType(MediaType.APPLICATION_JSON).content(body), user);
    }

    /**
     * T is taken from the caller's assignment, so a type mismatch surfaces as a ClassCastException
     * at the caller.
     */
    static <T> T read(String json, String path) {
        return JsonPath.read(json, path);
    }

    /** 申请人发起并办完申请节点，返回流程实例id（下一步：wf9_checker 核对） */
    protected String start(String businessKey, String route) throws Exception {
        // isOneNode is 1, and createId, checker and route are passed as process variables. The
        // instance id is read from the first element of the data array.
        String json = postJson("/task/createAndStartProcessInstance", "wf9_applicant", String.format("{\"definitionKey\":\"%s\",\"title\":\"%s\","
                + "\"businessKey\":\"%s\",\"isOneNode\":1,\"variables\":{\"createId\":\"wf9_applicant\",\"checker\":\"wf9_checker\",\"route\":\"%s\"}}",
                key, "标题" + businessKey, businessKey, route));
        return read(json, "$.data[0].procInstId");
    }

    protected String approve(String user, String taskId, String variables) throws Exception {
        // variables is inserted raw, so it must be a JSON object literal such as SIGNERS or "{}".
        // The idea becomes "意见" plus the user name.
        return postJson("/task/process/approval", user, String.format("{\"taskId\":\"%s\",\"idea\":\"意见%s\",\"isAgree\":1,\"variables\":%s}",
                taskId, user, variables));
    }

    /** 流程实例运行中的任务id，按办理人 */
    protected List<String> tasks(String procInstId) {
        // Ordering by ASSIGNEE_ keeps the indexes stable; on MariaDB unassigned tasks sort first.
        return jdbcTemplate.queryForList("select ID_ from ACT_RU_TASK where PROC_INST_ID_ = ? order by ASSIGNEE_", String.class, procInstId);
    }

    protected Map<String, Object> record(String taskId) {
        // Returns the newest record for the task. queryForMap throws when the task has no record.
        return jdbcTemplate.queryForMap("select * from act_workflow_formdata where task_id = ? order by create_time desc limit 1", taskId);
    }
}
