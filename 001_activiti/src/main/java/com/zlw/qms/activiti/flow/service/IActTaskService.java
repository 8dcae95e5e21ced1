package com.zlw.qms.activiti.flow.service;

import com.zlw.qms.activiti.flow.domain.dto.ActNextUserFlowElement;
import com.zlw.qms.activiti.flow.domain.dto.ActTaskDTO;
import com.zlw.qms.activiti.flow.domain.external.ActTaskDTOExt;
import com.zlw.qms.activiti.flow.domain.vo.ActTaskVO;
import com.zlw.qms.common.core.web.domain.activiti.dto.ActTaskResDTO;
import com.zlw.qms.common.core.web.domain.activiti.dto.StartWorkflowDTO;
import com.zlw.qms.common.core.web.domain.activiti.vo.ActWorkflowFormDataVO;
import com.zlw.qms.common.core.web.page.PageDomain;

import java.util.List;
import java.util.Map;

import org.activiti.bpmn.model.FlowNode;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.task.Task;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Task operations: start, approve, jump, retrieve, reassign, circulate, delegate, suspend,
 * activate, delete and discard. Methods that move a flow forward return ActTaskResDTO lists for
 * the tasks they produce. resolveWorkItem is declared with REQUIRES_NEW, so it runs in its own
 * transaction and commits or rolls back apart from any caller. Its rollbackFor lists Exception and
 * Error, so checked exceptions also cause a rollback, not only runtime ones. The boolean methods
 * report success or failure of one operation. Paged list methods take a PageDomain; getMyTasks,
 * getReadTasks, listAll and the other unpaged lists return every match.
 */
public interface IActTaskService {

    /**
     * 创建并立即启动
     * @param startWorkflowDTO
     * @return
     */
    List<ActTaskResDTO> createAndStartProcessInstance(StartWorkflowDTO startWorkflowDTO);
    /**创建并立即启动 - 启动流程之后，就进行触发流程 : 必须要保证 变量初始化等信息的一致性。
     ** 启动流程判断的内容都已经初始化了，就会进行启动 -> 触发  是1比1的关系。外部对象 》 流程 》 到下一步 的点
     * @param startWorkflowDTO
     * @return
     */
    List<ActTaskResDTO> triggerAndStartProcessInstance(StartWorkflowDTO startWorkflowDTO);
    /***  从外部传值的去关联 | 冗余流程编号在外部表*/
    boolean startWorkflowSubExtension(StartWorkflowDTO startWorkflowDTO);

    /**
     *  获取任务信息
     * @param taskId 任务Task唯一标识ID
     * @return
     */
    Task getTask(String taskId);

    /**
     * 获取待办任务列表
     * @param actTaskVO
     * @param page
     * @return
     */
    List<ActTaskDTO> selectTaskList(ActTaskVO actTaskVO, PageDomain page);

    /**
     * 获取已办任务列表(处理人自己的 + 在他之后流转的)
     * @param actTaskVO
     * @param page
     * @return
     */
    List<ActTaskDTO> selectTaskHistoricList(ActTaskVO actTaskVO, PageDomain page);
    /**
     * 查询待办任务列表 - 获取当前登录人待办任务
     *
     * @param actTaskVO
     * @return
     */
    List<ActTaskDTO> getMyTasks(ActTaskVO actTaskVO);
    /**
     * 查询待办任务列表 - 获取待办人为指定账号的待办任务
     *
     * @param account
     * @return
     */
    List<ActTaskDTOExt> getAccountTasks(String account);
    /**
     * 查询待办任务数 - 获取待办人为指定账号的待办任务数
     *
     * @param account
     * @return
     */
    Long getAccountTaskCount(String account);
    /**
     * 根据业务key查询当前审批任务Id
     *
     * @param businessKey
     * @return
     */
    String findTaskIdByBusinessKey(String businessKey);
    /**
     * 查询已办任务 - 获取当前登录人已办
     *
     * @param actTaskVO
     * @return
     */
    List<ActTaskDTO> getMyCompleteTask(ActTaskVO actTaskVO);
    /**
     * 查询已办任务 - 获取指定账号登录人已办
     *
     * @param account
     * @return
     */
    List<ActTaskDTOExt> getAccountCompleteTask(String account);
    /**
     * 获取我发起申请的流程
     *
     * @param actTaskVO
     * @return
     */
    List<ActTaskDTO> getApplyTask(ActTaskVO actTaskVO);
    /**
     * 查询待阅任务 - 获取当前登录人待阅任务 - 常规接口，已经过滤了移除的
     *
     * @param actTaskVO
     * @return
     */
    List<ActTaskDTO> getReadTasks(ActTaskVO actTaskVO);
    /**
     * 查询已经阅读过的任务 - 获取当前登录人待阅任务 - 常规接口，已经过滤了移除的
     *
     * @param actTaskVO
     * @return
     */
    List<ActTaskDTO> getMyCompleteReadTasks(ActTaskVO actTaskVO);
    /**
     * 根据流程实例Id,查询对应任务节点 发(已)办历史
     *
     * @param processInstanceId
     * @return
     */
    List<ActTaskDTO> getTaskProInstIdList(String processInstanceId);
    /**
     * 获取历史任务
     *
     * @param taskId
     * @return
     */
    HistoricTaskInstance getHistoricTaskInstance(String taskId);
    /**
     * 获取后续节点审批人
     *
     * @param processInstanceId
     * @param taskId
     * @return
     */
    List<ActNextUserFlowElement> getNextUserFlowElementList(String processInstanceId, String taskId);
    /**
     * 获取当前节点设计是否为可更改
     *
     * @param taskId
     * @return
     */
    List<String> formDataShowTask(String taskId);
    /**
     * 常规流程审批操作流程
     *
     * @param formDataVO
     * @return
     */
    List<ActTaskResDTO> processApproval(ActWorkflowFormDataVO formDataVO);
    /**
     * 更新本次处理的流程
     *
     * @param formDataVO
     */
    boolean saveProcessInfo(ActWorkflowFormDataVO formDataVO);

