/*
 * Covers moving an instance sideways or backwards and ending it. This includes a jump to a named
 * node, termination by execution, retrieval of a completed task to its own node, the refusals for
 * the first, multi-person and countersign nodes, and discard. Each test starts its own instance
 * and asserts both the JSON reply and the engine tables read with jdbcTemplate.
 */
package com.zlw.qms.activiti;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 跳转、取回（及首节点、会签节点、多人节点的拒绝）、终止、废弃
 */
class TaskRouteTest extends BaseTaskTest {

    /**
     * Posts the retrieval body: the id of the historic task to pull back, the deployment, and the
     * target activity id.
     */
    private String retrieve(String user, String historicTaskId, String activityId) throws Exception {
        return postJson("/task/process/retrievalWorkItem", user, String.format("{\"id\":\"%s\",\"deploymentId\":\"%s\",\"activityId\":\"%s\"}",
                historicTaskId, deploymentId, activityId));
    }

    /**
     * Ordering by start time and then by name keeps the list stable when two tasks start at the
     * same instant.
     */
    private List<String> historyNames(String procInstId) {
        return jdbcTemplate.queryForList("select NAME_ from ACT_HI_TASKINST where PROC_INST_ID_ = ? order by START_TIME_, NAME_", String.class, procInstId);
    }

    @Test
    void jumpThenTerminate() throws Exception {
        String procInstId = start(key + "-j", "lead");
        String check = tasks(procInstId).get(0);
        // Jumping from check to qa returns the new qa task.
        String json = call(get("/task/process/jumpWorkItem/" + check + "/qa"), "wf9_checker");
        assertEquals("qa", read(json, "$.data[0].activityId"));
        // The skipped check task is closed in history with the delete reason jump.
        assertEquals("jump", jdbcTemplate.queryForObject("select DELETE_REASON_ from ACT_HI_TASKINST where ID_ = ?", String.class, check));
        String qa = tasks(procInstId).get(0);
        // An unknown target key comes back as a message in the reply, not as an HTTP error.
        assertEquals("cannot find FlowElement for targetTaskKey:[nowhere]", read(call(get("/task/process/jumpWorkItem/" + qa + "/nowhere"), "wf9_qa"), "$.msg"));

        // Termination takes an execution id, which is read from the runtime task row.
        String executionId = jdbcTemplate.queryForObject("select EXECUTION_ID_ from ACT_RU_TASK where ID_ = ?", String.class, qa);
        assertEquals(200, (int) read(call(get("/task/process/termination").param("executionId", executionId), "wf9_qa"), "$.code"));
        // Afterwards no runtime execution remains, and history records 流程终止 as the reason.
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from ACT_RU_EXECUTION where PROC_INST_ID_ = ?", Integer.class, procInstId));
        assertEquals("流程终止", jdbcTemplate.queryForObject("select DELETE_REASON_ from ACT_HI_PROCINST where ID_ = ?", String.class, procInstId));
        // A second termination of the same execution fails, and its message starts with the
        // failure prefix.
        assertTrue(read(call(get("/task/process/termination").param("executionId", executionId), "wf9_qa"), "$.msg").toString().startsWith("流程终止失败！原因："));
    }

    @Test
    void retrieveToMyNodeButNotFirstCountersignOrMultiUserNodes() throws Exception {
        String procInstId = start(key + "-r", "lead");
        // apply is already completed, so its id comes from history.
        String apply = jdbcTemplate.queryForObject("select ID_ from ACT_HI_TASKINST where PROC_INST_ID_ = ? and TASK_DEF_KEY_ = 'apply'", String.class, procInstId);
        String check = tasks(procInstId).get(0);
        approve("wf9_checker", check, "{}");
        // wf9_checker pulls the finished check task back while the next node is still open.
        String json = retrieve("wf9_checker", check, "check");
        assertEquals("check", read(json, "$.data[0].activityId"));
        assertEquals("wf9_checker", read(json, "$.data[0].assignee"));
        // History holds exactly one 申请 row and one 核对 row. The retrieval therefore leaves no row
        // for the node it pulled back from and no second check row.
        assertEquals(List.of("申请", "核对"), historyNames(procInstId));

        assertEquals("首节点无法撤回,若要撤回该节点请联系管理员【挂起】该流程!", read(retrieve("wf9_applicant", apply, "apply"), "$.msg"));
        approve("wf9_checker", tasks(procInstId).get(0), "{}");
        String lead = tasks(procInstId).get(0);
        approve("wf9_lead", lead, SIGNERS);
        // The lead node has several handlers, so retrieving its task is refused.
        assertEquals("多人办理任务不支持该操作!", read(retrieve("wf9_lead", lead, "lead"), "$.msg"));
        String sign = tasks(procInstId).get(0);
        approve("wf9_qa", sign, SIGNERS);
        // sign is a countersign node, and retrieving it is refused with its own message.
        assertEquals("当前节点为会签节点不支持该操作!", read(retrieve("wf9_qa", sign, "sign"), "$.msg"));

        // 废弃：删除实例，申请记录改为废弃（3）
        String applyRecord = jdbcTemplate.queryForObject("select id from act_workflow_formdata where task_id = ?", String.class, apply);
        // The open task left after these approvals is discarded by wf9_qa2, with the apply
        // record's id passed as approveId.
        String last = tasks(procInstId).get(0);
        json = call(post("/task/process/discard").param("taskId", last).param("approveId", applyRecord).param("idea", "作废"), "wf9_qa2");
        assertEquals(true, read(json, "$.data"));
        // The record for last gets is_agree 3, and the process history takes the idea 作废 as its
        // delete reason.
        assertEquals(3, record(last).get("is_agree"));
        assertEquals("作废", jdbcTemplate.queryForObject("select DELETE_REASON_ from ACT_HI_PROCINST where ID_ = ?", String.class, procInstId));
        json = call(post("/task/process/discard").param("taskId", last).param("approveId", applyRecord).param("idea", "再作废"), "wf9_qa2");
        // Discarding an already discarded instance returns false in data rather than an error
        // code.
        assertEquals(false, read(json, "$.data"));
    }
}
