/*
 * Runs task operations on the Activiti engine and assembles task lists for the logged-in user or
 * for a named account. The operations are starting instances, completing and claiming tasks,
 * reassigning, delegating, jumping, suspending and discarding. Most write methods run in their own
 * REQUIRES_NEW transaction, and many of them write an opinion row through the form-data service
 * next to the engine call. Afterwards they reread the instance's current tasks with
 * ActTaskInfoMapper and pass them to createFlow, which sends each task as an ActTaskResDTO to the
 * message producer when a remote config value is "0". Methods using TaskRuntime or SecurityUtils
 * depend on the caller's identity in the security context; the scheduled leave-user job sets that
 * identity itself before moving tasks. List methods combine engine queries, mapper queries and
 * opinion rows to derive flags such as whereRead, whereRetrieve and the previous node's executor.
 */
package com.zlw.qms.activiti.flow.service.impl;

import com.github.pagehelper.Page;
import com.google.common.collect.Lists;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.log.XxlJobLogger;
import com.zlw.qms.activiti.cmd.JumpTaskCmd;
import com.zlw.qms.activiti.cmd.TerminationTaskCmd;
import com.zlw.qms.activiti.config.SecurityConfig;
import com.zlw.qms.activiti.flow.domain.dto.ActNewTaskQueryDto;
import com.zlw.qms.activiti.flow.domain.dto.ActNextUserFlowElement;
import com.zlw.qms.activiti.flow.domain.dto.ActTaskDTO;
import com.zlw.qms.activiti.flow.domain.entity.ActWorkflowFormData;
import com.zlw.qms.activiti.flow.domain.external.ActTaskDTOExt;
import com.zlw.qms.activiti.flow.domain.vo.ActTaskVO;
import com.zlw.qms.activiti.flow.mapper.ActTaskInfoMapper;
import com.zlw.qms.activiti.flow.mapper.ActWorkflowFormDataMapper;
import com.zlw.qms.activiti.flow.service.IActTaskService;
import com.zlw.qms.activiti.flow.service.IActWorkflowFormDataService;
import com.zlw.qms.activiti.flow.service.IActivitiHistoryService;
import com.zlw.qms.activiti.util.ActivitiUtil;
import com.zlw.qms.common.core.context.LoginUserHolder;
import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.exception.WorkflowException;
import com.zlw.qms.common.core.utils.IdUtils;
import com.zlw.qms.common.core.utils.SecurityUtils;
import com.zlw.qms.common.core.utils.ServletUtils;
import com.zlw.qms.common.core.utils.SpringUtils;
import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.common.core.utils.bean.BeanUtils;
import com.zlw.qms.common.core.web.domain.activiti.dto.ActTaskResDTO;
import com.zlw.qms.common.core.web.domain.activiti.dto.StartWorkflowDTO;
import com.zlw.qms.common.core.web.domain.activiti.vo.ActWorkflowFormDataVO;
import com.zlw.qms.common.core.web.page.PageDomain;
import com.zlw.qms.common.message.domain.Message;
import com.zlw.qms.common.message.service.ProducerService;
import com.zlw.qms.system.api.RemoteConfigService;
import com.zlw.qms.system.api.RemoteHomeConfigService;
import com.zlw.qms.system.api.RemoteUserService;
import com.zlw.qms.system.api.SysQueryUserService;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.api.model.LoginUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.activiti.api.process.model.ProcessInstance;
import org.activiti.api.process.model.builders.ProcessPayloadBuilder;
import org.activiti.api.process.runtime.ProcessRuntime;
import org.activiti.api.task.model.builders.TaskPayloadBuilder;
import org.activiti.api.task.runtime.TaskRuntime;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowNode;
import org.activiti.bpmn.model.FormProperty;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.HistoryService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricTaskInstanceQuery;
import org.activiti.engine.impl.identity.Authentication;
import org.activiti.engine.runtime.Execution;
import org.activiti.engine.runtime.ExecutionQuery;
import org.activiti.engine.runtime.ProcessInstanceQuery;
import org.activiti.engine.task.IdentityLink;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 类功能描述:
 * 流程中心 - 任务模块实现类
 */
@Service
@Transactional(rollbackFor = {Exception.class, Error.class})
public class ActTaskServiceImpl implements IActTaskService {

    @Autowired
    private RepositoryService repositoryService;
    @Autowired
    private TaskService taskService;

    // Activiti's runtime API that acts as the user in the Spring Security context, so task
    // lookups, claims and completions made through it need an authenticated caller; taskService is
    // the engine API and is used without such a user.
    @Autowired
    private TaskRuntime taskRuntime;
    @Autowired
    private RuntimeService runtimeService;
    @Autowired
    private HistoryService historyService;
    // History-side queries for completed tasks, copy tasks and business-key lookups.
    @Autowired
    private IActivitiHistoryService activitiHistoryService;
    @Autowired
    private IActWorkflowFormDataService actWorkflowFormDataService;
    @Autowired
    private ProcessRuntime processRuntime;
    // Custom queries over the task tables behind the to-do, applied-for and copy lists and an
    // instance's current tasks; its rows are what createFlow pushes.
    @Autowired
    private ActTaskInfoMapper actTaskInfoMapper;
    @Autowired
    private SysQueryUserService sysQueryUserService;
    @Autowired
    private RemoteHomeConfigService remoteHomeConfigService;
    // Sends the task messages built in taskPushQueue.
    @Autowired
    private ProducerService producerService;

    // Source of the config value that decides in createFlow whether tasks are pushed at all.
    @Autowired
    private RemoteConfigService remoteConfigService;

    // Reads the opinion rows of a process instance, in the order used to find the previous
    // executor and the last record.
    @Autowired
    private ActWorkflowFormDataMapper actWorkflowFormDataMapper;

    // Base address put in front of the component path in the links built by the account task
    // endpoints.
    @Value("${zlw.webapp.url}")
    private String webappUrl;

    @Autowired
    private RemoteUserService userService;

