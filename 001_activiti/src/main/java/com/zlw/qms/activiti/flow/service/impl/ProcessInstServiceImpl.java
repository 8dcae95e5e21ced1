/*
 * Lists running and historic process instances page by page, reads the user-task nodes of a
 * process definition, starts instances by definition key, names them, and deletes instances by
 * business key or by instance id. Every query leaves out instances of the "process_leave"
 * definition. The runtime list also asks the task service for each instance's open tasks and the
 * remote user service for the assignee's user name. The class runs in a transaction that rolls
 * back on any Exception or Error, so a failure part way through a bulk delete undoes the deletes
 * already made in that call. The one exception is naming an instance, which runs outside that
 * transaction.
 */
package com.zlw.qms.activiti.flow.service.impl;

import com.github.pagehelper.Page;
import com.zlw.qms.activiti.flow.domain.dto.ActProcessInstDTO;
import com.zlw.qms.activiti.flow.domain.dto.ActTaskDTO;
import com.zlw.qms.activiti.flow.domain.dto.UserTaskDTO;
import com.zlw.qms.activiti.flow.domain.vo.ActProcessInstVO;
import com.zlw.qms.activiti.flow.service.IActRuBusinesskeyService;
import com.zlw.qms.activiti.flow.service.IActTaskService;
import com.zlw.qms.activiti.flow.service.IProcessInstService;
import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.utils.SpringUtils;
import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.common.core.web.page.PageDomain;
import com.zlw.qms.system.api.RemoteUserService;
import com.zlw.qms.system.api.model.LoginUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.HistoryService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricProcessInstanceQuery;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.runtime.ProcessInstanceQuery;
import org.activiti.engine.task.Task;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Desc 流程实例
 */
@Service
@Transactional(rollbackFor = {Exception.class, Error.class})
public class ProcessInstServiceImpl implements IProcessInstService {

    @Autowired
    private RuntimeService runtimeService;

    @Autowired
    private HistoryService historyService;

    @Autowired
    private RepositoryService repositoryService;

    // Resolves a business key to the ids of its process instances, for getProcessInstIds and for
    // deleting by business key.
    @Autowired
    private IActRuBusinesskeyService actRuBusinesskeyService;

    // Gives single tasks and the open tasks of an instance; the runtime list uses these to narrow
    // the query by task and to fill each row's task id and assignee.
    @Autowired
    private IActTaskService iActTaskService;

    /**
     * 流程实例列表信息
     *
     * @param processInstVO
     * @param pageDomain
     * @return
     */
    @Override
    public Page<ActProcessInstDTO> getProcessInstList(ActProcessInstVO processInstVO, PageDomain pageDomain) {
        // The Page carries the full match count in its total and only the current page's rows as
        // elements.
        Page<ActProcessInstDTO> list = new Page<>();
        ProcessInstanceQuery processInstanceQuery = runtimeService.createProcessInstanceQuery().orderByProcessDefinitionId().orderByProcessInstanceId().desc();
        if (StringUtils.isNotBlank(processInstVO.getId())) {
            processInstanceQuery.processInstanceId(processInstVO.getId());
        }
        // The flag picks one state, suspended or active, so no single call returns both kinds.
        if (processInstVO.isSuspended()) {
            //查询挂起
            processInstanceQuery.suspended();
        } else {
            //查询激活
            processInstanceQuery.active();
        }

        // A task id narrows the query only when no instance id is given. If the task is not found,
        // the query is not narrowed by instance at all.
        if (StringUtils.isNotBlank(processInstVO.getTaskId())) {
            Task task = iActTaskService.getTask(processInstVO.getTaskId());

            if (StringUtils.isEmpty(processInstVO.getId()) && task != null) {
                processInstanceQuery.processInstanceId(task.getProcessInstanceId());
            }
        }
        if (StringUtils.isNotBlank(processInstVO.getId())) {
            processInstanceQuery.processInstanceId(processInstVO.getId());
        }
        // The value named deploymentID is matched against the process definition id, not against a
        // deployment id.
        if (StringUtils.isNotBlank(processInstVO.getDeploymentID())) {
            processInstanceQuery.processDefinitionId(processInstVO.getDeploymentID());
        }
        if (StringUtils.isNotBlank(processInstVO.getDeploymentName())) {
            processInstanceQuery.processDefinitionName(processInstVO.getDeploymentName());
        }
        if (StringUtils.isNotBlank(processInstVO.getInstanceName())) {
            // The name is wrapped for a substring match, e.g. "audit" becomes "%audit%" and
            // matches "Quality audit A".
            processInstanceQuery.processInstanceNameLike("%" + processInstVO.getInstanceName() + "%");
        }
        // The offset is computed from the 1-based page number, e.g. pageNum 3 and pageSize 10 give
        // offset 20. Instances with the key "process_leave" are left out by the query itself, so the
        // page and the total agree.
        processInstanceQuery.processDefinitionKeys(repositoryService.createProcessDefinitionQuery().list().stream()
                .map(ProcessDefinition::getKey).filter(k -> !k.equals("process_leave")).collect(Collectors.toSet()));
        List<ProcessInstance> processInstances = processInstanceQuery.listPage((pageDomain.getPageNum() - 1) * pageDomain.getPageSize(), pageDomain.getPageSize()).stream().filter(t -> !t.getProcessDefinitionKey().equals("process_leave")).collect(Collectors.toList());
        // The total is counted on the same query.
        long count = processInstanceQuery.count();
        list.setTotal(count);
        // With a zero count, no rows are mapped. If the page number is past the last page, the
        // count is still positive but the rows are empty, so the total stays correct while the
        // page is blank.
        if (count != 0) {
            List<ActProcessInstDTO> processInstDTOS = processInstances.stream().map(pd -> new ActProcessInstDTO(pd)).collect(Collectors.toList());
            //查询代办任务办理人
            for (ActProcessInstDTO actProcessInstDTO : processInstDTOS) {
                //此处获取待办任务临时选取第一个，一般只有一个
                List<ActTaskDTO> taskList = iActTaskService.getTaskProInstIdList(actProcessInstDTO.getId());
                // Only the first open task is used. An instance with no open task keeps a null
                // task id and a null assignee.
                if (CollectionUtils.isNotEmpty(taskList)) {
                    actProcessInstDTO.setTaskId(taskList.get(0).getId());
                    // The task's assignee value is the lookup key for the remote user service. The
                    // name that is shown comes from the returned SysUser's userName.
                    R<LoginUser> userR = SpringUtils.getBean(RemoteUserService.class).getUserInfo(taskList.get(0).getAssignee(), "inner::cW1zMTIz");
                    // If the result, its data or the SysUser is missing, the assignee is left
                    // unset and the row is still returned.
                    if (null != userR && null != userR.getData() && null != userR.getData().getSysUser()) {
                        actProcessInstDTO.setAssignee(userR.getData().getSysUser().getUserName());
                    }
                }
            }
            list.addAll(processInstDTOS);
        }
        return list;
    }

