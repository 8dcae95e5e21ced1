/*
 * Exercises the read-router endpoints for circulated tasks end to end. It creates two reader users
 * and deploys a renamed copy of the leave BPMN through the HTTP API. It then puts a view URL on
 * the form config stored for that deployment and circulates a work item to both readers. Finally
 * it checks that the open-task router, and after finishing the history router, return the
 * deployment, business key, readers and view URL. The test and cleanUp share deploymentId and
 * READERS.
 */
package com.zlw.qms.activiti;

import com.zlw.qms.activiti.configuration.domain.ActivitiFormInfoConfig;
import com.zlw.qms.activiti.configuration.service.IActivitiFormInfoConfigService;
import org.activiti.engine.HistoryService;
import org.activiti.engine.RuntimeService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * 传阅任务的表单路由：待阅任务取运行中的变量，已阅任务取历史变量，加上所传部署的表单查看地址
 */
class ActivitiCommonTest extends BaseActivitiTest {
    /**
     * The two reader names feed SQL "in (?, ?)" clauses, so the array must keep exactly two
     * entries or those queries need more placeholders.
     */
    private static final String[] READERS = {"wf10t_reader1", "wf10t_reader2"};

    @Autowired
    private IActivitiFormInfoConfigService formInfoConfigService;

    @Autowired
    private RuntimeService runtimeService;

    @Autowired
    private HistoryService historyService;

    /**
     * Set once the deployment is found. It stays null if the test failed before that point, and
     * cleanUp then skips the remove call.
     */
    private String deploymentId;

    @AfterEach
    void cleanUp() throws Exception {
        // Instances are found through task history rather than ACT_RU_TASK, so instances whose
        // reader tasks were already finished are cleaned as well. "distinct" stops one instance
        // holding tasks for both readers from being handled twice.
        for (String procInstId : jdbcTemplate.queryForList("select distinct PROC_INST_ID_ from ACT_HI_TASKINST where ASSIGNEE_ in (?, ?)",
                String.class, (Object[]) READERS)) {
            // The runtime delete runs only for instances still active. The history delete follows
            // for every instance either way.
            if (runtimeService.createProcessInstanceQuery().processInstanceId(procInstId).count() > 0) {
                runtimeService.deleteProcessInstance(procInstId, "test");
            }
            historyService.deleteHistoricProcessInstance(procInstId);
        }
        if (deploymentId != null) {
            // Removes the deployment through the application's own endpoint as admin. The response
            // is not checked.
            mockMvc.perform(get("/processDefinition/remove/" + deploymentId).header("Authorization", login("admin")));
        }
        // Users go last, after the tasks and instances assigned to them are gone.
        jdbcTemplate.update("delete from sys_user where user_name in (?, ?)", (Object[]) READERS);
    }

    @Test
    void readRouterOfOpenAndFinishedReadTasks() throws Exception {
        for (String reader : READERS) {
            jdbcTemplate.update("insert into sys_user(dept_id, user_name, nick_name, status) values (100, ?, '传阅人', '0')", reader);
        }
        // 被传阅的业务流程：部署时存下表单配置，填上查看地址
        String key = "wf10t" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        // Every "wf10_leave" in the BPMN becomes a fresh key such as "wf10t" plus 12 hex chars
        // from a UUID, so the ACT_RE_PROCDEF lookup by KEY_ finds only this run's definition.
        String bpmn = new String(new ClassPathResource("bpmn/wf10_leave.bpmn").getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String admin = login("admin");
        mockMvc.perform(post("/processDefinition/addDeploymentByString").param("stringBPMN", bpmn.replace("wf10_leave", key)).header("Authorization", admin));
        // queryForObject throws if the deployment produced no row, which fails the test here
        // instead of later.
        deploymentId = jdbcTemplate.queryForObject("select DEPLOYMENT_ID_ from ACT_RE_PROCDEF where KEY_ = ?", String.class, key);
        ActivitiFormInfoConfig formConfig = new ActivitiFormInfoConfig();
        // Deployment is expected to have created one form config row. Only its id and nodeViewUrl
        // are set before it is saved through the service.
        formConfig.setId(jdbcTemplate.queryForObject("select id from activiti_form_info_config where deployment_id = ?", String.class, deploymentId));
        formConfig.setNodeViewUrl("/qms/wf10/view");
        formInfoConfigService.saveActFormInfoConfig(formConfig);

        mockMvc.perform(post("/task/process/circulateWorkItem").param("deploymentId", deploymentId).param("businessKey", key + "-bk")
                .param("title", "传阅十").param("userIds", READERS).header("Authorization", admin)).andExpect(jsonPath("$.data").value(true));
        // Ordering by ASSIGNEE_ puts "wf10t_reader1" before "wf10t_reader2", so reads.get(0) is
        // the first reader's task and matches the reader1 token.
        List<String> reads = jdbcTemplate.queryForList("select ID_ from ACT_RU_TASK where ASSIGNEE_ in (?, ?) order by ASSIGNEE_",
                String.class, (Object[]) READERS);
        String reader1 = login(READERS[0]);

        // The open-task router must list both readers in circulateList, in READERS order.
        mockMvc.perform(get("/activitiCommon/getReadRouter").param("taskId", reads.get(0)).header("Authorization", reader1))
                .andExpect(jsonPath("$.data.deploymentId").value(deploymentId))
                .andExpect(jsonPath("$.data.businessKey").value(key + "-bk"))
                .andExpect(jsonPath("$.data.circulateList").value(contains(READERS)))
                .andExpect(jsonPath("$.data.nodeViewUrl").value("/qms/wf10/view"));

        // 阅毕后：历史路由取得同样的变量（也有值为空的变量）；运行中的路由已取不到这个任务
        runtimeService.setVariable(jdbcTemplate.queryForObject("select PROC_INST_ID_ from ACT_RU_TASK where ID_ = ?", String.class, reads.get(0)), "remark", null);
        // Finishing moves the task out of ACT_RU_TASK into history. The remark variable set to
        // null just before gives the history router a variable with no value to carry.
        mockMvc.perform(get("/task/finishWorkItem").param("taskId", reads.get(0)).header("Authorization", reader1));
        // The history router reports circulateUser as the single reader who finished the task, not
        // the whole list.
        mockMvc.perform(get("/activitiCommon/getHisReadRouter").param("taskId", reads.get(0)).header("Authorization", reader1))
                .andExpect(jsonPath("$.data.deploymentId").value(deploymentId))
                .andExpect(jsonPath("$.data.businessKey").value(key + "-bk"))
                .andExpect(jsonPath("$.data.circulateUser").value(READERS[0]))
                .andExpect(jsonPath("$.data.nodeViewUrl").value("/qms/wf10/view"));
        // The finished task can no longer be found at runtime, and the response is expected to
        // carry code 500.
        mockMvc.perform(get("/activitiCommon/getReadRouter").param("taskId", reads.get(0)).header("Authorization", reader1))
                .andExpect(jsonPath("$.code").value(500));
    }
}