    /**
     * 类功能描述:
     * 发起申请流程实例
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public List<ActTaskResDTO> createAndStartProcessInstance(StartWorkflowDTO flow) {
        // The variables map is required because it is read for the role and creator checks, passed
        // to the engine, and later given to complete, which calls isEmpty on it.
        if (null == flow.getVariables()) {
            throw new WorkflowException("发起实例失败：流程参与者为空!", 500);
        }
        // 存在临时角色时单独处理
        if (null != flow.getVariables().get("temporary_role")) {
            ServletUtils.getRequest().setAttribute("temporary_role", flow.getVariables().get("temporary_role"));
        }else {
            if (!SecurityUtils.getUsername().equals(flow.getVariables().get("createId"))) {
                throw new WorkflowException("发起实例失败：非本人的流程数据不能进行数据提交操作,请检查一下数据权限是否出现问题!", 500);
            }
        }
        // 授权申请人,获取流程实例对象
        String startUserId = StringUtils.isNotEmpty(flow.getStartUserId()) ? flow.getStartUserId() : SecurityUtils.getUsername();
        // Activiti keeps this id per thread and stores it as the starter of the next instance
        // created on this thread; an explicit startUserId in the DTO takes precedence over the
        // logged-in user.
        Authentication.setAuthenticatedUserId(startUserId);
        // 启动后返回流程实例定义对象
        ProcessInstance processInstance = startWorkFlow(flow);
        // 针对自动完成流程节点进行展示 只支持一个节点
        if (flow.getIsOneNode() == 1) {
            //根据该流程key和流程定义id去任务节点中查询todo任务
            List<Task> todoList = taskService
                    .createTaskQuery().processDefinitionKey(flow.getDefinitionKey())
                    .processInstanceId(processInstance.getId()).list();
            // Only when isOneNode is 1: the task of the new instance gets an opening opinion row
            // (isAgree 0, firstApply 1) and is completed at once with the same variables, so the
            // applicant's own node passes automatically and the following tasks are returned.
            for (Task task : todoList) {
                if (task.getProcessInstanceId().equals(processInstance.getId())) {
                    // 记录申请人的意见
                    ActWorkflowFormData actTo = ActWorkflowFormData.builder()
                            .isAgree(0)
                            .firstApply(1)
                            .businessKey(flow.getBusinessKey())
                            .procInstId(processInstance.getId())
                            .taskId(task.getId())
                            .taskNodeName(task.getName())
                            .instanceName(flow.getTitle())
                            .build();

                    // 创建工作流表单数据
                    actWorkflowFormDataService.insertActWorkflowFormData(actTo);

                    // 生成下个节点dto对象
                    List<ActTaskDTO> taskList = complete(task.getId(), flow.getVariables());
                    // complete is called on this object directly, so it runs inside this
                    // REQUIRES_NEW transaction and has already pushed the new tasks through
                    // createFlow.
                    return ActivitiUtil.setNewTaskList(taskList);
                }
            }
        }
        // Reached when isOneNode is not 1 or no task was found, so callers get null rather than an
        // empty list.
        return null;
    }

    // 触发流程调用
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public List<ActTaskResDTO> triggerAndStartProcessInstance(StartWorkflowDTO flow) {
        // 启动后返回流程实例定义对象
        ProcessInstance processInstance = startWorkFlow(flow);
        // 获取后续待办任务
        List<ActTaskDTO> actTaskDTOS = getTaskProInstIdList(processInstance.getId());
        // No creator or variables check is made on this path; the new instance's current tasks are
        // pushed and then converted for the caller.
        createFlow(actTaskDTOS);
        return ActivitiUtil.setNewTaskList(actTaskDTOS);
    }


    // 启动流程并返回实例
    private ProcessInstance startWorkFlow(StartWorkflowDTO flow) {
        // 启动后返回流程实例定义对象
        return processRuntime.start(ProcessPayloadBuilder
                .start()
                .withProcessDefinitionKey(flow.getDefinitionKey())
                .withName(flow.getTitle())
                .withBusinessKey(flow.getBusinessKey())
                .withVariables(flow.getVariables())
                .build());
    }

    /**
     * 发起流程实例 继承模式
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public boolean startWorkflowSubExtension(StartWorkflowDTO flow) {
        //获取流程定义key
        String processDefinitionId = flow.getDefinitionKey();
        // Starts by key through the default engine's RuntimeService instead of processRuntime;
        // only the definition key comes from the DTO, the two subprocess variables get fixed
        // values, and the result is true whenever the start does not throw.
        Map<String, Object> map = new HashMap<>();
        //设置第一个子流程的办理人Id
        map.put("call", "demo_example_son");
        //设置第二个子流程的办理人Id
        map.put("calle", "demo_example_son");
        //启动实例，第二个参数为流程变量，我们设置了第一个子流程的办理人Id和第二个子流程的办理人Id
        ProcessEngine defaultProcessEngine = ProcessEngines.getDefaultProcessEngine();
        defaultProcessEngine.getRuntimeService().startProcessInstanceByKey(processDefinitionId, map);
        return true;
    }

    /**
     * 类功能描述:
     * 流程审批完成接口
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public List<ActTaskResDTO> processApproval(ActWorkflowFormDataVO formDataVO) {
        // A temporary role in the variables is put on the request before any engine call and taken
        // off again at the end of the method.
        if (null != formDataVO.getVariables() && null != formDataVO.getVariables().get("temporary_role")) {
            ServletUtils.getRequest().setAttribute("temporary_role", formDataVO.getVariables().get("temporary_role"));
        }

        // Fetched before completion so that its business key, instance id and name can still fill
        // the opinion row after the task has left the runtime tables.
        org.activiti.api.task.model.Task task = taskRuntime.task(formDataVO.getTaskId());
        // An unassigned task, such as a candidate or group task, is claimed by the current user
        // first, because completion through TaskRuntime is done as the assignee.
        if (task.getAssignee() == null) {
            // 任务无处理人时先认领任务
            taskRuntime.claim(TaskPayloadBuilder.claim().withTaskId(task.getId()).build());
        }
        List<ActTaskDTO> taskList = new ArrayList<>();
        // Non-empty caller variables are passed on; otherwise the task's current variables are
        // read and sent back, so complete still receives a non-null map.
        if (StringUtils.isNotEmpty(formDataVO.getVariables())) {
            taskList = complete(formDataVO.getTaskId(), formDataVO.getVariables());
        } else {
            taskList = complete(formDataVO.getTaskId(), taskService.getVariables(task.getId()));
        }

        // 记录审批意见 通用节点流转
        ActWorkflowFormData actTo = ActWorkflowFormData.builder()
                .businessKey(task.getBusinessKey())
                .procInstId(task.getProcessInstanceId())
                .taskId(task.getId())
                .taskNodeName(task.getName())
                .idea(formDataVO.getIdea())
                .isAgree(formDataVO.getIsAgree())
                .build();
        // 为多实例加签额外情况进行处理
        if (StringUtils.isNotEmpty(formDataVO.getId())) {
            // An existing opinion id, as with multi-instance added signers, makes this an update
            // of that row instead of a second insert for the task.
            actTo.setId(formDataVO.getId());
            // 更新工作流表单数据
            actWorkflowFormDataService.updateActWorkflowFormData(actTo);
        } else {
            // 创建工作流表单数据
            actWorkflowFormDataService.insertActWorkflowFormData(actTo);
        }
        // 清空request
        if (null != ServletUtils.getRequest().getAttribute("temporary_role")) {
            // Removed so that the attribute does not reach later code that handles the same
            // request.
            ServletUtils.getRequest().removeAttribute("temporary_role");
        }
        // 生成下个节点dto对象
        return ActivitiUtil.setNewTaskList(taskList);
    }

    @Override
    public Task getTask(String taskId) {
        // Returns null when no runtime task has this id, for example once it has been completed.
        return taskService.createTaskQuery().taskId(taskId).singleResult();
    }

    @Override
    public List<ActTaskDTO> selectTaskList(ActTaskVO actTaskVO, PageDomain pageDomain) {
        // The PageHelper Page is returned as the list so that callers can read the total count
        // together with the rows.
        Page<ActTaskDTO> list = new Page<>();
        TaskQuery taskQuery = taskService.createTaskQuery();
        // 分页查询
        // 构造查询条件
        if (StringUtils.isNotBlank(actTaskVO.getAssignee())) {
            // Every text filter is a contains match, with the value wrapped in % on both sides.
            taskQuery.taskAssigneeLike("%" + actTaskVO.getAssignee() + "%");
        }
        if (StringUtils.isNotBlank(actTaskVO.getName())) {
            taskQuery.taskNameLike("%" + actTaskVO.getName() + "%");
        }
        if (StringUtils.isNotBlank(actTaskVO.getDeploymentName())) {
            taskQuery.processDefinitionNameLike("%" + actTaskVO.getDeploymentName() + "%");
        }
        if (null != actTaskVO.getCreatedEndTime()) {
            taskQuery.taskCreatedBefore(actTaskVO.getCreatedEndTime());
        }
        if (null != actTaskVO.getCreatedStartTime()) {
            taskQuery.taskCreatedAfter(actTaskVO.getCreatedStartTime());
        }
        // 分页起始位置从零开始
        List<Task> tasks = taskQuery.listPage((pageDomain.getPageNum() - 1) * pageDomain.getPageSize(), pageDomain.getPageSize());
        // 设置总数
        Long count = taskQuery.count();
        // Rows come from listPage at offset (pageNum - 1) * pageSize, so page 3 of size 10 starts
        // at row 20; the total is a separate count over the same filters.
        list.setTotal(count);
        // With no match, the empty Page is returned with total 0 and no instance query is made.
        if (count == 0L) {
            return list;
        } else {
            // Each task is paired with its running process instance, loaded in one query over the
            // distinct instance ids on this page; the lookup uses get(), so each task's instance
            // has to be running.
            Set<String> processInstanceIdIds = tasks.parallelStream().map(t -> t.getProcessInstanceId()).collect(Collectors.toSet());
            if (StringUtils.isNotEmpty(processInstanceIdIds)) {
                List<org.activiti.engine.runtime.ProcessInstance> processInstanceList = runtimeService.createProcessInstanceQuery().processInstanceIds(processInstanceIdIds).list();
                List<ActTaskDTO> actTaskDTOS = tasks.stream()
                        .map(t -> new ActTaskDTO(t, processInstanceList.parallelStream().filter(pi -> t.getProcessInstanceId().equals(pi.getId())).findAny().get()))
                        .collect(Collectors.toList());
                list.addAll(actTaskDTOS);
            }
            return list;
        }
    }

    @Override
    public List<ActTaskDTO> selectTaskHistoricList(ActTaskVO actTaskVO, PageDomain pageDomain) {
        // Same filters and paging as selectTaskList, but run over historic tasks and historic
        // instances.
        Page<ActTaskDTO> list = new Page<>();
        // 获取查询对象
        HistoricTaskInstanceQuery taskQuery = historyService.createHistoricTaskInstanceQuery();
        // 构造查询条件
        if (StringUtils.isNotBlank(actTaskVO.getAssignee())) {
            taskQuery.taskAssigneeLike("%" + actTaskVO.getAssignee() + "%");
        }
        if (StringUtils.isNotBlank(actTaskVO.getName())) {
            taskQuery.taskNameLike("%" + actTaskVO.getName() + "%");
        }
        if (StringUtils.isNotBlank(actTaskVO.getDeploymentName())) {
            taskQuery.processDefinitionNameLike("%" + actTaskVO.getDeploymentName() + "%");
        }
        if (null != actTaskVO.getCreatedEndTime()) {
            taskQuery.taskCreatedBefore(actTaskVO.getCreatedEndTime());
        }
        if (null != actTaskVO.getCreatedStartTime()) {
            taskQuery.taskCreatedAfter(actTaskVO.getCreatedStartTime());
        }
        // 分页起始位置从零开始
        List<HistoricTaskInstance> tasks = taskQuery.listPage((pageDomain.getPageNum() - 1) * pageDomain.getPageSize(), pageDomain.getPageSize());
        // 设置总数
        Long count = taskQuery.count();
        list.setTotal(count);
        if (count == 0L) {
            return list;
        } else {
            Set<String> processInstanceIdIds = tasks.parallelStream().map(t -> t.getProcessInstanceId()).collect(Collectors.toSet());
            if (StringUtils.isNotEmpty(processInstanceIdIds)) {
                // A task whose historic instance is not found is paired with null instead of
                // raising an error.
                List<HistoricProcessInstance> processInstanceList = historyService.createHistoricProcessInstanceQuery().processInstanceIds(processInstanceIdIds).list();
                List<ActTaskDTO> actTaskDTOS = tasks.stream()
                        .map(t -> new ActTaskDTO(t, processInstanceList.parallelStream()
                                .filter(pi -> t.getProcessInstanceId().equals(pi.getId()))
                                .findAny().orElse(null)) )
                        .collect(Collectors.toList());
                list.addAll(actTaskDTOS);
            }
            return list;
        }
    }

    /**
     * 类功能描述:
     * 获取我方待办理的任务
     */
    @Override
    public List<ActTaskDTO> getMyTasks(ActTaskVO actTaskVO) {
        // The query VO gets the current user's name, groups and roles before the mapper query, and
        // any values the caller put in these three fields are overwritten.
        actTaskVO.setAssignee(SecurityUtils.getUsername());
        actTaskVO.setAssigneeRole(SecurityUtils.getGroups());
        actTaskVO.setAssigneePost(SecurityUtils.getRoles());
        Map<String, Object> taskReadMap = new HashMap<>();
        // Keys of the returned map are compared with task ids to set whereRead to 1 or 0; when the
        // call fails the map stays empty and every task gets 0.
        R<Map<String, Object>> result = remoteHomeConfigService.getTaskRead("inner::cW1zMTIz");
        if (result.getCode() == R.SUCCESS) {
            taskReadMap = result.getData();
        }
        List<ActTaskDTO> taskDTOList = actTaskInfoMapper.selectMyTaskInstanceQuery(actTaskVO);
        for (ActTaskDTO actTaskDTO : taskDTOList) {
            // 组装上一节点操作人
            List<ActWorkflowFormData> dataList = actWorkflowFormDataMapper.selectActWorkflowTaskIdGroupList(ActWorkflowFormData.builder()
                    .procInstId(actTaskDTO.getProcInstId()).build());
            if (taskReadMap.containsKey(actTaskDTO.getId())) {
                actTaskDTO.setWhereRead(1);
            } else {
                actTaskDTO.setWhereRead(0);
            }
            // Walks the instance's opinion rows in mapper order and remembers the creator of the
            // previous row. For example, rows for t1 by userA, t2 by userB and t3 by userC, with
            // current task t3, give userB. If the current task has no row, or its row comes first
            // so the remembered name is still empty, the last row's creator (userC) is used.
            if (!dataList.isEmpty()) {
                // 取当前任务记录之前的一条记录的创建人作为上一节点操作人，
                // 找不到当前任务记录时取最后一条记录的创建人
                String lastUserNiceName = "";
                for (ActWorkflowFormData data : dataList) {
                    if (data.getTaskId().equals(actTaskDTO.getId())) {
                        actTaskDTO.setLastNodeExecutorNickName(lastUserNiceName);
                    }
                    lastUserNiceName = data.getCreateBy();
                }
                if (StringUtils.isEmpty(actTaskDTO.getLastNodeExecutorNickName())) {
                    actTaskDTO.setLastNodeExecutorNickName(lastUserNiceName);
                }
            }
        }
        return taskDTOList;
    }

