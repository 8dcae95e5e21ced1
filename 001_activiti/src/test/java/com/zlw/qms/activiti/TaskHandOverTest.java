/*
 * Covers ways of handing a task to someone else: single and batch reassignment, delegation and its
 * resolution, circulation to readers, and suspending and activating a whole instance. Test data
 * comes from the BaseTaskTest helpers such as start, tasks, call, postJson, record and read, with
 * the user name to act as passed to call and postJson. runTask reads a task's assignee, owner and
 * delegation state straight from ACT_RU_TASK so the checks do not go through the endpoints under
 * test. Output capture lets the last test find the line a task listener prints when a task is
 * activated.
 */
package com.zlw.qms.activiti;

import org.activiti.engine.HistoryService;
import org.activiti.engine.RuntimeService;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 转办（单个、批量）、委托与归还、传阅（待阅、已阅）、挂起与激活（任务监听器记下激活的任务）
 */
@ExtendWith(OutputCaptureExtension.class)
class TaskHandOverTest extends BaseTaskTest {

    @Autowired
    private RuntimeService runtimeService;

    @Autowired
    private HistoryService historyService;

    /**
     * queryForMap needs exactly one row, so the task must still be running.
     */
    private Map<String, Object> runTask(String taskId) {
        return jdbcTemplate.queryForMap("select ASSIGNEE_, OWNER_, DELEGATION_ from ACT_RU_TASK where ID_ = ?", taskId);
    }

    @Test
    void reassignDelegateAndResolve() throws Exception {
        // Three instances are started and the first task of each is kept, so every action below
        // works on its own task.
        String a = tasks(start(key + "-a", "lead")).get(0), b = tasks(start(key + "-b", "lead")).get(0), c = tasks(start(key + "-c", "lead")).get(0);
        String reassign = "/task/process/reassignWorkItem";
        // Reassignment moves the task to wf9_lead and makes wf9_lead both assignee and owner, and
        // leaves a record with is_agree 2.
        assertEquals("true", call(post(reassign).param("taskId", a).param("userId", "wf9_lead").param("idea", "请组长办"), "wf9_checker"));
        assertEquals("wf9_lead", runTask(a).get("ASSIGNEE_"));
        assertEquals("wf9_lead", runTask(a).get("OWNER_"));
        assertEquals(2, record(a).get("is_agree"));
        // wf9_checker no longer holds the task, so a second reassignment answers false.
        assertEquals("false", call(post(reassign).param("taskId", a).param("userId", "wf9_lead").param("idea", "再转"), "wf9_checker"));

        // 批量转办：其中一个任务不存在时其余照转，结果为 false
        assertEquals("false", call(post(reassign + "Batch").param("taskIds", b, c, "no-such-task").param("userId", "wf9_lead2")
                .param("idea", "批量"), "wf9_checker"));
        // b and c are still handed over even though the whole batch answers false.
        assertEquals("wf9_lead2", runTask(b).get("ASSIGNEE_"));
        assertEquals("wf9_lead2", runTask(c).get("ASSIGNEE_"));

        assertEquals("true", call(post("/task/process/delegateWorkItem").param("taskId", b).param("userId", "wf9_lead")
                .param("idea", "请帮看").param("approveId", ""), "wf9_lead2"));
        assertEquals("wf9_lead", runTask(b).get("ASSIGNEE_"));
        assertEquals("PENDING", runTask(b).get("DELEGATION_"));
        assertEquals(4, record(b).get("is_agree"));
        String resolve = "{\"taskId\":\"" + b + "\",\"idea\":\"看过\"}";
        // Resolving returns the task to the owner wf9_lead2, sets DELEGATION_ to RESOLVED and
        // leaves a record with is_agree 5; resolving again answers false.
        assertEquals("true", postJson("/task/process/resolveWorkItem", "wf9_lead", resolve));
        assertEquals("wf9_lead2", runTask(b).get("ASSIGNEE_"));
        assertEquals("RESOLVED", runTask(b).get("DELEGATION_"));
        assertEquals(5, record(b).get("is_agree"));
        assertEquals("false", postJson("/task/process/resolveWorkItem", "wf9_lead", resolve));
    }

