/*
 * Drives one wf10_record instance through approval, reassignment, delegation and resolution, then
 * a countersign node and a compete node that is jumped back to and picked again. It checks what
 * the flow-record endpoints report: the per-task view of records, per-node entries, the current
 * draft and the view/over flags. It also checks the approvers of one node and the full list for
 * the instance. deploy() creates users and the deployment inside the test, and cleanUp after each
 * test removes approval rows, the deployment and users through the shared deploymentId.
 */
package com.zlw.qms.activiti;

import com.jayway.jsonpath.JsonPath;
import com.zlw.qms.activiti.configuration.domain.ActivitiTaskInfoConfig;
import com.zlw.qms.activiti.configuration.service.IActivitiTaskInfoConfigService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * 流转记录：审批、转办、委托与归还、会签、竞争（跳回后再领办）后的记录，节点和整个实例的审批人列表
 */
class HistoryFormDataTest extends BaseActivitiTest {
    /**
     * Renaming "wf10_" to "wf10t_" in the BPMN points its assignees at these four names. NICKS
     * gives the createBy values the assertions expect.
     */
    private static final String[] USERS = {"wf10t_app", "wf10t_lead", "wf10t_qa", "wf10t_dep"};
    private static final String[] NICKS = {"申请人十", "组长十", "质检十", "代理十"};

    @Autowired
    private IActivitiTaskInfoConfigService taskInfoConfigService;

    private String deploymentId;

    /**
     * JUnit's default per-method lifecycle gives each test a fresh instance, so logins are cached
     * within one test only.
     */
    private final Map<String, String> tokens = new HashMap<>();

