/*
 * Walks instances from start to archive through the HTTP API. It covers a start where the first
 * node is completed at once, a trigger start where it stays open, and a sub-workflow started by
 * key. It also covers approval by assignee and by candidate claim, a countersign that runs until
 * the instance ends, and a compete task that can be claimed only once. Each test starts its own
 * instance and checks the replies against act_workflow_formdata rows and the engine history
 * tables.
 */
package com.zlw.qms.activiti;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * 发起（办完首节点、触发、按 key 发起）、审批（办理人、候选人先认领、会签到归档）、竞争领办、按任务自身变量完成
 */
class TaskStartApproveTest extends BaseTaskTest {

    @Test
    void startAndApproveUntilArchived() throws Exception {
        // isOneNode 1 completes the apply node during start, so the reply already points at check
        // for the checker variable. Route qa decides the gateway that follows check.
        String json = postJson("/task/createAndStartProcessInstance", "wf9_applicant", String.format("{\"definitionKey\":\"%s\",\"title\":\"标题甲\","
                + "\"businessKey\":\"%s-a\",\"isOneNode\":1,\"variables\":{\"createId\":\"wf9_applicant\",\"checker\":\"wf9_checker\",\"route\":\"qa\"}}", key, key));
        assertEquals("check", read(json, "$.data[0].activityId"));
        assertEquals("wf9_checker", read(json, "$.data[0].assignee"));
        String procInstId = read(json, "$.data[0].procInstId");
        // queryForMap expects exactly one formdata row at this point: the apply record, flagged
        // first_apply 1 and carrying the title and the starter's nickname.
        Map<String, Object> first = jdbcTemplate.queryForMap("select * from act_workflow_formdata where proc_inst_id = ?", procInstId);
        assertEquals(1, first.get("first_apply"));
        assertEquals("申请", first.get("task_node_name"));
        assertEquals("标题甲", first.get("instance_name"));
        assertEquals("申请人九", first.get("create_by"));
        assertEquals("QMS", first.get("department_unit"));
        // The engine's start user is the caller.
        assertEquals("wf9_applicant", jdbcTemplate.queryForObject("select START_USER_ID_ from ACT_HI_PROCINST where ID_ = ?", String.class, procInstId));

        // A createId that names someone other than the caller is rejected.
        String other = String.format("{\"definitionKey\":\"%s\",\"isOneNode\":1,\"variables\":{\"createId\":\"wf9_lead\"}}", key);
        assertEquals("发起实例失败：非本人的流程数据不能进行数据提交操作,请检查一下数据权限是否出现问题!",
                read(postJson("/task/createAndStartProcessInstance", "wf9_applicant", other), "$.msg"));
        // Without variables there is no participant, so the start fails.
        assertEquals("发起实例失败：流程参与者为空!", read(postJson("/task/createAndStartProcessInstance", "wf9_applicant",
                "{\"definitionKey\":\"" + key + "\",\"isOneNode\":1}"), "$.msg"));

        // 办理人审批，经网关到候选组任务；候选组成员（岗位）审批时先认领
        String check = tasks(procInstId).get(0);
        // amount 3 is sent as form data, and the reply shows qa, the route chosen at the gateway.
        json = approve("wf9_checker", check, "{\"amount\":3}");
        assertEquals("qa", read(json, "$.data[0].activityId"));
        assertEquals(1, record(check).get("is_agree"));
        assertEquals("意见wf9_checker", record(check).get("idea"));
        String qa = tasks(procInstId).get(0);
        // wf9_qa2, a candidate through its post, approves the unclaimed qa task. History then
        // shows the task assigned to wf9_qa2, and the next countersign tasks go to wf9_qa and
        // wf9_qa2.
        json = approve("wf9_qa2", qa, SIGNERS);
        assertThat(read(json, "$.data[*].assignee"), containsInAnyOrder("wf9_qa", "wf9_qa2"));
        assertEquals("wf9_qa2", jdbcTemplate.queryForObject("select ASSIGNEE_ from ACT_HI_TASKINST where ID_ = ?", String.class, qa));
        // The qa task is already finished, so a second approval returns code 500.
        assertEquals(500, (int) read(approve("wf9_qa", qa, SIGNERS), "$.code"));

        List<String> signs = tasks(procInstId);
        // After the first of the two countersign approvals, the reply lists a single entry.
        assertEquals(1, (int) read(approve("wf9_qa", signs.get(0), SIGNERS), "$.data.length()"));
        json = approve("wf9_qa2", signs.get(1), SIGNERS);
        // The last approval ends the instance with the message 已归档 and sets an end time.
        assertEquals("已归档", read(json, "$.msg"));
        assertNotNull(jdbcTemplate.queryForObject("select END_TIME_ from ACT_HI_PROCINST where ID_ = ?", Object.class, procInstId));
        // Five formdata rows are expected: apply, check, qa and the two countersign approvals.
        assertEquals(5, jdbcTemplate.queryForObject("select count(*) from act_workflow_formdata where proc_inst_id = ?", Integer.class, procInstId));
    }

