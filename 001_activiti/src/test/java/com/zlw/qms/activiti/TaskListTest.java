/*
 * Integration tests for the task list and query endpoints, run against two process instances
 * created once for the whole class. Instance one is moved past its check step to the
 * candidate-group qa step, while instance two stays at check. The instance and task ids are kept
 * in fields that the tests read, so the tests depend on that shared setup and on the state each
 * test leaves behind. Requests go through the list helper, which limits results to this class's
 * deployment, through call, or through mockMvc with the external-source header.
 */
package com.zlw.qms.activiti;

import com.zlw.qms.common.redis.service.RedisService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.web.client.RestTemplate;

import java.util.List;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * 列表与查询：运行中/历史任务（分页、过滤）、我的待办（候选角色、岗位，已读标记，上一节点办理人）、已办、申请、全部、
 * 实例任务（办理人姓名）、下一步节点、表单字段、变量、按业务主键查任务、删除历史任务、外部系统接口
 */
class TaskListTest extends BaseTaskTest {

    /**
     * Used only to remove the wf9_qa cache entry after all tests have run.
     */
    @Autowired
    private RedisService redisService;

    /** one：已核对，在质量审核（候选组）；two：在核对 */
    private String one, two, oneApply, oneCheck, twoCheck;

    @BeforeAll
    void startTwoInstances() throws Exception {
        one = start(key + "-1", "qa");
        two = start(key + "-2", "lead");
        // The apply task is not among the running tasks, since the first running one is check, so
        // its id is read from history.
        oneApply = jdbcTemplate.queryForObject("select ID_ from ACT_HI_TASKINST where PROC_INST_ID_ = ? and TASK_DEF_KEY_ = 'apply'", String.class, one);
        oneCheck = tasks(one).get(0);
        twoCheck = tasks(two).get(0);
        // Approving oneCheck moves instance one on to its candidate-group qa task and leaves
        // oneCheck as a completed task for the done-list and retrieve checks.
        approve("wf9_checker", oneCheck, "{}");
    }

    @AfterAll
    void removeReadMarks() {
        // Runs once after all tests and deletes the cache entry for wf9_qa, the only user whose
        // task was marked read.
        redisService.deleteObject("qms_user_cache_info:wf9_qa");
    }

    /**
     * Builds a GET request for url as user and always adds deploymentName=key, so only this
     * class's deployment is listed. It then appends params as name/value pairs:
     * ("pageNum","1","pageSize","1") gives pageNum=1&pageSize=1. An odd number of params makes
     * params[i + 1] go out of bounds.
     */
    private String list(String url, String user, String... params) throws Exception {
        var request = get(url).param("deploymentName", key);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return call(request, user);
    }

    @Test
    void runningAndHistoricLists() throws Exception {
        // Two tasks are running, one at qa and two at check. A pageSize of 1 keeps the total at 2
        // but returns a single row.
        String json = list("/task/list", "admin", "pageNum", "1", "pageSize", "1");
        assertEquals(2, (int) read(json, "$.total"));
        assertEquals(1, (int) read(json, "$.rows.length()"));
        // Filtering by the name 核对 leaves only two's check task, because one's check is already
        // done.
        assertEquals("wf9_checker", read(list("/task/list", "admin", "name", "核对"), "$.rows[0].assignee"));
        // A creation start far in the future filters out both tasks.
        assertEquals(0, (int) read(list("/task/list", "admin", "createdStartTime", "2099-01-01 00:00:00"), "$.total"));
        // History counts both check tasks assigned to wf9_checker: the completed oneCheck and the
        // running twoCheck.
        assertEquals(2, (int) read(list("/task/historicList", "admin", "assignee", "wf9_checker"), "$.total"));
        // Both instances have a 申请 row in history that was created before the end bound.
        assertEquals(2, (int) read(list("/task/historicList", "admin", "name", "申请", "createdEndTime", "2099-01-01 00:00:00"), "$.total"));
        // listAll takes a JSON body and is expected to return only the running twoCheck, not the
        // completed oneCheck.
        json = postJson("/task/listAll", "admin", "{\"assignee\":\"wf9_checker\",\"deploymentName\":\"" + key + "\"}");
        assertEquals(List.of(twoCheck), read(json, "$[*].id"));
    }