    @Test
    void circulateGivesEachReaderAReadTask() throws Exception {
        String bk = key + "-read";
        // Counts historic qms_circulate instances by name, which shows whether a circulation
        // started anything.
        String count = "select count(*) from ACT_HI_PROCINST p join ACT_RE_PROCDEF d on d.ID_ = p.PROC_DEF_ID_ where d.KEY_ = 'qms_circulate' and p.NAME_ = ?";
        call(post("/task/process/circulateWorkItem").param("deploymentId", deploymentId).param("businessKey", bk).param("title", bk)
                .param("userIds", "wf9_qa", "wf9_qa2"), "wf9_applicant");
        // An empty reader list must start no circulation instance, which the zero count below
        // checks.
        call(post("/task/process/circulateWorkItem").param("deploymentId", deploymentId).param("businessKey", bk).param("title", bk + "-none")
                .param("userIds", ""), "wf9_applicant");
        // The instance is found by its name; the finally block deletes it from runtime and
        // history, so the name is left unused.
        String procInstId = jdbcTemplate.queryForObject("select ID_ from ACT_HI_PROCINST where NAME_ = ?", String.class, bk);
        try {
            assertEquals(0, jdbcTemplate.queryForObject(count, Integer.class, bk + "-none"));
            String json = call(get("/task/getReadTasks").param("name", bk), "wf9_qa");
            assertEquals(1, (int) read(json, "$.total"));
            assertEquals(bk, read(json, "$.rows[0].businessKey"));
            // Finishing wf9_qa's read task removes it from wf9_qa's list only, while wf9_qa2 still
            // has one, so each reader gets a separate task.
            call(get("/task/finishWorkItem").param("taskId", (String) read(json, "$.rows[0].id")), "wf9_qa");
            assertEquals(0, (int) read(call(get("/task/getReadTasks").param("name", bk), "wf9_qa"), "$.total"));
            assertEquals(1, (int) read(call(get("/task/getReadTasks").param("name", bk), "wf9_qa2"), "$.total"));
            // The finished task shows up in wf9_qa's completed read list under the name 传阅.
            assertEquals("传阅", read(call(get("/task/completeReadTasks").param("name", bk), "wf9_qa"), "$.rows[0].name"));
        } finally {
            runtimeService.deleteProcessInstance(procInstId, "test");
            historyService.deleteHistoricProcessInstance(procInstId);
        }
    }

    @Test
    void suspendAndActivateAnInstance(CapturedOutput output) throws Exception {
        String procInstId = start(key + "-s", "lead");
        String url = "/task/process/%sProcessInstanceById/" + procInstId;
        assertEquals(true, read(call(get(String.format(url, "suspend")), "wf9_applicant"), "$.data"));
        // SUSPENSION_STATE_ 2 means suspended and 1 means active.
        assertEquals(2, jdbcTemplate.queryForObject("select SUSPENSION_STATE_ from ACT_RU_TASK where PROC_INST_ID_ = ?", Integer.class, procInstId));
        // Suspending an instance that is already suspended returns the engine's error text in msg.
        assertTrue(read(call(get(String.format(url, "suspend")), "wf9_applicant"), "$.msg").toString().contains("already in state 'suspended'"));
        assertEquals(true, read(call(get(String.format(url, "activate")), "wf9_applicant"), "$.data"));
        List<String> tasks = tasks(procInstId);
        assertEquals(1, jdbcTemplate.queryForObject("select SUSPENSION_STATE_ from ACT_RU_TASK where ID_ = ?", Integer.class, tasks.get(0)));
        // The listener output must contain its message and the id of the task that was activated.
        assertTrue(output.getOut().contains("task is activated") && output.getOut().contains(tasks.get(0)));
    }
}
