/*
 * Engine command that moves one execution from its current user task to another node of the same
 * process definition. It is built through Lombok's builder from an execution id and a target node
 * key. It must run through the engine's command executor to receive a CommandContext, and the
 * engine enters the target node when it runs its agenda after execute returns.
 */
package com.zlw.qms.activiti.cmd;

import lombok.Builder;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.engine.ActivitiException;
import org.activiti.engine.ActivitiObjectNotFoundException;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntityManager;
import org.activiti.engine.impl.util.ProcessDefinitionUtil;

/**
 * 任务跳转命令：将执行实例当前的用户任务跳转到指定节点
 */
@Builder
public class JumpTaskCmd implements Command<Object> {

    /** 跳转原因 */
    private static final String JUMP_REASON = "jump";

    /** 执行实例id */
    private String executionId;

    /** 目标节点key */
    private String targetTaskKey;

    @Override
    public Object execute(CommandContext commandContext) {
        ExecutionEntity execution = commandContext.getExecutionEntityManager().findById(executionId);
        if (execution == null) {
            throw new ActivitiObjectNotFoundException("cannot find Execution for executionId:[" + executionId + "]", ExecutionEntity.class);
        }
        FlowElement target = ProcessDefinitionUtil.getProcess(execution.getProcessDefinitionId()).getFlowElement(targetTaskKey);
        if (target == null) {
            throw new ActivitiException("cannot find FlowElement for targetTaskKey:[" + targetTaskKey + "]");
        }
        // 删除当前任务（记入历史）并结束当前节点
        TaskEntityManager taskEntityManager = commandContext.getTaskEntityManager();
        // Only tasks of this execution are deleted, each with the reason "jump". The current
        // activity's history entry is then closed with the same reason before the execution is
        // moved.
        for (TaskEntity task : taskEntityManager.findTasksByExecutionId(executionId)) {
            taskEntityManager.deleteTask(task, JUMP_REASON, false, false);
        }
        commandContext.getHistoryManager().recordActivityEnd(execution, JUMP_REASON);
        // 设置目标节点并继续流转
        execution.setCurrentFlowElement(target);
        // Continuing from the target element makes the engine enter it as if it were reached
        // normally, for example by creating the target user task.
        commandContext.getAgenda().planContinueProcessOperation(execution);
        return null;
    }
}