    /**
     * 历史流程实例列表信息
     *
     * @param processInstVO
     * @param pageDomain
     * @return
     */
    @Override
    public Page<ActProcessInstDTO> getHistoricList(ActProcessInstVO processInstVO, PageDomain pageDomain) {
        Page<ActProcessInstDTO> list = new Page<>();
        // History holds both finished and still-running instances. Unlike the runtime list, there
        // is no suspended or active filter and no task-id filter here.
        HistoricProcessInstanceQuery historicProcessInstanceQuery = historyService.createHistoricProcessInstanceQuery();
        if (StringUtils.isNotBlank(processInstVO.getId())) {
            historicProcessInstanceQuery.processInstanceId(processInstVO.getId());
        }
        if (StringUtils.isNotBlank(processInstVO.getDeploymentID())) {
            historicProcessInstanceQuery.processDefinitionId(processInstVO.getDeploymentID());
        }
        if (StringUtils.isNotBlank(processInstVO.getDeploymentName())) {
            historicProcessInstanceQuery.processDefinitionName(processInstVO.getDeploymentName());
        }
        if (StringUtils.isNotBlank(processInstVO.getInstanceName())) {
            historicProcessInstanceQuery.processInstanceNameLike("%" + processInstVO.getInstanceName() + "%");
        }
        // Same 1-based offset as the runtime list, e.g. pageNum 2 and pageSize 20 give offset 20;
        // "process_leave" is again left out by the query itself.
        historicProcessInstanceQuery.processDefinitionKeyNotIn(Collections.singletonList("process_leave"));
        List<HistoricProcessInstance> historicProcessInstances = historicProcessInstanceQuery.listPage((pageDomain.getPageNum() - 1) * pageDomain.getPageSize(), pageDomain.getPageSize()).stream().filter(t -> !t.getProcessDefinitionKey().equals("process_leave")).collect(Collectors.toList());
        // The total is counted on the same query as the page, so both apply the same filters.
        long count = historicProcessInstanceQuery.count();
        list.setTotal(count);
        if (count != 0) {
            List<ActProcessInstDTO> processInstDTOS = historicProcessInstances.stream().map(pd -> new ActProcessInstDTO(pd)).collect(Collectors.toList());
            list.addAll(processInstDTOS);
        }
        return list;
    }