    @Test
    void triggerStartByKeyAndFinishWithOwnVariables() throws Exception {
        String body = String.format("{\"definitionKey\":\"%s\",\"title\":\"触发\",\"businessKey\":\"%s-t\",\"variables\":"
                + "{\"createId\":\"wf9_applicant\",\"checker\":\"wf9_checker\",\"route\":\"lead\"}}", key, key);
        // Without isOneNode, the apply node stays open for wf9_applicant, the createId variable.
        String json = postJson("/task/triggerAndStartProcessInstance", "wf9_lead", body);
        assertEquals("apply", read(json, "$.data[0].activityId"));
        assertEquals("wf9_applicant", read(json, "$.data[0].assignee"));
        String procInstId = read(json, "$.data[0].procInstId");
        // Here the engine's start user is the trigger caller wf9_lead, not createId.
        assertEquals("wf9_lead", jdbcTemplate.queryForObject("select START_USER_ID_ from ACT_HI_PROCINST where ID_ = ?", String.class, procInstId));

        // 完成当前工作项：用任务自身的变量（checker）
        json = call(get("/task/finishWorkItem").param("taskId", tasks(procInstId).get(0)), "wf9_applicant");
        // Only the task id is sent, and the next assignee wf9_checker comes from the checker
        // variable set at start.
        assertEquals("wf9_checker", read(json, "$[0].assignee"));
        assertEquals("check", read(json, "$[0].activityId"));

        // A fresh key keeps the sub-workflow deployment apart from key.
        String sub = newKey();
        deploy("wf9_sub", sub);
        // Starting the sub-workflow replies with the bare string true, and its first task goes to
        // demo_example_son.
        assertEquals("true", postJson("/task/startWorkflowSubExtension", "wf9_applicant", "{\"definitionKey\":\"" + sub + "\"}"));
        assertEquals("demo_example_son", jdbcTemplate.queryForObject("select t.ASSIGNEE_ from ACT_RU_TASK t join ACT_RE_PROCDEF d "
                + "on d.ID_ = t.PROC_DEF_ID_ where d.KEY_ = ?", String.class, sub));
        // A key that was never deployed returns code 500.
        assertEquals(500, (int) read(postJson("/task/startWorkflowSubExtension", "wf9_applicant", "{\"definitionKey\":\"" + sub + "x\"}"), "$.code"));
    }

    @Test
    void saveProcessInfoClaimsACompeteTaskOnce() throws Exception {
        // Route qa leads to the candidate-group task after check.
        String procInstId = start(key + "-c", "qa");
        approve("wf9_checker", tasks(procInstId).get(0), "{}");
        String qa = tasks(procInstId).get(0);
        // With nodeType compete, the first caller takes the task.
        String body = String.format("{\"taskId\":\"%s\",\"proInstId\":\"%s\",\"businessKey\":\"%s-c\",\"name\":\"质量审核\",\"activityId\":\"qa\","
                + "\"nodeType\":\"compete\",\"idea\":\"我来办\",\"isAgree\":1}", qa, procInstId, key);
        assertEquals(200, (int) read(postJson("/task/process/saveProcessInfo", "wf9_qa", body), "$.code"));
        // After wf9_qa submits, the running task is assigned to wf9_qa and the record keeps the
        // idea.
        assertEquals("wf9_qa", jdbcTemplate.queryForObject("select ASSIGNEE_ from ACT_RU_TASK where ID_ = ?", String.class, qa));
        assertEquals("我来办", record(qa).get("idea"));
        // The same body from wf9_qa2 is refused, because the task already has a handler.
        assertEquals("当前任务已被领办!", read(postJson("/task/process/saveProcessInfo", "wf9_qa2", body), "$.msg"));
    }
}
