/*
 * Receives Activiti task runtime events and acts only on task activation, which it prints and
 * logs. It also has one method for each task event kind. Each turns a task into an ActTaskResDTO
 * tagged with the event name. Most of these methods look up the process definition to use its name
 * as the title. Every message goes through taskPushQueue, which wraps it with a random UUID and
 * sends it through ProducerService to a fixed exchange and routing key.
 */
package com.zlw.qms.activiti.listener;

import com.zlw.qms.common.core.utils.IdUtils;
import com.zlw.qms.common.core.utils.SecurityUtils;
import com.zlw.qms.common.core.utils.SpringUtils;
import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.common.core.web.domain.activiti.dto.ActTaskResDTO;
import com.zlw.qms.common.message.domain.Message;
import com.zlw.qms.common.message.service.ProducerService;

import java.io.Serializable;

import org.activiti.api.model.shared.event.RuntimeEvent;
import org.activiti.api.task.model.Task;
import org.activiti.api.task.runtime.events.TaskActivatedEvent;
import org.activiti.api.task.runtime.events.TaskAssignedEvent;
import org.activiti.api.task.runtime.events.TaskCancelledEvent;
import org.activiti.api.task.runtime.events.TaskCompletedEvent;
import org.activiti.api.task.runtime.events.TaskCreatedEvent;
import org.activiti.api.task.runtime.events.TaskSuspendedEvent;
import org.activiti.api.task.runtime.events.listener.TaskRuntimeEventListener;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.ProcessDefinition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TaskActivitiEventListener implements TaskRuntimeEventListener, Serializable {

    private static final Logger log = LoggerFactory.getLogger(TaskActivitiEventListener.class);

    /**
     * Sends the queued task messages built by taskPushQueue.
     */
    @Autowired
    private ProducerService producerService;

    @Override
    public void onEvent(RuntimeEvent runtimeEvent) {
        // Activation is the only event that has an effect. Assigned, cancelled, completed, created
        // and suspended events are matched and then ignored.
        if (runtimeEvent instanceof TaskActivatedEvent) {
            System.out.println("------------------------------流程开始------------------------------------");
            log.info("流程开始 Do something, task is activated: " + runtimeEvent.toString());
        } else if (runtimeEvent instanceof TaskAssignedEvent) {
        } else if (runtimeEvent instanceof TaskCancelledEvent) {
        } else if (runtimeEvent instanceof TaskCompletedEvent) {
        } else if (runtimeEvent instanceof TaskCreatedEvent) {
        } else if (runtimeEvent instanceof TaskSuspendedEvent) {
        }
    }

    /**
     * The title comes from the process definition's name. The assignee is passed on as is and may
     * be null.
     */
    public void taskActivated(Task task) {
        ProcessDefinition process = getProcessContent(task.getProcessDefinitionId());
        ActTaskResDTO taskResDTO = ActTaskResDTO.builder().remark("TaskActivatedEvent")
                .title(process.getName())
                .assignee(task.getAssignee())
                .name(task.getName())
                .build();
        taskPushQueue(taskResDTO);
    }

    /**
     * If the task has no assignee, the current security context's user name is used instead. For
     * example, a created task in a candidate group is reported under the starting user.
     */
    public void taskCreate(Task task) {
        ProcessDefinition process = getProcessContent(task.getProcessDefinitionId());
        // The activityId field carries the task's form key, not a BPMN activity id.
        ActTaskResDTO taskResDTO = ActTaskResDTO.builder().remark("TaskCreatedEvent")
                .title(process.getName())
                .activityId(task.getFormKey())
                .businessKey(task.getBusinessKey())
                .processDefinitionId(task.getProcessDefinitionId())
                .assignee(StringUtils.isNotEmpty(task.getAssignee()) ? task.getAssignee() : SecurityUtils.getUsername())
                .id(task.getId())
                .name(task.getName())
                .procInstId(task.getProcessInstanceId())
                .build();
        taskPushQueue(taskResDTO);
    }

    public void taskCompleted(Task task) {
        ProcessDefinition process = getProcessContent(task.getProcessDefinitionId());
        ActTaskResDTO taskResDTO = ActTaskResDTO.builder().remark("TaskCompletedEvent")
                .title(process.getName())
                .activityId(task.getFormKey())
                .businessKey(task.getBusinessKey())
                .assignee(task.getAssignee())
                .id(task.getId())
                .name(task.getName())
                .procInstId(task.getProcessInstanceId())
                .build();
        taskPushQueue(taskResDTO);
    }

    /**
     * No definition lookup is made here, so the cancelled message has no title. It carries only
     * the form key, task id and instance id.
     */
    public void taskCancelled(Task task) {
        ActTaskResDTO revMsg = ActTaskResDTO.builder().remark("TaskCancelledEvent")
                .activityId(task.getFormKey())
                .id(task.getId())
                .procInstId(task.getProcessInstanceId())
                .build();
        taskPushQueue(revMsg);
    }

    /**
     * 返回流程相关信息
     *
     * @param defineId
     * @return 流程信息
     */
    public ProcessDefinition getProcessContent(String defineId) {
        // The RepositoryService is fetched from the Spring context on each call rather than
        // injected.
        RepositoryService repositoryService = SpringUtils.getBean(RepositoryService.class);
        // singleResult returns null when no definition matches. The task methods read getName from
        // it directly, so defineId must resolve to a definition.
        return repositoryService.createProcessDefinitionQuery().processDefinitionId(defineId).singleResult();
    }

    /**
     * @param event 消息体
     * @desc 任务推送队列 设置消息对象并发送
     */
    public void taskPushQueue(ActTaskResDTO event) {
        // A fresh random UUID is the message id, so two messages never share one even when their
        // payloads are the same.
        Message message = new Message(IdUtils.randomUUID(), event);
        // Every task message goes to the same exchange and routing key. Consumers tell the kinds
        // apart by the DTO's remark.
        producerService.sendMsg(message, "exchange-source", "routingKey.datasource");
    }
}
