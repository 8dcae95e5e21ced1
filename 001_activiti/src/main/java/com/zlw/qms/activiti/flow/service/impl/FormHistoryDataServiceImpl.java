/*
 * Builds the approval history of one Activiti process instance. historyDataShow reads the
 * instance's historic tasks in start-time order and joins each task with its stored form approval
 * rows. It fills approver names and departments from the user service and groups the entries per
 * node key according to the node's configured type. That per-node map then yields one form-data
 * row per configured node. A flat list sorted by end date, the data of the "current" task and the
 * over/view flags are packed into the returned HistoryDataM. historyDataShowTaskList is a simpler
 * listing over historic user-task activity instances, and formDataShow supplies the BPMN elements
 * used to look up each task's UserTask definition.
 */
package com.zlw.qms.activiti.flow.service.impl;

import com.zlw.qms.activiti.configuration.domain.ActivitiTaskInfoConfig;
import com.zlw.qms.activiti.configuration.service.IActivitiTaskInfoConfigService;
import com.zlw.qms.activiti.flow.domain.HistoryDataM;
import com.zlw.qms.activiti.flow.domain.dto.CurrentDataDTO;
import com.zlw.qms.activiti.flow.domain.dto.HistoryDataDTO;
import com.zlw.qms.activiti.flow.domain.dto.HistoryFormDataDTO;
import com.zlw.qms.activiti.flow.domain.entity.ActWorkflowFormData;
import com.zlw.qms.activiti.flow.mapper.ActWorkflowFormDataMapper;
import com.zlw.qms.activiti.flow.service.IFormHistoryDataService;
import com.zlw.qms.common.core.utils.SecurityUtils;
import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.system.api.SysQueryUserService;
import com.zlw.qms.system.api.domain.SysUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 表单历史数据Service业务层处理
 */