    /** 建用户，按随机 key 部署 bpmn/wf10_record.bpmn（办理人换成 wf10t_ 用户），返回 key */
    private String deploy() throws Exception {
        for (int i = 0; i < USERS.length; i++) {
            // No user_id is given, so the table supplies one.
            jdbcTemplate.update("insert into sys_user(dept_id, user_name, nick_name, status) values (100, ?, ?, '0')", USERS[i], NICKS[i]);
        }
        String key = "wf10t" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        String bpmn = new String(new ClassPathResource("bpmn/wf10_record.bpmn").getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The replace order matters. "wf10_record" must become the key first; replacing "wf10_"
        // first would turn it into "wf10t_record", and the key replace would miss. The key itself
        // starts "wf10t" with no underscore, so the second replace leaves it alone.
        call(post("/processDefinition/addDeploymentByString").param("stringBPMN", bpmn.replace("wf10_record", key).replace("wf10_", "wf10t_")), "admin");
        deploymentId = jdbcTemplate.queryForObject("select DEPLOYMENT_ID_ from ACT_RE_PROCDEF where KEY_ = ?", String.class, key);
        return key;
    }

    @AfterEach
    void cleanUp() throws Exception {
        // Approval rows go before the deployment, because the subquery needs its history and
        // definition rows.
        if (deploymentId != null) {
            jdbcTemplate.update("delete from act_workflow_formdata where proc_inst_id in (select p.PROC_INST_ID_ from ACT_HI_PROCINST p "
                    + "join ACT_RE_PROCDEF d on d.ID_ = p.PROC_DEF_ID_ where d.DEPLOYMENT_ID_ = ?)", deploymentId);
            call(get("/processDefinition/remove/" + deploymentId), "admin");
        }
        // Runs even when deploy never finished, so partially created users are removed.
        jdbcTemplate.update("delete from sys_user where user_name in ('" + String.join("','", USERS) + "')");
    }

    private String token(String user) {
        return tokens.computeIfAbsent(user, this::login);
    }

    private String call(MockHttpServletRequestBuilder request, String user) throws Exception {
        return mockMvc.perform(request.header("Authorization", token(user))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    private String postJson(String url, String user, String body) throws Exception {
        return call(post(url).contentType(MediaType.APPLICATION_JSON).content(body), user);
    }

    private void approve(String user, String taskId, String idea) throws Exception {
        // The idea is spliced into the JSON unescaped, so values passed here must need no JSON
        // escaping.
        postJson("/task/process/approval", user, "{\"taskId\":\"" + taskId + "\",\"isAgree\":1,\"idea\":\"" + idea + "\"}");
    }

    private String task(String procInstId, String key, String assignee) {
        // Also accepts unassigned tasks, so a compete node's pooled task is found for any user.
        // ids.get(0) throws when nothing matches and takes the first row when several do.
        List<String> ids = jdbcTemplate.queryForList("select ID_ from ACT_RU_TASK where PROC_INST_ID_ = ? and TASK_DEF_KEY_ = ? "
                + "and (ASSIGNEE_ = ? or ASSIGNEE_ is null)", String.class, procInstId, key, assignee);
        return ids.get(0);
    }

    private String recording(String procInstId, String taskId, String user) throws Exception {
        // Asks for the record as seen by the given user, who is also the one logged in, with
        // approveType "0".
        return call(get("/historyFromData/getFlowRecording/" + procInstId).param("taskId", taskId).param("approveType", "0")
                .param("assignee", user), user);
    }

    @Test
    void recordThroughApprovalsReassignDelegateCountersignAndCompete() throws Exception {
        String key = deploy();
        // 部署存下的节点配置上标出会签和竞争节点
        for (String[] node : new String[][]{{"sign", "countersign"}, {"pick", "compete"}}) {
            ActivitiTaskInfoConfig config = new ActivitiTaskInfoConfig();
            config.setId(jdbcTemplate.queryForObject("select id from activiti_task_info_config where deployment_id = ? and node_key = ?",
                    String.class, deploymentId, node[0]));
            config.setNodeType(node[1]);
            taskInfoConfigService.saveActTaskInfoConfig(config);
        }
        // 发起并办完申请
        String started = postJson("/task/createAndStartProcessInstance", "wf10t_app", "{\"definitionKey\":\"" + key + "\",\"title\":\"流转记录十\","
                + "\"businessKey\":\"" + key + "\",\"isOneNode\":1,\"variables\":{\"createId\":\"wf10t_app\"}}");
        String pi = JsonPath.read(started, "$.data[0].procInstId");
        // The countersign node holds one task per signer, fetched separately for lead and qa.
        String leadSign = task(pi, "sign", "wf10t_lead"), qaSign = task(pi, "sign", "wf10t_qa");

        // 会签中：未到的领办、归档节点是只有类型和名称的空条目
        mockMvc.perform(get("/historyFromData/getFlowRecording/" + pi).param("taskId", qaSign).param("approveType", "0")
                        .param("assignee", "wf10t_qa").header("Authorization", token("wf10t_qa")))
                .andExpect(jsonPath("$.data.historyFormDataDTOS[*].activityId").value(contains("apply", "sign", "sign", "pick", "archive")))
                .andExpect(jsonPath("$.data.historyFormDataDTOS[3].nodeType").value("compete"))
                .andExpect(jsonPath("$.data.historyFormDataDTOS[3].activityName").value("领办"))
                .andExpect(jsonPath("$.data.historyFormDataDTOS[3].createId").doesNotExist())
                .andExpect(jsonPath("$.data.historyFormDataDTOS[4].createId").doesNotExist())
                .andExpect(jsonPath("$.data.view").value(false));

        // Lead hands the sign task to dep.
        call(post("/task/process/reassignWorkItem").param("taskId", leadSign).param("userId", "wf10t_dep").param("idea", "请代理"), "wf10t_lead");
        // 转办后原办理人只可查阅，新办理人可办
        assertEquals(List.of(true, false), List.of(JsonPath.read(recording(pi, leadSign, "wf10t_lead"), "$.data.view"),
                JsonPath.read(recording(pi, leadSign, "wf10t_dep"), "$.data.view")));
        // qa delegates to lead with an empty approveId, and lead resolves it back. Both ideas
        // later show as children of qa's sign record.
        call(post("/task/process/delegateWorkItem").param("taskId", qaSign).param("userId", "wf10t_lead").param("idea", "请协助")
                .param("approveId", ""), "wf10t_qa");
        postJson("/task/process/resolveWorkItem", "wf10t_lead", "{\"taskId\":\"" + qaSign + "\",\"idea\":\"已协助\"}");
        // Both countersign approvals complete the sign node. Lead then picks the compete task
        // first.
        approve("wf10t_dep", leadSign, "代理同意");
        approve("wf10t_qa", qaSign, "质检同意");
        approve("wf10t_lead", task(pi, "pick", "wf10t_lead"), "组长领办");
        // 归档退回领办，另一人再领办：竞争节点只留最后一个任务
        call(get("/task/process/jumpWorkItem/" + task(pi, "archive", "wf10t_app") + "/pick"), "wf10t_app");
        approve("wf10t_qa", task(pi, "pick", "wf10t_qa"), "质检领办");
        String archive = task(pi, "archive", "wf10t_app");
        // Saves a draft idea on the open archive task without completing it. That draft becomes
        // currentDataDTO, whose approveId is reused below.
        postJson("/task/process/saveProcessInfo", "wf10t_app", "{\"proInstId\":\"" + pi + "\",\"taskId\":\"" + archive
                + "\",\"name\":\"归档\",\"activityId\":\"archive\",\"isAgree\":1,\"idea\":\"待归档\"}");

        // historyDataDTOS keeps all seven records in order, including the first pick and archive.
        // historyFormDataDTOS keeps one entry per node, and the compete node keeps only qa's later
        // pick. Entry 1 is dep's approval, with lead's handover as a child of isAgree 2. Entry 2
        // carries the delegation ideas as children.
        String approveId = JsonPath.read(mockMvc.perform(get("/historyFromData/getFlowRecording/" + pi).param("taskId", archive).param("approveType", "0")
                        .param("assignee", "wf10t_app").header("Authorization", token("wf10t_app")))
                .andExpect(jsonPath("$.data.historyDataDTOS[*].activityId").value(contains("apply", "sign", "sign", "pick", "archive", "pick", "archive")))
                .andExpect(jsonPath("$.data.historyDataDTOS[*].createId").value(contains("wf10t_app", "wf10t_dep", "wf10t_qa", "wf10t_lead",
                        "wf10t_app", "wf10t_qa", "wf10t_app")))
                .andExpect(jsonPath("$.data.historyDataDTOS[1].createBy").value("代理十"))
                .andExpect(jsonPath("$.data.historyDataDTOS[1].departmentUnit").value("QMS"))
                .andExpect(jsonPath("$.data.historyDataDTOS[1].idea").value("代理同意"))
                .andExpect(jsonPath("$.data.historyDataDTOS[1].children[*].isAgree").value(contains(2)))
                .andExpect(jsonPath("$.data.historyDataDTOS[1].children[0].createBy").value("组长十"))
                .andExpect(jsonPath("$.data.historyDataDTOS[2].isAgree").value(1))
                .andExpect(jsonPath("$.data.historyDataDTOS[2].children[*].idea").value(contains("请协助", "已协助")))
                .andExpect(jsonPath("$.data.historyDataDTOS[4].createBy").value("申请人十"))
                .andExpect(jsonPath("$.data.historyFormDataDTOS[*].createId").value(contains("wf10t_app", "wf10t_dep", "wf10t_qa", "wf10t_qa", "wf10t_app")))
                .andExpect(jsonPath("$.data.historyFormDataDTOS[1].nodeType").value("countersign"))
                .andExpect(jsonPath("$.data.historyFormDataDTOS[3].idea").value("质检领办"))
                .andExpect(jsonPath("$.data.currentDataDTO.activityId").value("archive"))
                .andExpect(jsonPath("$.data.currentDataDTO.idea").value("待归档"))
                .andExpect(jsonPath("$.data.currentDataDTO.title").value("流转记录十"))
                .andExpect(jsonPath("$.data.over").value(false)).andExpect(jsonPath("$.data.view").value(false))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8), "$.data.currentDataDTO.approveId");

        // 已办的任务只可查阅；实例结束后 over
        assertEquals(true, JsonPath.read(recording(pi, qaSign, "wf10t_qa"), "$.data.view"));
        // 带上暂存意见的记录id办完归档（改这条记录）
        postJson("/task/process/approval", "wf10t_app", "{\"id\":\"" + approveId + "\",\"taskId\":\"" + archive + "\",\"isAgree\":1,\"idea\":\"已归档\"}");
        String json = recording(pi, archive, "wf10t_app");
        // Completing archive ends the instance, so over is true and view is true as well.
        assertEquals(List.of(true, true), List.of(JsonPath.read(json, "$.data.over"), JsonPath.read(json, "$.data.view")));

        // 一个节点的审批人（无意见），整个实例的审批人和意见
        mockMvc.perform(get("/historyFromData/getFlowRecording/" + pi + "/pick").header("Authorization", token("wf10t_app")))
                .andExpect(jsonPath("$.data[*].createId").value(contains("wf10t_lead", "wf10t_qa")))
                .andExpect(jsonPath("$.data[*].createBy").value(contains("组长十", "质检十")))
                .andExpect(jsonPath("$.data[*].idea").value(empty()));
        // The instance list has seven records: entry 3 is lead's first pick, and entry 6 is the
        // updated archive record.
        mockMvc.perform(get("/historyFromData/getFlowRecording").param("proInstId", pi).header("Authorization", token("wf10t_app")))
                .andExpect(jsonPath("$.data.length()").value(7))
                .andExpect(jsonPath("$.data[3].idea").value("组长领办"))
                .andExpect(jsonPath("$.data[6].idea").value("已归档"));

        // 不存在的实例：空记录
        mockMvc.perform(get("/historyFromData/getFlowRecording/no-such-instance").param("taskId", "x").param("approveType", "0")
                        .param("assignee", "wf10t_app").header("Authorization", token("wf10t_app")))
                .andExpect(jsonPath("$.data.historyDataDTOS").value(empty()))
                .andExpect(jsonPath("$.data.historyFormDataDTOS").value(empty()));
    }
}