    /**
     * 类功能描述:
     * 获取人员流程待办 第三方接口
     */
    @Override
    public List<ActTaskDTOExt> getAccountTasks(String username) {
        // Third-party version of the to-do list: only the assignee is set on the VO, and each row
        // is copied into an ActTaskDTOExt whose nodeUrl is a link under webappUrl.
        List<ActTaskDTOExt> exts = new ArrayList<>();
        actTaskInfoMapper.selectMyTaskInstanceQuery(ActTaskVO.builder().assignee(username).build()).stream().forEach(task -> {
            ActTaskDTOExt ext = new ActTaskDTOExt();
            BeanUtils.copyBeanProp(ext, task);
            // The six {} placeholders are filled in order with the business key, instance name,
            // instance id, task id, the task's node component path and the requested username.
            ext.setNodeUrl(StringUtils.format(webappUrl+"/components/ui/lib/asyncLoadComp?id={}&title={}&proInstId={}&taskId={}&componentPath={}&username={}", task.getBusinessKey(), task.getInstanceName(), task.getProcInstId(), task.getId(), task.getNodeUrl(), username));
            exts.add(ext);
        });
        return exts;
    }

    @Override
    public Long getAccountTaskCount(String username) {
        // Counts runtime tasks whose assignee equals the username exactly, so tasks the user is
        // only a candidate for are not counted.
        return taskService.createTaskQuery().taskAssignee(username).count();
    }