@Service
public class FormHistoryDataServiceImpl implements IFormHistoryDataService
{
    private static final Logger log = LoggerFactory.getLogger(FormHistoryDataServiceImpl.class);
    @Autowired
    private ProcessEngine processEngine;
    @Autowired
    private HistoryService historyService;
    @Autowired
    private RepositoryService repositoryService;
    @Autowired
    private SysQueryUserService sysQueryUserService;
    @Autowired
    private IActivitiTaskInfoConfigService activitiTaskInfoConfigService;
    /**
     * Source of the stored approval rows (ActWorkflowFormData); both public methods query it by
     * process instance id and then match rows to tasks by task id in memory.
     */
    @Autowired
    private ActWorkflowFormDataMapper actWorkflowFormDataMapper;
    /**
     * @param proInstId
     * @param taskId
     * @param approveType  0 待办
     * @param assignee
     * @return
     */
    @Override
    public HistoryDataM historyDataShow(String proInstId,String taskId,Integer approveType,String assignee) {
        // The result is built in one pass over the historic tasks. Each task becomes a
        // HistoryDataDTO, may collect child "read" entries, is grouped into hashMap, and may set
        // the view flag or fill currentDataDTO; the collected results are assembled after the
        // loop.
        HistoryDataM historyDataM = new HistoryDataM();
        List<HistoryDataDTO> returnHistoryDataDTOS = new ArrayList<>();
        List<HistoryFormDataDTO> returnHistoryFormDataDTOS = new ArrayList<>();
        // Keyed by activity id (task definition key); each value is the group of entries kept for
        // that node, later turned into form-data rows by addNodeFormData.
        HashMap<String, List<HistoryDataDTO>> hashMap = new HashMap<>();
        // singleResult gives null when no instance matches. In that case the deployment filter map
        // stays empty, userTasks stays empty and flowElements stays null, so no per-node form rows
        // are produced at the end.
        HistoricProcessInstance historicProcessInstance = historyService.createHistoricProcessInstanceQuery()
                .processInstanceId(proInstId).singleResult();
        // All approval rows of the instance are loaded once here and filtered per task inside the
        // loop instead of querying per task.
        List<ActWorkflowFormData> actWorkflowFormDataList = actWorkflowFormDataMapper.selectActWorkflowFormDataList(ActWorkflowFormData.builder().procInstId(proInstId).build());
        //获取对应的deployId
        Map<String, Object> map = new HashMap<>();
        List<UserTask> userTasks = new ArrayList<>();
        Collection<FlowElement> flowElements = null;
        if (historicProcessInstance != null) {
            map.put("deploymentId",historicProcessInstance.getDeploymentId());
            //获取对应模型对应的节点类型
            flowElements = formDataShow(historicProcessInstance);
            //按照节点类型
            userTasks = flowElements.stream().filter(user -> user instanceof UserTask).map(user -> (UserTask) user).collect(Collectors.toList());
        }
        //获取节点配置列表
        List<ActivitiTaskInfoConfig> taskInfoConfigList = activitiTaskInfoConfigService.getTaskInfoConfigList(map);
        log.info(taskInfoConfigList.size()+"---------");
        //当前审批数据
        CurrentDataDTO currentDataDTO = new CurrentDataDTO();
        if(historicProcessInstance!=null){
            currentDataDTO.setDeploymentId(historicProcessInstance.getDeploymentId());
            currentDataDTO.setTitle(historicProcessInstance.getName());
        }
        // currentDataDTO starts with the logged-in user as creator; the isCurrent block below only
        // copies form rows whose createId equals this username.
        currentDataDTO.setCreateBy(SecurityUtils.getNickName());
        currentDataDTO.setCreateId(SecurityUtils.getUsername());
        log.info(proInstId+"-----proInstId 11111----");
        // Ascending start order is relied on: index, the "last task is current" default, the
        // sequential countersign counter and "latest group wins" in hashMap all depend on it.
        List<HistoricTaskInstance> historicTaskInstances =historyService.createHistoricTaskInstanceQuery()
                .orderByHistoricTaskInstanceStartTime().asc()
                .processInstanceId(proInstId).list();
        log.info(historicTaskInstances.size()+"-----10611111111----");
        // Counts tasks seen so far per definition key plus execution id. For example, three tasks
        // of node A in execution E give counts 1, 2, 3 in turn; a task of A in another execution
        // starts again at 1.
        Map<String, Integer> variableMap = new HashMap<>();
        int index = 0;
        for (HistoricTaskInstance entry :  historicTaskInstances){
            List<HistoryDataDTO> reassignHistoryDataDTOChildrens = new ArrayList<>();
            //处理多实例的问题
            String flowkey = entry.getTaskDefinitionKey()+entry.getExecutionId();
            //获取历史节点key
            String taskDefinitionKey = entry.getTaskDefinitionKey();
            String id = entry.getId();
            variableMap.put(flowkey,variableMap.get(flowkey)==null?1:variableMap.get(flowkey)+1);
            HistoryDataDTO returnHistoryDataDTO = new HistoryDataDTO();
            returnHistoryDataDTO.setRownum(index);
            // Sets the base fields from the task; createId starts as the task assignee and endDate
            // is null while the task is open.
            setHistoryDataDTO(returnHistoryDataDTO, entry);
            //获取节点流程
            boolean present = userTasks.stream().filter(task -> task.getId().equals(taskDefinitionKey)).findAny().isPresent();
            UserTask userTask = new UserTask();
            if(present){
                userTask = userTasks.stream().filter(task -> task.getId().equals(taskDefinitionKey)).findAny().get();
            }
            List<ActWorkflowFormData> dataList = actWorkflowFormDataList.stream().filter(act -> id.equals(act.getTaskId())).collect(Collectors.toList());
            //判断是否有审批数据
            if(StringUtils.isNotEmpty(dataList)){
                for(ActWorkflowFormData actWorkflowFormData:dataList){
                    //判断是否有传阅的情况下
                    if(null != actWorkflowFormData.getIsAgree() &&  (actWorkflowFormData.getIsAgree().intValue() == 2 ||actWorkflowFormData.getIsAgree().intValue() ==4 ||actWorkflowFormData.getIsAgree().intValue() ==5 )){
                        HistoryDataDTO returnHistoryDataDTOAsign = HistoryDataDTO.builder().isAgree(actWorkflowFormData.getIsAgree())
                                .idea(actWorkflowFormData.getIdea()).createBy(actWorkflowFormData.getCreateBy())
                                .departmentUnit(actWorkflowFormData.getDepartmentUnit())
                                .departmentUnitid(actWorkflowFormData.getDepartmentUnitid())
                                .activityName(entry.getName()).activityId(entry.getTaskDefinitionKey())
                                .createId(actWorkflowFormData.getCreateId()).startDate(entry.getStartTime()).isAgree(actWorkflowFormData.getIsAgree())
                                .status("已读")
                                .rownum((int) (Math.random() * 90000000) + 10000000)
                                .endDate(actWorkflowFormData.getCreateTime())
                                .build();
                        reassignHistoryDataDTOChildrens.add(returnHistoryDataDTOAsign);

                    }else{
                        returnHistoryDataDTO.setIsAgree(actWorkflowFormData.getIsAgree());
                        returnHistoryDataDTO.setIdea(actWorkflowFormData.getIdea());
                        returnHistoryDataDTO.setCreateId(entry.getAssignee());
                        //回显处理的数据,或者解决处理过程还回来的重名的问题  主要解决你是管理员，同时自己也要执行审核的情况，
                        if (!StringUtils.isEmpty(actWorkflowFormData.getCreateBy()) && actWorkflowFormData.getCreateId().equals(entry.getAssignee())) {
                            returnHistoryDataDTO.setCreateBy(actWorkflowFormData.getCreateBy());
                            returnHistoryDataDTO.setDepartmentUnit(actWorkflowFormData.getDepartmentUnit());
                            returnHistoryDataDTO.setDepartmentUnitid(actWorkflowFormData.getDepartmentUnitid());
                        } else {
                            //重名问题
                            setUpdateUserInfo(entry.getAssignee(), returnHistoryDataDTO);
                        }
                    }
                }
            }else{
                // A task without approval rows still gets its assignee's name and department.
                setUpdateUserInfo(entry.getAssignee(), returnHistoryDataDTO);
            }
            //转办后不能转办
            if(StringUtils.isNotEmpty(assignee)&&entry.getId().equals(taskId)){
                if(reassignHistoryDataDTOChildrens.isEmpty() &&  null != entry.getEndTime()){
                    historyDataM.setView(true);
                }else if (!reassignHistoryDataDTOChildrens.isEmpty() && !assignee.equals(returnHistoryDataDTO.getCreateId())){
                    historyDataM.setView(true);
                }
            }
            //当前任务已结束时设置为查阅
            if(entry.getId().equals(taskId) && null != entry.getEndTime() ){
                historyDataM.setView(true);
            }
            log.info(taskInfoConfigList.size()+" -----185----" + taskDefinitionKey);
            //获取节点数据处理问题
            List<ActivitiTaskInfoConfig> taskList = taskInfoConfigList.stream().filter(task -> taskDefinitionKey.equals(task.getNodeKey())).collect(Collectors.toList());
            log.info(taskList.size()+" -----187----");
            List<HistoryDataDTO> historyDataDTOList = new ArrayList<>();
            // This one-element list replaces the node's previous group wherever it is put into
            // hashMap, so each new group starts from the current entry.
            historyDataDTOList.add(returnHistoryDataDTO);//当前数据
            if(StringUtils.isNotEmpty(taskList)){
                returnHistoryDataDTO.setNodeType(taskList.get(0).getNodeType());
                currentDataDTO.setNodeType(taskList.get(0).getNodeType());
                if("countersign".equals(taskList.get(0).getNodeType())){
                    if(hashMap.containsKey(returnHistoryDataDTO.getActivityId())){
                        //判断节点是多实例问题,还是单实例问题
                        //顺序执行的多实例
                        if(userTask.getLoopCharacteristics()!=null&&userTask.getLoopCharacteristics().isSequential()){
                            //获取key值对应的集合数量，  如果等了数据说明是流程中间一个人
                            if (hashMap.get(returnHistoryDataDTO.getActivityId()).size()+1 == variableMap.get(flowkey)){
                                List<HistoryDataDTO> historyDataDTOS = hashMap.get(returnHistoryDataDTO.getActivityId());
                                historyDataDTOS.add(returnHistoryDataDTO);
                                hashMap.put(returnHistoryDataDTO.getActivityId(),historyDataDTOS);
                            }else{
                                hashMap.put(returnHistoryDataDTO.getActivityId(),historyDataDTOList);
                            }
                        }else if(returnHistoryDataDTO.getStartDate().getTime() / 1000 == hashMap.get(returnHistoryDataDTO.getActivityId()).get(0).getStartDate().getTime() / 1000){
                            // 并行会签的任务同时创建，开始时间按秒比较（库中时间带毫秒）
                            List<HistoryDataDTO> historyDataDTOS = hashMap.get(returnHistoryDataDTO.getActivityId());
                            historyDataDTOS.add(returnHistoryDataDTO);
                            hashMap.put(returnHistoryDataDTO.getActivityId(),historyDataDTOS);
                        }else{
                            hashMap.put(returnHistoryDataDTO.getActivityId(),historyDataDTOList);
                        }
                    }else{
                        hashMap.put(returnHistoryDataDTO.getActivityId(),historyDataDTOList);
                    }
                }else if ("compete".equals(taskList.get(0).getNodeType())){
                    // For a to-do view (approveType 0), blank approver fields of a compete node
                    // are filled with the logged-in user's name, username and department. In every
                    // case the group is reduced to this single entry.
                    if(approveType == 0 ){
                        returnHistoryDataDTO.setCreateBy(StringUtils.isEmpty(returnHistoryDataDTO.getCreateBy())?SecurityUtils.getNickName():returnHistoryDataDTO.getCreateBy());
                        returnHistoryDataDTO.setCreateId(StringUtils.isEmpty(returnHistoryDataDTO.getCreateId())?SecurityUtils.getUsername():returnHistoryDataDTO.getCreateId());
                        returnHistoryDataDTO.setDepartmentUnit(StringUtils.isEmpty(returnHistoryDataDTO.getDepartmentUnit())?SecurityUtils.getDeptname():returnHistoryDataDTO.getDepartmentUnit());
                        returnHistoryDataDTO.setDepartmentUnitid(StringUtils.isEmpty(returnHistoryDataDTO.getDepartmentUnitid())?SecurityUtils.getDeptnameCode():returnHistoryDataDTO.getDepartmentUnitid());
                    }
                    historyDataDTOList = new ArrayList<>();
                    historyDataDTOList.add(returnHistoryDataDTO);
                    //竞争节点只保留当前数据
                    hashMap.put(returnHistoryDataDTO.getActivityId(),historyDataDTOList);

                } else{
                    // Nodes of any other type, like unconfigured nodes below, keep only their
                    // latest task, because each put replaces the earlier group.
                    hashMap.put(returnHistoryDataDTO.getActivityId(),historyDataDTOList);
                }
            }else{
                hashMap.put(returnHistoryDataDTO.getActivityId(),historyDataDTOList);
            }
            // 对应当前数据  前端如果为传递id 有进度默认显示最后一个数据
            boolean isCurrent =  StringUtils.isEmpty(taskId)? index + 1 == historicTaskInstances.size() :entry.getId().equals(taskId);
            if(  isCurrent ){
                currentDataDTO.setActivityId(taskDefinitionKey);
                if(StringUtils.isNotEmpty(dataList)){
                    // Every row of the current task created by the logged-in user overwrites the
                    // current data; with several such rows the last one wins.
                    dataList.stream().forEach(dataDTO -> {
                        if (dataDTO.getCreateId().equals(currentDataDTO.getCreateId())) {
                            currentDataDTO.setName(dataDTO.getTaskNodeName());
                            currentDataDTO.setIsAgree(dataDTO.getIsAgree());
                            currentDataDTO.setIdea(dataDTO.getIdea());
                            currentDataDTO.setApproveId(dataDTO.getId());
                        }
                    });
                }
            }
            //最后去名字兜底
            if (StringUtils.isEmpty(returnHistoryDataDTO.getCreateBy()) && SecurityUtils.getUsername().equals(returnHistoryDataDTO.getCreateId())){
                returnHistoryDataDTO.setCreateBy(SecurityUtils.getNickName());
                returnHistoryDataDTO.setDepartmentUnit(SecurityUtils.getDeptname());
                returnHistoryDataDTO.setDepartmentUnitid(SecurityUtils.getDeptnameCode());
            }
            // Child "read" entries are ordered by their end date, which for them is the approval
            // row's create time.
            returnHistoryDataDTO.setChildren(reassignHistoryDataDTOChildrens.stream()
                    // 按endDate字段从小到大排序
                    .sorted(Comparator.comparing(HistoryDataDTO::getEndDate))
                    // 将排序后的元素收集到一个新的列表中
                    .collect(Collectors.toList()));
            returnHistoryDataDTOS.add(returnHistoryDataDTO);
            index++;
        }
        //对应流程数据结束
        List<HistoryDataDTO> sortedHistoryDataDTOS = returnHistoryDataDTOS.stream()
                // 按endDate字段从小到大排序，空值排在最后
                .sorted(Comparator.comparing(HistoryDataDTO::getEndDate, Comparator.nullsLast(Date::compareTo)))
                // 将排序后的元素收集到一个新的列表中
                .collect(Collectors.toList());
        // The last element is unfinished whenever any task is still open, so the over flag is set
        // only when every task has an end date. An empty list yields a fresh DTO.
        HistoryDataDTO result = sortedHistoryDataDTOS.stream()
                .reduce((first, second) -> second) // 使用reduce方法累积操作，保留最后一个元素
                .orElse(new HistoryDataDTO()); // 如果列表为空，则返回一个默认值
        //判断流程是否完成
        if(null != result.getEndDate()){
            historyDataM.setOver(true);
        }
        //用于补充集合
        if(StringUtils.isNotEmpty(flowElements)){
            for(ActivitiTaskInfoConfig userTask : taskInfoConfigList){
                addNodeFormData(userTask, hashMap, returnHistoryFormDataDTOS);
            }
        }
        // 对流程数据转办没有回显的进行补充
        for(HistoryDataDTO historyDataDTO : sortedHistoryDataDTOS){
            if(StringUtils.isNotBlank(historyDataDTO.getCreateId()) && StringUtils.isBlank(historyDataDTO.getCreateBy())){
                setUpdateUserInfo(historyDataDTO.getCreateId(), historyDataDTO);
            }
        }
        historyDataM.setHistoryDataDTOS(sortedHistoryDataDTOS);
        historyDataM.setCurrentDataDTO(currentDataDTO);
        historyDataM.setHistoryFormDataDTOS(returnHistoryFormDataDTOS);
        return historyDataM;
    }