    /**
     * Takes the loaded Task rather than an id, so the caller must fetch it first, for example with
     * getTask.
     */
    String getCurrentProcess(Task task);
    /**
     * 通过获得节点的类型
     *
     * @param processDefinitionId
     * @param taskDefinitionKey
     * @return
     */
    public FlowNode getFlowNode(String processDefinitionId, String taskDefinitionKey);
    /**
     * 跳转,把流程节点直接跳转到目标节点
     *
     * @param taskId
     * @param targetTaskKey
     */
    List<ActTaskResDTO> jump(String taskId, String targetTaskKey);

    /**
     * 取回活动 : 终止任务和流程，删除在活动节点生成的数据
     * @param proInstId
     */
    List<ActTaskResDTO> retrievalWorkItem(String proInstId);
    /**
     * 描述 : 重新指定指定流转
     *
     * @param taskId
     * @param userId
     */
    boolean reassignWorkItem(String taskId, String userId, String idea);
    /**
     * 描述 : 传阅给指定账号
     *
     * @param deploymentId
     * @param userIds
     */
    boolean circulateWorkItem(String deploymentId, String businessKey, String title, String[] userIds);
    /**
     * 委托流程 : 加签 + 减签
     * @param taskId
     * @param userId
     */
    boolean delegateWorkItem(String taskId, String userId, String idea, String approveId);

    /**
     * 问题解决, 如果最后发起人还不同意则挂起整个流程
     * 涉及到父子流程的推进： ok -> 子流程推进上去，父流程也要推进
     *
     * @param formDataVO 流程流转的数据信息
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Error.class})
    public boolean resolveWorkItem(ActWorkflowFormDataVO formDataVO);
    /**
     * 挂起进程
     *
     * @param processInstanceId
     */
    boolean suspendProcessInstanceById(String processInstanceId);
    /**
     * 激活进程
     *
     * @param processInstanceId
     */
    boolean activateProcessInstanceById(String processInstanceId);

    /**
     * Takes a historic task instance id, not a runtime task id; deleteTask handles runtime tasks.
     */
    boolean deleteHistoricTask(String historicTaskInstanceId);

    /**
     * 删除任务
     * 1. 对应进程已经删除了 但是有节点的task 数据的没有删除的
     *
     * @param taskId 通过taskId 删除任务
     */
    void deleteTask(String taskId, String deleteReason);

    /**
     * 根据任务Id删除历史流程节点数据[流程完成的] & 流程节点数据
     *
     * @param taskId
     * @param taskList 如果有这个数据就不进行查询
     */
    void deleteHistoricProTrendRecord(String taskId, List<ActTaskDTO> taskList);
    /**
     * 获取变量
     *
     * @param taskId
     * @param variableName
     * @return
     */
    public Object getVariable(String taskId, String variableName);
    /**
     * 获取历史变量
     *
     * @param taskId
     * @param variableName
     * @return
     */
    Object getHisVariable(String taskId, String variableName);

    /**
     * 完成任务
     *
     * @param taskId
     * @param variables : 完成任务,创建行的里,传输变量
     * @return 获取本次流程的下个节点的处理人
     */
    List<ActTaskDTO> complete(String taskId, Map<String, Object> variables);

    // 终止流程流转
    public boolean processTermination(String executionId);
    /**
     * 作废任务
     *
     * @param taskId
     */
    boolean discard(String taskId, String approveId, String idea);

    /**
     * Has no PageDomain argument, so it returns every task that matches the VO.
     */
    List<ActTaskDTO> listAll(ActTaskVO actTaskVO);
}
