/*
 * Stateless static helpers for the workflow module. They copy engine task DTOs into callback DTOs
 * and stamp the logged-in user's name and department onto form data. They also turn Jackson
 * ArrayNode values in a variable map into string lists, and build a sequence flow between two BPMN
 * elements. The last helper follows outgoing sequence flows, passing through exclusive gateways by
 * recursion, to collect the user tasks that can come next.
 */
package com.zlw.qms.activiti.util;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.zlw.qms.activiti.flow.domain.dto.ActNextUserFlowElement;
import com.zlw.qms.activiti.flow.domain.dto.ActTaskDTO;
import com.zlw.qms.activiti.flow.domain.entity.ActWorkflowFormData;
import com.zlw.qms.common.core.text.UUID;
import com.zlw.qms.common.core.utils.SecurityUtils;
import com.zlw.qms.common.core.utils.bean.BeanUtils;
import com.zlw.qms.common.core.web.domain.activiti.dto.ActTaskResDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.activiti.bpmn.model.ExclusiveGateway;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.UserTask;

public class ActivitiUtil {
    /**
     * ActTaskDTO -> ActTaskResDTO
     *
     * @param actTaskList : ActTaskDTO vo
     * @return ActTaskResDTO vo : 回调函数参数
     */
    public static List<ActTaskResDTO> setNewTaskList(List<ActTaskDTO> actTaskList) {
        List<ActTaskResDTO> actFormTaskList = new ArrayList<>();
        // Null or empty input yields an empty list, never null, so callers can iterate the result
        // directly.
        if (null != actTaskList && actTaskList.size() > 0) {
            for (ActTaskDTO actTaskDTO : actTaskList) {
                ActTaskResDTO actTaskResDTO = new ActTaskResDTO();
                // The freshly created result is the first argument and is filled from the source
                // DTO; one output entry is made per input entry, in the same order.
                BeanUtils.copyBeanProp(actTaskResDTO, actTaskDTO);
                actFormTaskList.add(actTaskResDTO);
            }
        }
        return actFormTaskList;
    }


    /**
     * 组装参数
     * 将当前用户信息注入到ActWorkflowFormData持久化对象
     */
    public static ActWorkflowFormData setCurrentInfoActWFormData(ActWorkflowFormData actWorkflowFormData) {
        // The object passed in is changed in place and also returned, so callers may chain or
        // ignore the return value.
        actWorkflowFormData.setCreateId(SecurityUtils.getUsername());//用户名
        actWorkflowFormData.setCreateBy(SecurityUtils.getNickName());//真实姓名
        actWorkflowFormData.setDepartmentUnit(SecurityUtils.getDeptname());//部门名称
        actWorkflowFormData.setDepartmentUnitid(SecurityUtils.getDeptnameCode());//部门编号
        return actWorkflowFormData;
    }

    public static Map<String, Object> setVariableMap(Map<String, Object> variableMap) {
        /**
         * map集合中 ArrayNode 类型的value值转换成 List<String>格式
         */
        if (null != variableMap) {
            // Only existing keys are overwritten during iteration, so no entry is added or removed
            // while the map is walked.
            variableMap.forEach((key, value) -> {
                if (value instanceof ArrayNode) {
                    List<String> list = new ArrayList<>();
                    ArrayNode arrayNode = ((ArrayNode) value);
                    // Each element becomes its text form, so a node holding "a" and 2 turns into
                    // the list ["a", "2"].
                    arrayNode.forEach(a -> list.add(a.asText()));
                    variableMap.put(key, list);
                }
            });
        }
        // A null map is returned as null.
        return variableMap;
    }

    /**
     * Create a sequenceflow between 2 flow elements
     *
     * @param targetFlowElement target element
     * @param sourceFlowElement source element
     * @return the new sequenceflow
     */
    public static SequenceFlow createSequenceFlow(FlowElement targetFlowElement, FlowElement sourceFlowElement) {
        SequenceFlow sequenceFlow = new SequenceFlow();
        sequenceFlow.setSourceFlowElement(sourceFlowElement);
        // Both the element object and its id are set on each end, so code reading either the
        // reference or the id sees the same endpoints; note the target comes first in the
        // parameters.
        sequenceFlow.setSourceRef(sourceFlowElement.getId());
        sequenceFlow.setTargetFlowElement(targetFlowElement);
        sequenceFlow.setTargetRef(targetFlowElement.getId());
        // The id is an underscore followed by a random UUID, making each call produce a distinct
        // id.
        sequenceFlow.setId("_" + UUID.randomUUID().toString());
        return sequenceFlow;

    }

    /**
     * 递归查询下一个用户任务节点信息
     *
     * @param sequenceFlowListOutGoing 出口连线
     * @param list 收集的下一节点信息
     * @return 是否有出口连线
     */
    public static boolean getNextActivityId(List<SequenceFlow> sequenceFlowListOutGoing, List<ActNextUserFlowElement> list) {
        // Returns false only when there are no outgoing flows; it returns true even if none of
        // them leads to a user task.
        if (null != sequenceFlowListOutGoing && sequenceFlowListOutGoing.size() > 0) {
            /**
             * 业务逻辑：
             * 1.userTask 把连线名称、相应的任务名称和taskid设置返回，下一节点多个userTask时会存在多个
             * 2.ExclusiveGateway 再次循环
             */
            sequenceFlowListOutGoing.stream().forEach((SequenceFlow sequenceFlow) -> {
                FlowElement flowElementTarget = sequenceFlow.getTargetFlowElement();
                // Targets that are neither user tasks nor exclusive gateways, such as end events,
                // add nothing to the list.
                if (flowElementTarget instanceof UserTask) {
                    UserTask userTask = (UserTask) flowElementTarget;
                    // The entry carries the name of the flow that directly reaches the task, which
                    // may be null if that flow is unnamed.
                    list.add(new ActNextUserFlowElement(sequenceFlow.getName(), userTask.getName(), userTask.getId(), 0));
                } else if (flowElementTarget instanceof ExclusiveGateway) {
                    ExclusiveGateway exclusiveGateway = (ExclusiveGateway) flowElementTarget;
                    List<SequenceFlow> outgoingFlows = exclusiveGateway.getOutgoingFlows();
                    // For flows A -> gateway -> {B, C}, this recursion adds B and C as two
                    // entries, named after the gateway's outgoing flows; the inner return value is
                    // ignored.
                    getNextActivityId(outgoingFlows, list);
                }
            });
            return true;
        }
        return false;
    }

}
