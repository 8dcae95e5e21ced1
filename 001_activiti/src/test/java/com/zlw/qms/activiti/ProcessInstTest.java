/*
 * Covers the process-instance endpoints: starting by business key, the running, suspended and
 * historic lists, the node list of a definition, lookup by business key, renaming and the removal
 * endpoints. One definition is deployed and three instances are started: the first is run to its
 * end, the second is suspended and the third stays running, so each list has a known content.
 * start wraps the start endpoint, whose body is the new instance id. A last part deploys the
 * template under the key process_leave and checks that its instances are left out of both lists.
 */
package com.zlw.qms.activiti;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.nio.charset.StandardCharsets;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * 流程实例：发起、运行中/挂起/历史列表、节点列表、按业务主键查实例（含已结束）、改名、删除
 */
class ProcessInstTest extends BaseActivitiTest {

    @Autowired
    private RuntimeService runtimeService;

    @Autowired
    private TaskService taskService;

    private String start(String auth, String businessKey, String key) throws Exception {
        return mockMvc.perform(get("/processInst/getProcessInstId/" + businessKey + "/" + key).header("Authorization", auth))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    @Test
    void startListRenameAndRemoveInstances() throws Exception {
        String auth = login("admin");
        String key = ProcessDefinitionTest.newKey();
        String bk1 = key + "-1", bk2 = key + "-2";
        mockMvc.perform(post("/processDefinition/addDeploymentByString").param("stringBPMN", ProcessDefinitionTest.bpmn(key))
                .header("Authorization", auth));
        String procDefId = jdbcTemplate.queryForObject("select ID_ from ACT_RE_PROCDEF where KEY_ = ?", String.class, key);
        // first and second share business key bk1, while third has bk2.
        String first = start(auth, bk1, key), second = start(auth, bk1, key), third = start(auth, bk2, key);
        runtimeService.suspendProcessInstanceById(second);
        // 第一个实例办完两个任务而结束
        for (int i = 0; i < 2; i++) {
            // The running task is looked up again on each pass; finishing apply and then approve
            // ends the first instance.
            taskService.complete(taskService.createTaskQuery().processInstanceId(first).singleResult().getId());
        }

        // The running list holds only active instances: first has ended and second is suspended,
        // so only third appears, waiting on admin.
        mockMvc.perform(get("/processInst/list").param("deploymentID", procDefId).header("Authorization", auth))
                .andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.rows[0].id").value(third))
                .andExpect(jsonPath("$.rows[0].assignee").value("admin"));
        // suspended=true switches the list to suspended instances, so only second appears.
        mockMvc.perform(get("/processInst/list").param("deploymentID", procDefId).param("suspended", "true").header("Authorization", auth))
                .andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.rows[0].id").value(second));
        // The historic list counts all three instances, ended or not.
        mockMvc.perform(get("/processInst/historicList").param("deploymentID", procDefId).header("Authorization", auth))
                .andExpect(jsonPath("$.total").value(3));
        mockMvc.perform(get("/processInst/getProcessDefinitionTaskList/" + procDefId).header("Authorization", auth))
                .andExpect(jsonPath("$.data[*].activityId").value(org.hamcrest.Matchers.contains("apply", "approve")));
        // Lookup by business key also returns the ended first instance.
        mockMvc.perform(get("/processInst/getProcessInstIds/" + bk1).header("Authorization", auth))
                .andExpect(jsonPath("$").value(org.hamcrest.Matchers.containsInAnyOrder(first, second)));

        mockMvc.perform(post("/processInst/setProcessInstanceName").param("proInstId", third).param("title", "标题甲")
                .header("Authorization", auth)).andExpect(jsonPath("$.data").value(true));
        mockMvc.perform(get("/processInst/list").param("instanceName", "标题").param("deploymentID", procDefId).header("Authorization", auth))
                .andExpect(jsonPath("$.rows[0].name").value("标题甲"));
        // An unknown instance id makes renaming answer false instead of failing.
        mockMvc.perform(post("/processInst/setProcessInstanceName").param("proInstId", "no-such-instance").param("title", "x")
                .header("Authorization", auth)).andExpect(jsonPath("$.data").value(false));

        // 删除运行中实例；已删的再删报错；已结束实例删历史；按业务主键删两次都成功
        mockMvc.perform(get("/processInst/removeProcessInstance/" + third).header("Authorization", auth)).andExpect(jsonPath("$").value(true));
        // Removing an instance that is already gone answers code 500.
        mockMvc.perform(get("/processInst/removeProcessInstance/" + third).header("Authorization", auth)).andExpect(jsonPath("$.code").value(500));
        mockMvc.perform(get("/processInst/removeHistoricProcessInstance/" + first).header("Authorization", auth)).andExpect(jsonPath("$").value(true));
        // After the history of first is removed, bk1 only finds second.
        mockMvc.perform(get("/processInst/getProcessInstIds/" + bk1).header("Authorization", auth)).andExpect(jsonPath("$").value(org.hamcrest.Matchers.contains(second)));
        for (int i = 0; i < 2; i++) {
            // Several business keys can be given separated by commas; the second pass finds
            // nothing left and must still answer true.
            mockMvc.perform(get("/processInst/removeBusinessKeyInstance/" + bk1 + "," + bk2).header("Authorization", auth))
                    .andExpect(jsonPath("$.data").value(true));
        }
        mockMvc.perform(get("/processInst/historicList").param("deploymentID", procDefId).header("Authorization", auth))
                .andExpect(jsonPath("$.total").value(0));
        // The deployment is looked up from the definition id and removed before the process_leave
        // part begins.
        mockMvc.perform(get("/processDefinition/remove/" + jdbcTemplate.queryForObject("select DEPLOYMENT_ID_ from ACT_RE_PROCDEF where ID_ = ?",
                String.class, procDefId)).header("Authorization", auth));

        // process_leave 的实例既不列出也不计入总数
        mockMvc.perform(post("/processDefinition/addDeploymentByString").param("stringBPMN", ProcessDefinitionTest.bpmn("process_leave")).header("Authorization", auth));
        // Ordering by VERSION_ descending picks the newest definition when process_leave was
        // deployed before.
        String leaveDefId = jdbcTemplate.queryForObject("select ID_ from ACT_RE_PROCDEF where KEY_ = 'process_leave' order by VERSION_ desc limit 1", String.class);
        start(auth, key + "-3", "process_leave");
        for (String list : new String[]{"list", "historicList"}) {
            mockMvc.perform(get("/processInst/" + list).param("deploymentID", leaveDefId).header("Authorization", auth)).andExpect(jsonPath("$.total").value(0));
        }
        mockMvc.perform(get("/processDefinition/remove/" + jdbcTemplate.queryForObject("select DEPLOYMENT_ID_ from ACT_RE_PROCDEF where ID_ = ?",
                String.class, leaveDefId)).header("Authorization", auth));
    }
}