    /**
     * 根据业务主键获取任务信息
     *
     * @param businessKey 业务主键
     * @return 任务id
     */
    @Override
    public String findTaskIdByBusinessKey(String businessKey) {
        ActTaskVO actTaskVO = new ActTaskVO();
        actTaskVO.setBusinessKey(businessKey);
        // Returns the id of the first historic task that the history service lists for the
        // business key, or null when it lists none.
        List<ActTaskDTO> taskDTOList = activitiHistoryService.selectHistoricTaskInstanceByBusinessKey(actTaskVO);
        if (taskDTOList.size() > 0) {
            return taskDTOList.get(0).getId();
        }
        return null;
    }

    /**
     * 类功能描述:
     * 获取我已处理的完成任务
     */
    @Override
    public List<ActTaskDTO> getMyCompleteTask(ActTaskVO actTaskVO) {
        // One process instance query is built before the loop and pointed at each task's instance
        // inside it.
        ProcessEngine processEngine = ProcessEngines.getDefaultProcessEngine();
        RuntimeService runtimeService = processEngine.getRuntimeService();
        ProcessInstanceQuery createProcessInstanceQuery = runtimeService.createProcessInstanceQuery();
        actTaskVO.setAssignee(SecurityUtils.getUsername());
        List<ActTaskDTO> taskDTOList = activitiHistoryService.getHistoricTaskInstanceQuery(actTaskVO);
        for (ActTaskDTO actTaskDTO : taskDTOList) {
            List<ActWorkflowFormData> dataList = actWorkflowFormDataMapper.selectActWorkflowTaskIdList(ActWorkflowFormData.builder().procInstId(actTaskDTO.getProcInstId()).build());
            actTaskDTO.setWhereRetrieve(0);
            if (!dataList.isEmpty()) {
                // whereRetrieve becomes 1 only when the instance's last opinion row belongs to
                // this task, because reduce keeps the final element; in that case nothing has been
                // recorded after this task.
                actTaskDTO.setWhereRetrieve(dataList.stream().reduce((first, second) -> second).orElse(new ActWorkflowFormData()).getTaskId().equals(actTaskDTO.getId()) ? 1 : 0);
            }
            ProcessInstanceQuery instanceQuery = createProcessInstanceQuery.processInstanceId(actTaskDTO.getProcInstId());
            // A finished or deleted instance has no runtime row, so whereRetrieve goes back to 0
            // even when this task holds the last record.
            if (null != instanceQuery && null != instanceQuery.singleResult()) {
                continue;
            } else {
                actTaskDTO.setWhereRetrieve(0);
            }
        }
        return taskDTOList;
    }

    /**
     * 类功能描述:
     * 获取人员已处理的完成任务 第三方接口
     */
    @Override
    public List<ActTaskDTOExt> getAccountCompleteTask(String username) {
        List<ActTaskDTOExt> exts = new ArrayList<>();
        // Like getAccountTasks but over historic tasks: the link uses the task's view component
        // path and the task's own assignee instead of the requested name.
        activitiHistoryService.getHistoricTaskInstanceQuery(ActTaskVO.builder().assignee(username).build()).stream().forEach(task -> {
            ActTaskDTOExt ext = new ActTaskDTOExt();
            BeanUtils.copyBeanProp(ext, task);
            ext.setNodeUrl(StringUtils.format(webappUrl+"/components/ui/lib/asyncLoadComp?id={}&title={}&proInstId={}&taskId={}&componentPath={}&username={}", task.getBusinessKey(), task.getInstanceName(), task.getProcInstId(), task.getId(), task.getNodeViewUrl(), task.getAssignee()));
            exts.add(ext);
        });
        return exts;
    }

