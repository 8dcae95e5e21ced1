/*
 * Checks that creating tasks publishes messages to a RabbitMQ direct exchange. The test binds its
 * own temporary queue and drives one instance through start, reassign, approve, jump and retrieve.
 * After each step it drains the queue and compares the new tasks' names and assignees. Each check
 * depends on the messages of the previous step having been drained first. Setting flow_qywx_close
 * to 1 in sys_config must stop publishing.
 */
package com.zlw.qms.activiti;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 推送：flow_qywx_close 为 0 时，发起、审批、跳转、转办、取回产生的任务以 JSON 发到 exchange-source / qms-max-common；为 1 时不发
 */
class TaskPushTest extends BaseTaskTest {

    @Autowired
    private AmqpAdmin amqpAdmin;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    /** 队列中属于该流程实例的消息内容，读完为止 */
    private List<JSONObject> pushed(String queue, String procInstId) {
        List<JSONObject> list = new ArrayList<>();
        Object body;
        // Receives with a one-second timeout and stops at the first null, so the loop ends once
        // the queue has stayed empty for a second. Messages for other instances are consumed and
        // dropped, not requeued.
        while ((body = rabbitTemplate.receiveAndConvert(queue, 1000)) != null) {
            // Each body is expected to be a JSON string with a data object; a body of any other
            // type fails the cast.
            JSONObject data = JSON.parseObject((String) body).getJSONObject("data");
            if (procInstId.equals(data.getString("procInstId"))) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Joins the messages as name:assignee separated by spaces, e.g. two messages give "核对:wf9_lead
     * 组长审批:wf9_lead". An empty queue gives "".
     */
    private String pushedSummary(String queue, String procInstId) {
        StringBuilder summary = new StringBuilder();
        for (JSONObject data : pushed(queue, procInstId)) {
            summary.append(data.getString("name")).append(':').append(data.getString("assignee")).append(' ');
        }
        return summary.toString().trim();
    }

    @Test
    void newTasksArePublishedUnlessSwitchedOff() throws Exception {
        String q = "wf9.push." + key;
        // The queue name is built from key, and the second argument false makes the queue
        // non-durable.
        Queue queue = new Queue(q, false);
        amqpAdmin.declareQueue(queue);
        // Only the binding is declared here, so exchange-source must already exist on the broker.
        // qms-max-common is the routing key the pushes are expected to use.
        amqpAdmin.declareBinding(BindingBuilder.bind(queue).to(new DirectExchange("exchange-source")).with("qms-max-common"));
        try {
            checkPushes(q);
        } finally {
            // Runs in finally, so the queue is deleted even when an assertion fails.
            amqpAdmin.deleteQueue(q);
        }
    }

    private void checkPushes(String q) throws Exception {

        // Starting with route lead must produce exactly one push, for the check task.
        String procInstId = start(key + "-p", "lead");
        List<JSONObject> started = pushed(q, procInstId);
        assertEquals(1, started.size());
        assertEquals("标题" + key + "-p", started.get(0).getString("title"));
        assertEquals("wf9_checker", started.get(0).getString("assignee"));
        assertEquals("WLGM", started.get(0).getString("remark"));

        String check = tasks(procInstId).get(0);
        // Reassigning check to wf9_lead publishes the same node under its new assignee.
        call(post("/task/process/reassignWorkItem").param("taskId", check).param("userId", "wf9_lead").param("idea", "转"), "wf9_checker");
        assertEquals("核对:wf9_lead", pushedSummary(q, procInstId));
        approve("wf9_lead", check, "{}");
        // The lead node has two assignees, and they arrive as one message with the assignees
        // joined by a comma.
        assertEquals("组长审批:wf9_lead,wf9_lead2", pushedSummary(q, procInstId));
        String lead = tasks(procInstId).get(0);
        // Jumping back to check publishes a new check task for wf9_checker.
        call(get("/task/process/jumpWorkItem/" + lead + "/check"), "wf9_lead");
        assertEquals("核对:wf9_checker", pushedSummary(q, procInstId));
        String again = tasks(procInstId).get(0);
        approve("wf9_checker", again, "{}");
        // Drains the push for the node after check, so that only the retrieval's push is checked
        // below.
        pushed(q, procInstId);
        // Retrieving back to check publishes check for wf9_checker once more.
        postJson("/task/process/retrievalWorkItem", "wf9_checker", String.format("{\"id\":\"%s\",\"deploymentId\":\"%s\",\"activityId\":\"check\"}",
                again, deploymentId));
        assertEquals("核对:wf9_checker", pushedSummary(q, procInstId));

        // With the switch at 1, the next jump must publish nothing. The finally block restores 0
        // so that later tests still get pushes.
        jdbcTemplate.update("update sys_config set config_value = '1' where config_key = 'flow_qywx_close'");
        try {
            call(get("/task/process/jumpWorkItem/" + tasks(procInstId).get(0) + "/qa"), "wf9_checker");
        } finally {
            jdbcTemplate.update("update sys_config set config_value = '0' where config_key = 'flow_qywx_close'");
        }
        // An empty summary means no message for this instance arrived within the one-second wait.
        assertEquals("", pushedSummary(q, procInstId));
    }
}
