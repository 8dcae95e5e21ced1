/*
 * Engine command that ends the whole process instance an execution belongs to, deleting it with
 * the reason 流程终止. The execution id is used only to locate the instance, and a missing execution
 * raises ActivitiObjectNotFoundException before anything is deleted.
 */
package com.zlw.qms.activiti.cmd;

import lombok.Builder;
import org.activiti.engine.ActivitiObjectNotFoundException;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;

/**
 * 流程终止命令：终止执行实例所属的流程实例
 */
@Builder
public class TerminationTaskCmd implements Command<Object> {

    /** 终止原因 */
    private static final String TERMINATION_REASON = "流程终止";

    /** 执行实例id */
    private String executionId;

    @Override
    public Object execute(CommandContext commandContext) {
        ExecutionEntity execution = commandContext.getExecutionEntityManager().findById(executionId);
        if (execution == null) {
            throw new ActivitiObjectNotFoundException("cannot find Execution for executionId:[" + executionId + "]", ExecutionEntity.class);
        }
        // The instance id, not the execution id, is passed, so sibling executions of that instance
        // go as well.
        commandContext.getExecutionEntityManager().deleteProcessInstance(execution.getProcessInstanceId(), TERMINATION_REASON, false);
        return null;
    }
}