    @Test
    void myTasksCompletedAppliedAndLookups() throws Exception {
        // Instance one's only running task is the qa candidate-group task created in setup.
        String qa = tasks(one).get(0);
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", login("wf9_qa"));
        // Calls a separately running service with wf9_qa's login token to mark the qa task as
        // read; the response is ignored. The port comes from the system property test.system.port,
        // or 19202 by default.
        new RestTemplate().postForObject("http://localhost:" + System.getProperty("test.system.port", "19202") + "/home/config/saveTaskRead?taskId="
                + qa, new HttpEntity<>(headers), String.class);
        // 候选组：wf9_qa 经角色、wf9_qa2 经岗位；已读标记只属于 wf9_qa
        for (String user : new String[]{"wf9_qa", "wf9_qa2"}) {
            String json = list("/task/getTasks", user);
            assertEquals(List.of(qa), read(json, "$.rows[*].id"));
            // whereRead is 1 only for wf9_qa, the user who marked the task read; wf9_qa2 sees 0
            // for the same task.
            assertEquals("wf9_qa".equals(user) ? 1 : 0, (int) read(json, "$.rows[0].whereRead"));
            // The handler of the previous node, check, is reported by nickname rather than by
            // account.
            assertEquals("核对人九", read(json, "$.rows[0].lastNodeExecutorNickName"));
        }
        // wf9_lead is not in the qa group, and two's check belongs to wf9_checker, so wf9_lead has
        // nothing to do.
        assertEquals(0, (int) read(list("/task/getTasks", "wf9_lead"), "$.total"));
        // The done list for wf9_checker holds only oneCheck, since twoCheck is still open.
        String json = list("/task/completeTask", "wf9_checker");
        assertEquals(List.of(oneCheck), read(json, "$.rows[*].id"));
        // whereRetrieve is expected to be 1 for oneCheck, whose next task qa is still unhandled.
        assertEquals(1, (int) read(json, "$.rows[0].whereRetrieve"));
        // contains checks exact order: instance two, started later, must come before one.
        assertThat(read(list("/task/applyTask", "wf9_applicant"), "$.rows[*].procInstId"), contains(two, one));

        // The task list of instance two reports the handler's nickname instead of the account.
        json = call(get("/task/process/getTaskDtoList/" + two), "admin");
        assertEquals("核对人九", read(json, "$.data[0].assigneeNick"));
        // From two's check node, both outgoing targets are listed, lead and then qa.
        json = call(get("/task/getNextUserFlowElementList/" + two + "/" + twoCheck), "wf9_checker");
        assertEquals(List.of("lead", "qa"), read(json, "$.data[*].activityId"));
        assertEquals(List.of("amount", "remark"), read(call(get("/task/formDataShowTask/" + twoCheck), "wf9_checker"), "$.data"));
        // getVariable returns the raw value as the body, here the route value lead given when two
        // was started.
        assertEquals("lead", call(get("/task/getVariable").param("taskId", twoCheck).param("key", "route"), "wf9_checker"));
        // The history variable lookup still works for the completed oneCheck.
        assertEquals("wf9_checker", read(call(get("/task/getHisVariable").param("taskId", oneCheck).param("key", "checker"), "admin"), "$[0].value"));
        // Business key key-1 resolves to oneCheck. An unknown key gives an empty body rather than
        // an error.
        assertEquals(oneCheck, call(get("/task/findTaskIdByBusinessKey/" + key + "-1"), "admin"));
        assertEquals("", call(get("/task/findTaskIdByBusinessKey/" + key + "-none"), "admin"));
        // Deletes the completed apply task of instance one from history; the count query then
        // confirms the row is gone. Anything that later counts 申请 rows in history sees one fewer.
        assertEquals("true", call(get("/task/removeHistoricTask/" + oneApply), "admin"));
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from ACT_HI_TASKINST where ID_ = ?", Integer.class, oneApply));
    }

    /**
     * These endpoints are called through mockMvc with no login user, only with the from-source
     * header.
     */
    @Test
    void externalCallsNeedTheSourceHeader() throws Exception {
        // twoCheck is wf9_checker's only open task.
        String json = mockMvc.perform(get("/task/getAccountTasks/wf9_checker").header("from-source", "qms-external")).andReturn().getResponse().getContentAsString();
        assertEquals(List.of(twoCheck), read(json, "$.data[*].id"));
        // The node URL starts with a fixed host and has two's business key, key-2, as its id
        // parameter.
        assertThat(read(json, "$.data[0].nodeUrl"), startsWith("http://localhost:8088/components/ui/lib/asyncLoadComp?id=" + key + "-2&"));
        json = mockMvc.perform(get("/task/getAccountCompleteTask/wf9_checker").header("from-source", "qms-external")).andReturn().getResponse().getContentAsString();
        assertEquals(List.of(oneCheck), read(json, "$.data[*].id"));
        json = mockMvc.perform(get("/task/getAccountTaskCount/wf9_checker").header("from-source", "qms-external")).andReturn().getResponse().getContentAsString();
        // The count matches the single open task.
        assertEquals(1, (int) read(json, "$.data"));
        // Without the header, the same call answers with code 403.
        assertEquals(403, (int) read(mockMvc.perform(get("/task/getAccountTaskCount/wf9_checker")).andReturn().getResponse().getContentAsString(), "$.code"));
    }
}