    /**
     * 类功能描述:
     * 获取我申请的任务
     */
    @Override
    public List<ActTaskDTO> getApplyTask(ActTaskVO actTaskVO) {
        // Uses the same whereRetrieve rule as getMyCompleteTask, without the check that the
        // instance is still running.
        actTaskVO.setAssignee(SecurityUtils.getUsername());
        actTaskVO.setAssigneeRole(SecurityUtils.getGroups());
        actTaskVO.setAssigneePost(SecurityUtils.getRoles());
        List<ActTaskDTO> taskDTOList = actTaskInfoMapper.selectApplyTaskInstanceQuery(actTaskVO);
        for (ActTaskDTO actTaskDTO : taskDTOList) {
            actTaskDTO.setWhereRetrieve(0);
            List<ActWorkflowFormData> dataList = actWorkflowFormDataMapper.selectActWorkflowTaskIdList(ActWorkflowFormData.builder().procInstId(actTaskDTO.getProcInstId()).build());
            if (!dataList.isEmpty()) {
                actTaskDTO.setWhereRetrieve(dataList.stream().reduce((first, second) -> second).orElse(new ActWorkflowFormData()).getTaskId().equals(actTaskDTO.getId()) ? 1 : 0);
            }
        }
        return taskDTOList;
    }

    /**
     * 类功能描述:
     * 获取我的抄送任务
     */
    @Override
    public List<ActTaskDTO> getReadTasks(ActTaskVO actTaskVO) {
        // Copy tasks of the current user; the VO's assignee, groups and roles are overwritten as
        // in getMyTasks.
        actTaskVO.setAssignee(SecurityUtils.getUsername());
        actTaskVO.setAssigneeRole(SecurityUtils.getGroups());
        actTaskVO.setAssigneePost(SecurityUtils.getRoles());
        return actTaskInfoMapper.selectReadTasksInstanceQuery(actTaskVO);
    }

    /**
     * 类功能描述:
     * 根据实例id获取任务列表
     */
    @Override
    public List<ActTaskDTO> getTaskProInstIdList(String proInstId) {
        // Current tasks of the instance from the custom mapper, each given the assignee's
        // nickname; a task whose assignee is not found keeps no nickname.
        List<ActTaskDTO> actTaskDTOS =  actTaskInfoMapper.selectTaskInstanceQuery(ActNewTaskQueryDto.builder()
                .procInstId(proInstId).build());
        actTaskDTOS.stream().forEach(act -> {
            SysUser userR = sysQueryUserService.getUserByUserName(act.getAssignee(), "inner::cW1zMTIz");
            if (null != userR) {
                act.setAssigneeNick(userR.getNickName());
            }
        });
        return actTaskDTOS;
    }

    /**
     * 类功能描述:
     * 获取我已处理完成的抄送任务
     */
    @Override
    public List<ActTaskDTO> getMyCompleteReadTasks(ActTaskVO actTaskVO) {
        actTaskVO.setAssignee(SecurityUtils.getUsername());
        actTaskVO.setAssigneeRole(SecurityUtils.getGroups());
        actTaskVO.setAssigneePost(SecurityUtils.getRoles());
        // Completed copy tasks, with the VO's identity fields overwritten by the current user's as
        // in the other "my" lists.
        return activitiHistoryService.getHistoricReadTaskInstanceQuery(actTaskVO);
    }

    /**
     * 类功能描述:
     * 根据流程实例id和任务id获取下个节点类型列表
     */
    @Override
    public List<ActNextUserFlowElement> getNextUserFlowElementList(String proInstId, String taskId) {
        // Goes from the historic task to its execution, then to that execution's current activity
        // in the BPMN model, and hands the node's outgoing sequence flows to
        // ActivitiUtil.getNextActivityId, which fills the result list.
        List<ActNextUserFlowElement> returnActNextUserFlowElements = new ArrayList<>();
        HistoricTaskInstance historicTaskInstance = historyService.createHistoricTaskInstanceQuery()
                .taskId(taskId)
                .singleResult();
        HistoricProcessInstance historicProcessInstance = historyService.createHistoricProcessInstanceQuery()
                .processInstanceId(proInstId)
                .singleResult();
        BpmnModel bpmnModel = repositoryService.getBpmnModel(historicProcessInstance.getProcessDefinitionId());
        ExecutionQuery executionQuery = runtimeService.createExecutionQuery();
        // The execution has to be in the runtime tables; the process definition is taken from the
        // historic instance with proInstId.
        Execution execution = executionQuery.executionId(historicTaskInstance.getExecutionId()).singleResult();
        String activityId = execution.getActivityId();
        FlowNode flowNode = (FlowNode) bpmnModel.getFlowElement(activityId);
        List<SequenceFlow> sequenceFlows = flowNode.getOutgoingFlows();
        ActivitiUtil.getNextActivityId(sequenceFlows, returnActNextUserFlowElements);
        return returnActNextUserFlowElements;
    }

    /**
     * 类功能描述:
     * 根据任务id获取表单数据
     */
	@Override
	public List<String> formDataShowTask(String taskID) {
		org.activiti.api.task.model.Task task = taskRuntime.task(taskID);
        // The BPMN element is looked up by the task's form key, so only a user task whose element
        // id equals that form key is found; when there is none, null is returned.
        UserTask userTask = (UserTask) repositoryService.getBpmnModel(task.getProcessDefinitionId()).getFlowElement(task.getFormKey());
        if (userTask == null) {
            return null;
        }
        List<FormProperty> formProperties = userTask.getFormProperties();
        // Returns the ids of that user task's form properties in model order.
        return formProperties.stream().map(fp -> fp.getId()).collect(Collectors.toList());
	}

    /**
     * 类功能描述:
     * 获取任务当前所处的节点id
     */
    @Override
    public String getCurrentProcess(Task task) {
        // Gives the activity id of the task's execution, which is the id of the BPMN node the task
        // is on; the execution has to be running.
        ExecutionQuery executionQuery = runtimeService.createExecutionQuery();
        Execution execution = executionQuery.executionId(task.getExecutionId()).singleResult();
        return execution.getActivityId();
    }