    /**
     * 返回流程记录[userTask节点]
     *
     * @param procDefId 流程定义id
     * @return List<UserTaskDTO> 节点信息
     */
    @Override
    public List<UserTaskDTO> getProcessDefinitionTaskList(String procDefId) {
        List<UserTaskDTO> userTasks = new ArrayList<>();
        UserTaskDTO userTaskDTO = null;
        //流程定义
        BpmnModel bpmnModel = repositoryService.getBpmnModel(procDefId);
        //节点
        org.activiti.bpmn.model.Process process = bpmnModel.getProcesses().get(0);
        //节点集合
        Collection<FlowElement> flowElements = process.getFlowElements();
        for (FlowElement flowElement : flowElements) {
            //userTask:审批
            if (flowElement instanceof UserTask) {
                userTaskDTO = new UserTaskDTO();
                UserTask userTask = (UserTask) flowElement;
                userTaskDTO.setActivityId(userTask.getId());
                userTaskDTO.setActivityName(userTask.getName());
                userTasks.add(userTaskDTO);
            }
        }
        return userTasks;
    }

    /**
     * 根据业务字段获取流程实例id
     *
     * @param businessKey
     * @return
     */
    @Override
    public List<String> getProcessInstIds(String businessKey) {
        return actRuBusinesskeyService.getActProcInstId(businessKey);
    }

    /**
     * 流程实例同时启动返回流程实例id
     *
     * @param businessKey  业务id
     * @param deploymentKey 部署key
     * @return 返回流程实例id
     */
    @Override
    public String getProcessInstId(String businessKey, String deploymentKey) {
        // The engine starts the latest deployed version of the definition with this key and stores
        // businessKey on the new instance.
        ProcessInstance processInstance = runtimeService.startProcessInstanceByKey(deploymentKey,businessKey);
        return null != processInstance ? processInstance.getId() : null;
    }

    /**
     * 设置流程实例名称
     *
     * @param proInstId 流程实例id
     * @param title     审批标题
     * @return 是否设置成功
     */
    @Override
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public boolean setProcessInstanceName(String proInstId, String title) {
        // NOT_SUPPORTED suspends any caller's transaction, so a failure here cannot mark the
        // caller's work for rollback. Any exception is turned into a false result.
        try {
            runtimeService.setProcessInstanceName(proInstId, title);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 根据businessKey删除对应的流程实例
     *
     * @param businessKeys
     * @return
     */
    @Transactional(rollbackFor = {Exception.class, Error.class})
    @Override
    public boolean removeBusinessKeyInstanceIds(String[] businessKeys) {
        // One business key may map to several instances. A null or empty result for a key is
        // skipped.
        for (String businessKey : businessKeys) {
            //根据businessKey去查询会有ActRuBusinesskey出现
            List<String> list = getProcessInstIds(businessKey);
            if (null != list && list.size() > 0) {
                list.stream().forEach(proInstId -> {
                    //根据proInst_id 去查询是否有正在运行的流程实例
                    ProcessInstance pi = runtimeService.createProcessInstanceQuery().processInstanceId(proInstId).singleResult();
                    // A null singleResult means the instance is no longer running and only its
                    // history is left, so the runtime delete is skipped.
                    if (pi == null) {
                        //删除历史proInst数据
                        historyService.deleteHistoricProcessInstance(proInstId);
                    } else {
                        //删除正在运转的流程
                        //级联删除执行中的ru_execution,act_ru_identitylink,act_ru_task信息
                        runtimeService.deleteProcessInstance(proInstId, "");
                        //级联删除历史流程实例和历史任务
                        historyService.deleteHistoricProcessInstance(proInstId);
                    }
                });
            }
        }
        // The method returns true whenever it finishes. Failures come out as exceptions, which
        // roll back every delete made in the call.
        return true;
    }

    /**
     * 根据proInstIds去删除正在运行的流程
     *
     * @param proInstIds 流程实例id
     * @return
     */
    @Transactional(rollbackFor = {Exception.class, Error.class})
    @Override
    public boolean removeProcessInstanceIds(String[] proInstIds) {
        // Each id must belong to a running instance, because the runtime delete runs before the
        // history delete. An id that the engine rejects raises an exception and rolls back the
        // whole batch.
        for (String proInstId : proInstIds) {
            //级联删除执行中的ru_execution,act_ru_identitylink,act_ru_task信息
            runtimeService.deleteProcessInstance(proInstId, "");
            //级联删除历史流程实例和历史任务
            historyService.deleteHistoricProcessInstance(proInstId);
        }
        return true;
    }

    /**
     * 根据proInstIds去删除历史流程
     *
     * @param proInstIds 流程实例id
     * @return
     */
    @Transactional(rollbackFor = {Exception.class, Error.class})
    @Override
    public boolean removeHistoricProcessInstanceIds(String[] proInstIds) {
        // Only history is removed. The runtime tables are not touched for any of these ids.
        for (String proInstId : proInstIds) {
            //级联删除历史流程实例和历史任务
            historyService.deleteHistoricProcessInstance(proInstId);
        }
        return true;
    }
}