    /**
     * A node with grouped entries yields one form row per entry. A node never reached yields a
     * placeholder row carrying only its type, name and key from the config.
     */
    private static void addNodeFormData(ActivitiTaskInfoConfig userTask, HashMap<String, List<HistoryDataDTO>> hashMap, List<HistoryFormDataDTO> returnHistoryFormDataDTOS) {
        //判断节点中是否有对应的数据
        if(hashMap.containsKey(userTask.getNodeKey())){
            List<HistoryDataDTO> historyDataDTOS = hashMap.get(userTask.getNodeKey());
            for(HistoryDataDTO historyDataDTO:historyDataDTOS){
                HistoryFormDataDTO historyFormDataDTO = new HistoryFormDataDTO(historyDataDTO);
                returnHistoryFormDataDTOS.add(historyFormDataDTO);
            }
        }else{
            HistoryFormDataDTO historyFormDataDTO = new HistoryFormDataDTO();
            historyFormDataDTO.setNodeType(userTask.getNodeType());
            historyFormDataDTO.setActivityName(userTask.getNodeName());
            historyFormDataDTO.setActivityId(userTask.getNodeKey());
            returnHistoryFormDataDTOS.add(historyFormDataDTO);
        }
    }

    private void setHistoryDataDTO(HistoryDataDTO returnHistoryDataDTO, HistoricTaskInstance entry) {
        returnHistoryDataDTO.setActivityName(entry.getName());
        returnHistoryDataDTO.setActivityId(entry.getTaskDefinitionKey());
        returnHistoryDataDTO.setCreateId(entry.getAssignee());
        returnHistoryDataDTO.setStartDate(entry.getStartTime());
        returnHistoryDataDTO.setEndDate(entry.getEndTime());
    }