    @Override
    public FlowNode getFlowNode(String proceDefinitionId, String activityId) {
        // Returns null when the definition has no element with this id.
        BpmnModel bpmnModel = repositoryService.getBpmnModel(proceDefinitionId);
        return (FlowNode) bpmnModel.getFlowElement(activityId);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public boolean saveProcessInfo(ActWorkflowFormDataVO formDataVO) {
        // Records an opinion for a task without completing it; the current username is read first
        // because it becomes the assignee when a competing task is taken.
        String authenticatedUserId = SecurityUtils.getUsername();
        ActWorkflowFormData actTo = ActWorkflowFormData.builder()
                .procInstId(formDataVO.getProInstId())
                .businessKey(formDataVO.getBusinessKey())
                .taskId(formDataVO.getTaskId())
                .taskNodeName(formDataVO.getName())
                .idea(formDataVO.getIdea())
                .isAgree(formDataVO.getIsAgree())
                .build();
        // 为多实例加签额外情况进行处理
        if (StringUtils.isNotEmpty(formDataVO.getId())) {
            actTo.setId(formDataVO.getId());
            // 更新工作流表单数据
            actWorkflowFormDataService.updateActWorkflowFormData(actTo);
        } else {
            // For a new record, the running instance supplies the definition id, which is used to
            // load the node at formDataVO's activityId; that node is cast to a UserTask.
            org.activiti.engine.runtime.ProcessInstance pro = runtimeService.createProcessInstanceQuery().processInstanceId(formDataVO.getProInstId()).singleResult();
            FlowNode targetFlowNode = getFlowNode(pro.getProcessDefinitionId(), formDataVO.getActivityId());
            UserTask userTask=(UserTask) targetFlowNode;
            // A node counts as competing when the caller says so or when the model lists candidate
            // users. The first caller to save takes the task, because any opinion row already
            // stored for it makes every later caller fail.
            if ("compete".equals(formDataVO.getNodeType()) || !userTask.getCandidateUsers().isEmpty()) {
                // 如果是竞争节点
                // 是否存在表单信息？
                List<ActWorkflowFormData> dataList = actWorkflowFormDataService.selectActWorkflowFormDataByTaskId(formDataVO.getTaskId());
                Task internalTask = taskService.createTaskQuery().taskId(formDataVO.getTaskId()).singleResult();
                if (!CollectionUtils.isEmpty(dataList)) {
                    // Thrown before the assignee changes, and the REQUIRES_NEW transaction rolls
                    // back on it.
                    throw new WorkflowException("当前任务已被领办!", 500);
                }
                // The assignee is written directly through TaskService, without a TaskRuntime
                // claim check.
                internalTask.setAssignee(authenticatedUserId);
                taskService.saveTask(internalTask);
            }
            // 创建工作流表单数据
            actWorkflowFormDataService.insertActWorkflowFormData(actTo);
        }
        return true;
    }

    /**
     * 类功能描述:
     * 定时任务 将离职员工的待处理业务按照离职配置进行移交
     */
    @XxlJob("leaveUserWorkItems")
    public ReturnT<String> processLeaveUserWorkItems(String param) {
        // For each user returned by findLeaveUsers, the user's open runtime tasks are handed to
        // that user's connect user.
        List<SysUser> users = userService.findLeaveUsers();
        if (null != users && !users.isEmpty()) {
            for (SysUser user : users) {
                // 请求之外以离职人员本人的身份转办：TaskRuntime 从 Spring Security 取当前用户，转办记录从 LoginUserHolder 取办理人
                LoginUser loginUser = userService.getUserInfo(user.getUserName(), "inner::cW1zMTIz").getData();
                LoginUserHolder.set(loginUser);
                SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user.getUserName(), null, SecurityConfig.authorities(loginUser)));
                ActTaskVO actTaskVO = new ActTaskVO();
                actTaskVO.setAssignee(user.getUserName());
                PageDomain pageDomain = new PageDomain();
                pageDomain.setPageNum(1);
                // At most 1000 tasks per user are taken from page 1, and selectTaskList matches
                // the assignee with a contains LIKE.
                pageDomain.setPageSize(1000);

                List<ActTaskDTO> taskDTOs = selectTaskList(actTaskVO, pageDomain);
                if (null != taskDTOs && !taskDTOs.isEmpty()) {
                    for (ActTaskDTO taskDTO : taskDTOs) {
                        try {
                            // 经代理调用，每个任务各自一个事务（REQUIRES_NEW）：挂起的任务只回滚它自己
                            if (!SpringUtils.getBean(IActTaskService.class).reassignWorkItem(taskDTO.getId(), user.getConnectUser(), "离职转办")) {
                                // A false result means reassignWorkItem rolled back its own
                                // transaction; an exception is logged as suspended, and either way
                                // the loop moves on to the next task.
                                XxlJobLogger.log(taskDTO.getId() + ",task is not reassigned");
                            }
                        }catch (Exception e) {
                            XxlJobLogger.log(taskDTO.getId() + ",task is suspended");
                        }

                    }
                }
            }
            // Both identity holders are cleared once, after all users have been handled, and the
            // job reports success whether or not any task was moved.
            LoginUserHolder.remove();
            SecurityContextHolder.clearContext();
            return ReturnT.SUCCESS;
        }
        return ReturnT.SUCCESS;
    }

    /**
     * 类功能描述:
     * 流程转办
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public boolean reassignWorkItem(String taskId, String userId, String idea) {
        // Writes an opinion row with isAgree 2 and the given idea, makes userId both assignee and
        // owner of the task, then rereads and pushes the instance's current tasks.
        try {
            // 获取任务
            org.activiti.api.task.model.Task task = taskRuntime.task(taskId);
            // 记录转办意见
            ActWorkflowFormData actTo = ActWorkflowFormData.builder()
                    .businessKey(task.getBusinessKey())
                    .procInstId(task.getProcessInstanceId())
                    .taskId(task.getId())
                    .taskNodeName(task.getName())
                    .isAgree(2)
                    .idea(idea)
                    .build();

            // 创建工作流表单数据
            actWorkflowFormDataService.insertActWorkflowFormData(actTo);

            // 新增转办人员和主办人员
            taskService.setAssignee(taskId, userId);
            taskService.setOwner(taskId, userId);
            // 返回新增的任务列表
            List<ActTaskDTO> actTaskDTOS = actTaskInfoMapper.selectTaskInstanceQuery(ActNewTaskQueryDto.builder()
                    .procInstId(task.getProcessInstanceId()).build());
            // 推送第三方
            createFlow(actTaskDTOS);
            return true;
        } catch (Exception e) {
            // 失败时不留下意见记录或只做了一半的改动
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // Any failure marks this REQUIRES_NEW transaction rollback-only and returns false
            // instead of throwing, and the leave-user job logs that result.
            return false;
        }
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public List<ActTaskResDTO> jump(String taskId, String targetTaskKey) {
        // Fails with WorkflowException if the task does not exist or its instance is not active,
        // meaning it is suspended or ended.
        Task task = Optional.ofNullable(taskService.createTaskQuery().taskId(taskId).singleResult())
                .orElseThrow(() -> new WorkflowException(String.format("cannot find Task for taskId:[%s]", taskId)));
        Optional.ofNullable(runtimeService.createProcessInstanceQuery().processInstanceId(task.getProcessInstanceId()).active().singleResult())
                .orElseThrow(() -> new WorkflowException("This ProcessInstance is not active,cannot do jump"));

        ProcessEngine processEngine = ProcessEngines.getDefaultProcessEngine();
        ManagementService managementService = processEngine.getManagementService();
        // The move itself is done by JumpTaskCmd, run through the management service with the
        // task's execution id and the target key.
        managementService.executeCommand(JumpTaskCmd.builder()
                .executionId(task.getExecutionId())
                .targetTaskKey(targetTaskKey).build());
        // 返回新增的任务列表
        List<ActTaskDTO> actTaskDTOS = getTaskProInstIdList(task.getProcessInstanceId());
        // The tasks present after the jump are pushed and returned.
        createFlow(actTaskDTOS);
        return ActivitiUtil.setNewTaskList(actTaskDTOS);
    }

    @Override
    public List<ActTaskResDTO> retrievalWorkItem(String proInstId) {
        // Changes nothing in the engine: it rereads the instance's current tasks, pushes them
        // again and returns them.
        List<ActTaskDTO> actTaskDTOS = actTaskInfoMapper.selectTaskInstanceQuery(ActNewTaskQueryDto.builder()
                .procInstId(proInstId).build());
        createFlow(actTaskDTOS);
        return ActivitiUtil.setNewTaskList(actTaskDTOS);
    }

    @Override
    public HistoricTaskInstance getHistoricTaskInstance(String taskId) {
        // A historic entry also exists for completed tasks; the result is null when the id is
        // unknown.
        return historyService.createHistoricTaskInstanceQuery()
                .taskId(taskId).singleResult();
    }

    /**
     * 抄送流程
     */
    @Override
    public boolean circulateWorkItem(String deploymentId, String businessKey, String title, String[] userIds) {
        // With at least one user id, starts a separate qms_circulate instance that carries the
        // deployment id, the business key and the user list as circulateList. With no ids nothing
        // is started, and true is returned in both cases.
        if (StringUtils.isNotEmpty(userIds)) {
            HashMap<String, Object> variables = new HashMap<>();
            variables.put("deploymentId", deploymentId);
            variables.put("businessKey", businessKey);
            variables.put("circulateList", Lists.newArrayList(userIds));
            processRuntime.start(ProcessPayloadBuilder
                    .start()
                    .withProcessDefinitionKey("qms_circulate")
                    .withName(title)
                    .withVariables(variables)
                    .build());
        }
        return true;
    }

    /**
     * 类功能描述:
     * 流程委托
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public boolean delegateWorkItem(String taskId, String userId, String idea, String approveId) {
        // Writes an opinion row with isAgree 4, then delegates through TaskService, which keeps
        // the original owner so that resolveWorkItem can hand the task back.
        try {
            // 获取任务
            org.activiti.api.task.model.Task task = taskRuntime.task(taskId);
            // 记录委托意见
            ActWorkflowFormData actTo = ActWorkflowFormData.builder()
                    .businessKey(task.getBusinessKey())
                    .procInstId(task.getProcessInstanceId())
                    .taskId(task.getId())
                    .taskNodeName(task.getName())
                    .isAgree(4)
                    .idea(idea)
                    .build();

            // 创建工作流表单数据
            actWorkflowFormDataService.insertActWorkflowFormData(actTo);

            taskService.delegateTask(taskId, userId);
            return true;
        } catch (Exception e) {
            // 失败时不留下意见记录或只做了一半的改动
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public boolean resolveWorkItem(ActWorkflowFormDataVO formDataVO) {
        // Records isAgree 5, updating the row named by formDataVO's id or inserting a new one,
        // then resolves the delegated task, which returns it to its owner.
        try {
        	String taskId = formDataVO.getTaskId();
            // 获取任务
            org.activiti.api.task.model.Task task = taskRuntime.task(taskId);
            // 记录处理意见
            ActWorkflowFormData actTo = ActWorkflowFormData.builder()
                    .businessKey(task.getBusinessKey())
                    .procInstId(task.getProcessInstanceId())
                    .taskId(task.getId())
                    .taskNodeName(task.getName())
                    .idea(formDataVO.getIdea())
                    .isAgree(5)
                    .build();

            if (StringUtils.isNotEmpty(formDataVO.getId())) {
				// 转手已处理
				actTo.setId(formDataVO.getId());
				actWorkflowFormDataService.updateActWorkflowFormData(actTo);
			} else {
				// 创建工作流表单数据
				actWorkflowFormDataService.insertActWorkflowFormData(actTo);
			}

            taskService.resolveTask(taskId);
            return true;
        } catch (Exception e) {
            // 失败时不留下意见记录或只做了一半的改动
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public boolean suspendProcessInstanceById(String proInstId) {
        // Returns the suspended flag read back after the call, so true means the instance is now
        // suspended.
        runtimeService.suspendProcessInstanceById(proInstId);
        org.activiti.engine.runtime.ProcessInstance processInstance = runtimeService.createProcessInstanceQuery().processInstanceId(proInstId).singleResult();
        return processInstance.isSuspended();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public boolean activateProcessInstanceById(String proInstId) {
        // Returns the inverse of the suspended flag read back after the call, so true means the
        // instance is active again.
        runtimeService.activateProcessInstanceById(proInstId);
        org.activiti.engine.runtime.ProcessInstance processInstance = runtimeService.createProcessInstanceQuery().processInstanceId(proInstId).singleResult();
        return !processInstance.isSuspended();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public boolean deleteHistoricTask(String taskId) {
        // An exception from the history service becomes a false result.
        try {
            historyService.deleteHistoricTaskInstance(taskId);
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public void deleteTask(String taskId, String deleteReason) {
        // Removes a runtime task with a reason; TaskService refuses a task that belongs to a
        // running process instance.
        taskService.deleteTask(taskId, deleteReason);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public void deleteHistoricProTrendRecord(String taskId, List<ActTaskDTO> taskList) {
        // 删除历史工单记录
        historyService.deleteHistoricTaskInstance(taskId);
        // Deletes the historic entry for taskId and then one for each listed task; a failure on
        // any id rolls back every deletion made in this transaction.
        for (ActTaskDTO taskDTO : taskList) {
            historyService.deleteHistoricTaskInstance(taskDTO.getId());
        }
    }

    /**
     * 获取草稿和运行记录的变量
     *
     * @param taskId 任务id
     * @param key 变量名，为空时返回全部变量
     * @return 变量值
     */
    @Override
    public Object getVariable(String taskId, String key) {
        // Uses the default engine's TaskService; an empty key returns the task's whole variable
        // map instead of a single value.
        ProcessEngine defaultProcessEngine = ProcessEngines.getDefaultProcessEngine();
        TaskService taskService = defaultProcessEngine.getTaskService();
        if (StringUtils.isNotEmpty(key)) {
            return taskService.getVariable(taskId, key);
        } else {
            return taskService.getVariables(taskId);
        }
    }

    /**
     * 获取历史的记录
     *
     * @param taskId 任务id
     * @param key 变量名，为空时返回全部变量
     * @return 历史变量列表
     */
    @Override
    public Object getHisVariable(String taskId, String key) {
        // Returns a list of historic variable instances for the task, narrowed to one variable
        // name when key is given.
        ProcessEngine defaultProcessEngine = ProcessEngines.getDefaultProcessEngine();
        HistoryService taskService = defaultProcessEngine.getHistoryService();
        if (StringUtils.isNotEmpty(key)) {
            return taskService.createHistoricVariableInstanceQuery().taskId(taskId).variableName(key).list();
        } else {
            return taskService.createHistoricVariableInstanceQuery().taskId(taskId).list();
        }
    }

    /**
     * 类功能描述:
     * 流程下一步节点
     */
    @Override
    public List<ActTaskDTO> complete(String taskID, Map<String, Object> variables) {
        org.activiti.api.task.model.Task task;
        // variables must not be null; an empty map completes the task without variables.
        if (!variables.isEmpty()) {
            task = taskRuntime.complete(TaskPayloadBuilder
                    .complete()
                    .withTaskId(taskID)
                    .withVariables(variables)
                    .build());
        } else {
            task = taskRuntime.complete(TaskPayloadBuilder
                    .complete()
                    .withTaskId(taskID)
                    .build());
        }
        // 返回新增的任务列表
        List<ActTaskDTO> actTaskDTOS = getTaskProInstIdList(task.getProcessInstanceId());
        // The instance id comes from the completed task that TaskRuntime returns; the instance's
        // current tasks are reread, pushed through createFlow and returned.
        createFlow(actTaskDTOS);
        return actTaskDTOS;
    }

    @Override
    public boolean processTermination(String executionId) {
        // Hands the execution to TerminationTaskCmd and returns true whenever the command does not
        // throw.
        ProcessEngine processEngine = ProcessEngines.getDefaultProcessEngine();
        ManagementService managementService = processEngine.getManagementService();
        managementService.executeCommand(TerminationTaskCmd.builder()
                .executionId(executionId).build());
        return true;
    }

    /**
     * 类功能描述:
     * 流程撤回和废弃
     */
    @Override
    public boolean discard(String taskId, String approveId, String idea) {
        // The instance is deleted first, with the idea as the delete reason, and then the existing
        // opinion row approveId is updated with isAgree 3.
        try {
            // 获取任务
            org.activiti.api.task.model.Task task = taskRuntime.task(taskId);
            // 驳回终止流程
            runtimeService.deleteProcessInstance(task.getProcessInstanceId(), idea);

            // 记录废弃意见
            ActWorkflowFormData actTo = ActWorkflowFormData.builder()
                    .id(approveId)
                    .businessKey(task.getBusinessKey())
                    .procInstId(task.getProcessInstanceId())
                    .taskId(task.getId())
                    .taskNodeName(task.getName())
                    .isAgree(3)
                    .idea(idea)
                    .build();

            // 更新工作流表单数据
            actWorkflowFormDataService.updateActWorkflowFormData(actTo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // 记录失败时实例也不删除
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * 类功能描述:
     * 全查询 - 后台管理
     */
	@Override
	public List<ActTaskDTO> listAll(ActTaskVO actTaskVO) {
		// Uses the to-do mapper query with the VO as given, without putting in the current user's
		// name, groups or roles.
		return actTaskInfoMapper.selectMyTaskInstanceQuery(actTaskVO);
	}

    /**
     * 流程节点推送到企业微信
     */
    public void createFlow(List<ActTaskDTO> actTaskDTOS) {
        // Reads the flow_qywx_close config on every call and pushes tasks only when its msg value
        // is the string "0".
        String vos = remoteConfigService.getConfigKey("flow_qywx_close").get("msg").toString();
        if ("0".equals(vos)) {
            if (!actTaskDTOS.isEmpty()) {
                // Each DTO is sent from a parallel stream, so the messages leave in no fixed
                // order.
                actTaskDTOS.parallelStream().forEach(dto -> taskPushQueue(dto));
            }
        }
    }

    public void taskPushQueue(ActTaskDTO event) {
        // Copies the task into an ActTaskResDTO, marks it with remark WLGM and uses the instance
        // name as title.
        ActTaskResDTO taskResDTO = new ActTaskResDTO();
        BeanUtils.copyBeanProp(taskResDTO, event);
        taskResDTO.setRemark("WLGM");
        taskResDTO.setTitle(event.getInstanceName());
        // 当任务为多人处理模式时，存在任务处理人为空的情况。
        if (StringUtils.isEmpty(taskResDTO.getAssignee())) {
            // When a task has no assignee, as with a candidate task, the assignee field carries
            // the comma-joined candidate user ids, or null if there are none.
            taskResDTO.setAssignee(getTaskCandidate(taskResDTO.getId()));
        }
        // 发送消息至消息队列
        Message message = new Message(IdUtils.randomUUID(), taskResDTO);
        // Each message gets a new random UUID as id and is sent through producerService with the
        // exchange-source and qms-max-common names.
        producerService.sendMsg(message, "exchange-source", "qms-max-common");
    }

    /**
     * 类功能描述:
     * 获取任务多人candidate
     */
    private String getTaskCandidate(String taskId) {
        // Joins the user ids of the task's identity links with commas and skips links with a null
        // user id, such as group links. For example, links for userA, a group and userB give
        // "userA,userB" once the trailing comma is cut.
        String candidates = "";
        List<IdentityLink> identityLinkList = taskService.getIdentityLinksForTask(taskId);
        if (identityLinkList != null && identityLinkList.size() > 0) {
            Iterator<IdentityLink> iterator = identityLinkList.iterator();
            while (iterator.hasNext()) {
                IdentityLink identityLink = iterator.next();
                if (identityLink.getUserId() != null) {
                    candidates += identityLink.getUserId() + ",";
                }
            }
        }
        // When no link has a user id the string stays empty, and the result is null, not an empty
        // string.
        return StringUtils.isNotEmpty(candidates) ? candidates.substring(0, candidates.length() - 1) : null;
    }
}
