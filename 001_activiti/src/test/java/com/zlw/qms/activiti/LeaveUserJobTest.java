/*
 * Checks that the leaver job hands the open tasks of a disabled user who has a hand-over user to
 * that hand-over user, while leaving tasks of suspended instances alone. The test seeds two
 * sys_user rows and deploys a copy of a classpath BPMN whose key and assignee are rewritten. It
 * starts three instances, suspends the third, and then calls processLeaveUserWorkItems directly
 * instead of going through the scheduler. The fields deploymentId and instances carry per-test
 * state into cleanUp, which runs after each test to remove form records, the deployment and the
 * seeded users.
 */
package com.zlw.qms.activiti;

import com.xxl.job.core.biz.model.ReturnT;
import com.zlw.qms.activiti.flow.service.impl.ActTaskServiceImpl;
import com.zlw.qms.common.core.context.LoginUserHolder;
import org.activiti.engine.RuntimeService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.security.core.context.SecurityContextHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 离职转办任务：离职人员（停用且有交接人）的待办转给交接人，挂起的任务跳过，其余照转
 */
class LeaveUserJobTest extends BaseActivitiTest {

    @Autowired
    private ActTaskServiceImpl actTaskService;

    @Autowired
    private RuntimeService runtimeService;

    private String deploymentId;

    private final List<String> instances = new ArrayList<>();

    /**
     * Runs after every test, even a failed one, so the seeded users and deployment do not leak
     * into the next run; form-data rows are deleted per instance id because they are stored
     * outside the engine tables.
     */
    @AfterEach
    void cleanUp() throws Exception {
        for (String procInstId : instances) {
            jdbcTemplate.update("delete from act_workflow_formdata where proc_inst_id = ?", procInstId);
        }
        // Stays null when the test stops before the deployment lookup, so there is nothing to
        // remove through the endpoint.
        if (deploymentId != null) {
            mockMvc.perform(get("/processDefinition/remove/" + deploymentId).header("Authorization", login("admin")));
        }
        jdbcTemplate.update("delete from sys_user where user_name in ('wf10t_left', 'wf10t_dep')");
    }

    @Test
    void openTasksOfLeaversGoToTheirConnectUser() throws Exception {
        jdbcTemplate.update("insert into sys_user(dept_id, user_name, nick_name, status) values (100, 'wf10t_dep', '交接人十', '0')");
        // Status '1' together with a connect_user pointing at the row above is what marks this
        // user as a leaver; the receiving user has status '0' and no connect_user.
        jdbcTemplate.update("insert into sys_user(dept_id, user_name, nick_name, status, connect_user) values (100, 'wf10t_left', '离职人十', '1', 'wf10t_dep')");
        // A random 12-hex-character suffix makes the key unique per run, for example "wf10t" plus
        // 12 characters gives a 17-character key, so repeated runs never collide on
        // ACT_RE_PROCDEF.
        String key = "wf10t" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        String bpmn = new String(new ClassPathResource("bpmn/wf10_leave.bpmn").getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String admin = login("admin");
        // The first replace renames the process key; the second points the task assignee at the
        // seeded leaver, so every started instance waits on wf10t_left.
        mockMvc.perform(post("/processDefinition/addDeploymentByString").param("stringBPMN", bpmn.replace("wf10_leave", key)
                .replace("wf10_left", "wf10t_left")).header("Authorization", admin));
        deploymentId = jdbcTemplate.queryForObject("select DEPLOYMENT_ID_ from ACT_RE_PROCDEF where KEY_ = ?", String.class, key);
        for (int i = 0; i < 3; i++) {
            // Business keys are key-0, key-1 and key-2, and the response body is the raw process
            // instance id, which is stored for the checks and for cleanUp.
            instances.add(mockMvc.perform(get("/processInst/getProcessInstId/" + key + "-" + i + "/" + key).header("Authorization", admin))
                    .andReturn().getResponse().getContentAsString());
        }
        // Suspending the third instance gives the job one task it must skip.
        runtimeService.suspendProcessInstanceById(instances.get(2));

        // The job is called with a null parameter and must report ReturnT.SUCCESS_CODE.
        assertEquals(ReturnT.SUCCESS_CODE, actTaskService.processLeaveUserWorkItems(null).getCode());

        for (int i = 0; i < 3; i++) {
            // queryForMap needs exactly one running task per instance, which holds because each
            // instance sits on its first user task.
            Map<String, Object> task = jdbcTemplate.queryForMap("select ID_, ASSIGNEE_, OWNER_ from ACT_RU_TASK where PROC_INST_ID_ = ?", instances.get(i));
            List<Map<String, Object>> records = jdbcTemplate.queryForList("select is_agree, idea, create_id, create_by from act_workflow_formdata "
                    + "where task_id = ?", task.get("ID_"));
            if (i < 2) {
                assertEquals(List.of("wf10t_dep", "wf10t_dep"), List.of(task.get("ASSIGNEE_"), task.get("OWNER_")));
                // The record has is_agree 2 with the idea 离职转办, and its creator fields carry the
                // leaver's user name and nick name, so the hand-over is recorded as done by the
                // leaver.
                assertEquals(List.of(Map.of("is_agree", 2, "idea", "离职转办", "create_id", "wf10t_left", "create_by", "离职人十")), records);
            } else {
                // 挂起的任务留给离职人员，也不留转办记录
                assertEquals("wf10t_left", task.get("ASSIGNEE_"));
                assertEquals(List.of(), records);
            }
        }
        // 办完后不留身份
        assertNull(SecurityContextHolder.getContext().getAuthentication());
        // Both identity holders must be empty after the job, so later code on the same thread does
        // not run as the leaver.
        assertNull(LoginUserHolder.get());
    }
}