    /**
     * 根据用户名补充审核人员的姓名和部门信息
     * @param assignee
     * @param returnHistoryDataDTO
     */
    private void setUpdateUserInfo(String assignee, HistoryDataDTO returnHistoryDataDTO) {
        if (StringUtils.isNotEmpty(assignee)) {
            //获取审核人员信息
            SysUser sysUser = sysQueryUserService.getUserByUserName(assignee, "inner::cW1zMTIz");
            if (null != sysUser) {
                returnHistoryDataDTO.setCreateBy(sysUser.getNickName());
                returnHistoryDataDTO.setDepartmentUnit(sysUser.getDept().getDeptName());
                returnHistoryDataDTO.setDepartmentUnitid(sysUser.getDept().getDeptCode());
            }
        }
    }


    /**
     * @param proInstId 流程实例ID  流程审核数据流
     * @return
     */
    @Override
    public List<HistoryDataDTO> historyDataShowTaskList(String proInstId,String taskKey) {
        // Approval rows are loaded only when taskKey is null; with a taskKey the returned entries
        // carry no result or opinion.
        List<HistoryDataDTO> returnHistoryDataDTOS = new ArrayList<>();
        //兼容数据
        List<ActWorkflowFormData> actWorkflowFormDataList = new ArrayList<>();
        if(null == taskKey){
            actWorkflowFormDataList = actWorkflowFormDataMapper.selectActWorkflowFormDataList(ActWorkflowFormData.builder().procInstId(proInstId).build());
        }
        // An effectively final copy is needed because the forEach lambda below reads the list.
        List<ActWorkflowFormData> finalActWorkflowFormDataList = actWorkflowFormDataList;
        try{
            processEngine.getHistoryService().createHistoricActivityInstanceQuery()
                    .orderByHistoricActivityInstanceStartTime().asc()
                    .processInstanceId(proInstId).activityType("userTask").activityId(taskKey).list().forEach(entry -> {

                        HistoryDataDTO returnHistoryDataDTO = new HistoryDataDTO();
                        //审核者信息遍历
                        if (StringUtils.isNotEmpty(entry.getAssignee())) {
                            returnHistoryDataDTO.setCreateId(entry.getAssignee());
                            SysUser sysUser = sysQueryUserService.getUserByUserName(entry.getAssignee(), "inner::cW1zMTIz");
                            if (null != sysUser) {
                                returnHistoryDataDTO.setCreateBy(sysUser.getNickName());
                                returnHistoryDataDTO.setDepartmentUnit(sysUser.getDept().getDeptName());
                                returnHistoryDataDTO.setDepartmentUnitid(sysUser.getDept().getDeptCode());
                            }
                        }
                        returnHistoryDataDTO.setStartDate(entry.getStartTime());
                        returnHistoryDataDTO.setEndDate(entry.getEndTime());
                        returnHistoryDataDTO.setActivityName(entry.getActivityName());
                        if(finalActWorkflowFormDataList.size() > 0){
                            // Only the first approval row matching the activity's task id supplies
                            // the result and opinion.
                            List<ActWorkflowFormData> dataList = finalActWorkflowFormDataList.stream().filter(act -> entry.getTaskId().equals(act.getTaskId())).collect(Collectors.toList());
                            if(StringUtils.isNotEmpty(dataList)){
                                returnHistoryDataDTO.setIsAgree(dataList.get(0).getIsAgree());
                                returnHistoryDataDTO.setIdea(dataList.get(0).getIdea());
                            }
                        }
                        returnHistoryDataDTOS.add(returnHistoryDataDTO);
                    }
            );
        }catch (Exception e){
            // Any failure during the query or the mapping is logged, and the entries collected
            // before it are still returned.
            log.info("流程实例ID : "+proInstId);
            log.info(e.getMessage());
            e.printStackTrace();
        }
        return returnHistoryDataDTOS;
    }

    /**
     * Reads only the first process of the deployed BPMN model and returns its top-level flow
     * elements, which historyDataShow filters down to user tasks.
     */
    public Collection<FlowElement> formDataShow(HistoricProcessInstance historicProcessInstance) {
        // 根据流程定义id获取bpmnModel
        BpmnModel bpmnModel = repositoryService.getBpmnModel(historicProcessInstance.getProcessDefinitionId());
        org.activiti.bpmn.model.Process process = bpmnModel.getProcesses().get(0);
        return process.getFlowElements();
    }
}
