/*
 * Exposes the workflow task operations over HTTP under /task, and nearly every endpoint passes its
 * arguments straight to IActTaskService and returns the result either bare or wrapped in R,
 * AjaxResult or TableDataInfo. Paged lists set paging up before the service query, either through
 * startPage or by building a PageDomain and handing it to the service, and then turn the result
 * into a table response with getDataTable. Task retrieval is the one endpoint with its own logic.
 * It checks the target node, points the current node's outgoing flows at that target, completes
 * the current task, and puts the original flows back on both the success and the failure path.
 */
package com.zlw.qms.activiti.flow.controller;

import com.zlw.qms.activiti.configuration.domain.ActivitiTaskInfoConfig;
import com.zlw.qms.activiti.configuration.service.IActivitiTaskInfoConfigService;
import com.zlw.qms.activiti.flow.domain.dto.ActTaskDTO;
import com.zlw.qms.activiti.flow.domain.external.ActTaskDTOExt;
import com.zlw.qms.activiti.flow.domain.vo.ActTaskVO;
import com.zlw.qms.activiti.flow.domain.vo.MyCompleteTaskParams;
import com.zlw.qms.activiti.flow.service.IActTaskService;
import com.zlw.qms.activiti.util.ActivitiUtil;
import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.utils.SpringUtils;
import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.core.web.domain.AjaxResult;
import com.zlw.qms.common.core.web.domain.activiti.dto.ActTaskResDTO;
import com.zlw.qms.common.core.web.domain.activiti.dto.StartWorkflowDTO;
import com.zlw.qms.common.core.web.domain.activiti.vo.ActWorkflowFormDataVO;
import com.zlw.qms.common.core.web.page.PageDomain;
import com.zlw.qms.common.core.web.page.TableDataInfo;
import com.zlw.qms.common.core.web.page.TableSupport;
import com.zlw.qms.common.log.annotation.Log;
import com.zlw.qms.common.log.enums.BusinessType;
import com.zlw.qms.common.security.annotation.ZlwExternalAuth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.bpmn.model.FlowNode;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.bpmn.behavior.MultiInstanceActivityBehavior;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Inherits logger, startPage and getDataTable from BaseController; the class keeps no state beyond
 * the two injected services.
 */
@RestController
@Api(tags = "流程任务管理")
@RequestMapping("/task")
public class TaskController extends BaseController {

    /**
     * Receives nearly every call from this controller and does the actual work with the workflow
     * engine.
     */
    @Autowired
    private IActTaskService actTaskService;

    /**
     * Used only by retrievalWorkItem, to read node configuration for a deployment when checking
     * for the first node.
     */
    @Autowired
    private IActivitiTaskInfoConfigService activitiTaskInfoConfigService;


    @ApiOperation("启动流程")
    @Log(title = "启动流程", businessType = BusinessType.IMPORT)
    @PostMapping("/createAndStartProcessInstance")
    public R<List<ActTaskResDTO>> createAndStartProcessInstance(@RequestBody StartWorkflowDTO flow){
        // Whatever list of task results the service creates is returned unchanged inside R.ok.
        return R.ok(actTaskService.createAndStartProcessInstance(flow));
    }


    /**
    * @param: [flow]
    * @description: 触发流程
    */
    @ApiOperation("触发流程")
    @Log(title = "触发流程", businessType = BusinessType.IMPORT)
    @PostMapping("/triggerAndStartProcessInstance")
    public R<List<ActTaskResDTO>> triggerAndStartProcessInstance(@RequestBody StartWorkflowDTO flow){
        // Same request and response shape as createAndStartProcessInstance, but the call goes to
        // the service's trigger variant.
        return R.ok(actTaskService.triggerAndStartProcessInstance(flow));
    }



    /**
    * @param: [flow]
    * @description: 启动流程子扩展流程
    */
    @ApiOperation("启动流程子扩展流程")
    @Log(title = "启动流程子扩展流程", businessType = BusinessType.IMPORT)
    @PostMapping("/startWorkflowSubExtension")
    public boolean startWorkflowSubExtension(@RequestBody StartWorkflowDTO flow){
        // The service's boolean is returned bare, not wrapped in R like the two start endpoints
        // above.
        return actTaskService.startWorkflowSubExtension(flow);
    }


    @Log(title = "通用审批", businessType = BusinessType.IMPORT)
    @ApiOperation("通用审批流程")
    @PostMapping("/process/approval")
    public R<List<ActTaskResDTO>> processApproval(@RequestBody ActWorkflowFormDataVO formDataVO){
        // The returned list holds the tasks created after this approval.
        List<ActTaskResDTO> taskList = actTaskService.processApproval(formDataVO);
        if (StringUtils.isNotEmpty(taskList)){
            return R.ok(taskList);
        }
        // A null or empty list is still a success, sent with null data and the message 已归档
        // (archived), meaning no task follows.
        return R.ok(null,"已归档");
    }


    @Log(title = "流程意见保存", businessType = BusinessType.IMPORT)
    @ApiOperation("流程意见保存")
    @PostMapping("/process/saveProcessInfo")
    public R<ActTaskResDTO> saveProcessInfo(@RequestBody ActWorkflowFormDataVO formDataVO){
        // The service result is not used, so the response carries no data despite its declared
        // ActTaskResDTO type.
        actTaskService.saveProcessInfo(formDataVO);
        return R.ok();
    }


    /**
     *
     * @param taskId:当前流程任务ID
     * @param targetTaskKey:目标节点ID
     */
    @GetMapping(value = "/process/jumpWorkItem/{taskId}/{targetTaskKey}")
    @ApiOperation(value = "跳转至指定活动节点")
    public R<List<ActTaskResDTO>> jumpWorkItem(@PathVariable String taskId,
                                     @PathVariable String targetTaskKey){
        // taskId names the running task and targetTaskKey the node to move to; how the jump
        // happens is left to the service.
        return R.ok(actTaskService.jump(taskId, targetTaskKey));
    }


    @PostMapping(value = "/process/reassignWorkItem")
    @ApiOperation(value = "任务转办（覆盖）")
    public boolean reassignWorkItem(@RequestParam("taskId") String taskId, @RequestParam("userId") String userId,
                                    @RequestParam("idea") String idea) {
        // The task's assignee is replaced by userId, with idea passed along as the comment.
        return actTaskService.reassignWorkItem(taskId, userId, idea);
    }


    @PostMapping(value = "/process/reassignWorkItemBatch")
    @ApiOperation(value = "批量任务转办（覆盖）")
    public boolean reassignWorkItemBatch(@RequestParam("taskIds") String[] taskIds, @RequestParam("userId") String userId,
                                    @RequestParam("idea") String idea) {
        // A missing or empty array returns false before any service call.
        if (taskIds==null||taskIds.length==0){
            return false;
        }

        // Starts at true and becomes false once any id fails, so true means every reassignment
        // succeeded.
        boolean result = true;
        for (String taskId : taskIds) {
            try{
                // The service call sits to the left of && so it still runs for every later id
                // after a failure; with ids [a, b] where a returns false, b is still reassigned
                // and the result is false.
                result = actTaskService.reassignWorkItem(taskId, userId, idea) && result;
            }catch (Exception e){
                // The exception is caught for each id so one failure does not stop the remaining
                // reassignments; only the id is logged, at info level.
                logger.info(taskId+",task is suspended");
                result = false;
            }

        }
        return result;
    }


    @PostMapping(value = "/process/delegateWorkItem")
    @ApiOperation(value = "加签")
    public  boolean delegate(@RequestParam("taskId") String taskId, @RequestParam("userId") String userId,
                     @RequestParam("idea") String idea, @RequestParam("approveId") String approveId) {
        // approveId is passed through as given; this endpoint does no checks of its own.
        return actTaskService.delegateWorkItem(taskId, userId, idea, approveId);
    }

    @PostMapping(value = "/process/resolveWorkItem")
    @ApiOperation(value = "完成任务")
    public boolean resolveWorkItem(@RequestBody ActWorkflowFormDataVO formDataVO){
        // The whole form payload is passed to the service, which returns whether the task was
        // completed.
        return actTaskService.resolveWorkItem(formDataVO);
    }


    @PostMapping(value = "/process/retrievalWorkItem")
    @ApiOperation(value = "任务取回")
    public R<List<ActTaskResDTO>> retrievalWorkItem(@RequestBody MyCompleteTaskParams completeTaskParams){

        // 根据历史任务获取取回的目标流程节点
        HistoricTaskInstance historicTask = actTaskService.getHistoricTaskInstance(completeTaskParams.getId());
        // The target is the node that the historic task belonged to, found from its process
        // definition id and task definition key; null means the node no longer exists in that
        // definition.
        FlowNode targetFlowNode = actTaskService.getFlowNode(historicTask.getProcessDefinitionId(),historicTask.getTaskDefinitionKey());
        if(targetFlowNode == null){
            return R.fail("目标节点不存在，无法执行该操作!");
        }

        //判断目标节点是否为会签节点
        if (targetFlowNode.getBehavior() instanceof MultiInstanceActivityBehavior) {
            // Retrieval into a multi-instance node is refused before any state changes.
            return R.fail("当前节点为会签节点不支持该操作!");
        }
        // The target node is handled as a UserTask, and a node that lists candidate users is
        // refused because it has no single owner to retrieve into.
        UserTask userTask = (UserTask) targetFlowNode;
        if (null != userTask.getCandidateUsers() && userTask.getCandidateUsers().size()>0) {
            return R.fail("多人办理任务不支持该操作!");
        }
        // Node configuration is looked up by the deploymentId sent in the request.
        Map<String,Object> map = new HashMap<>();
        map.put("deploymentId",completeTaskParams.getDeploymentId());
        List<ActivitiTaskInfoConfig> taskInfoConfigList = activitiTaskInfoConfigService.getTaskInfoConfigList(map);
        if (CollectionUtils.isNotEmpty(taskInfoConfigList)) {
            // Only the first configuration entry is compared, and against the activityId from the
            // request rather than the target node's key.
            ActivitiTaskInfoConfig activitiTaskInfoConfig = taskInfoConfigList.get(0);
            //判断目标节点是否为首节点
            if (null != activitiTaskInfoConfig && activitiTaskInfoConfig.getNodeKey().equals(completeTaskParams.getActivityId())) {
                return R.fail( "首节点无法撤回,若要撤回该节点请联系管理员【挂起】该流程!");
            }
        }

        // The running tasks of the same process instance; the first of them is treated as the
        // current task that gets pulled back.
        List<ActTaskDTO> taskList = actTaskService.getTaskProInstIdList(historicTask.getProcessInstanceId());

        //创建一条边连接当前节点和目标节点
        if (StringUtils.isNotEmpty(taskList)){
            // The current node is resolved from the first running task's definition id and
            // activity id.
            FlowNode currentFlowNode = actTaskService.getFlowNode(taskList.get(0).getProcDefId(),taskList.get(0).getActivityId());

            // The original outgoing flows are kept so they can be put back once the forced
            // completion is done.
            List<SequenceFlow> oldFlowNodeOutgoingFlows = currentFlowNode.getOutgoingFlows();

            // Swapping in a single flow from the current node to the target makes the following
            // complete() route the instance back to the target node.
            SequenceFlow sequenceFlow = ActivitiUtil.createSequenceFlow(targetFlowNode,currentFlowNode);
            List<SequenceFlow> newSequenceFlows = new ArrayList<>();
            newSequenceFlows.add(sequenceFlow);
            currentFlowNode.setOutgoingFlows(newSequenceFlows);
            try {
                //设置审批流程参数
                Map<String, Object> variableMap = ActivitiUtil.setVariableMap((Map<String, Object>) actTaskService.getVariable(taskList.get(0).getId(), null));
                // The engine's TaskService is fetched from the Spring context here rather than
                // injected into a field.
                TaskService taskService = SpringUtils.getBean(TaskService.class);
                // Completing the task follows the temporary flow, which creates the task at the
                // target node.
                taskService.complete(taskList.get(0).getId(),variableMap);
                //删除原有流程节点的流程走向数据
                actTaskService.deleteHistoricProTrendRecord(historicTask.getId(),taskList);
            }catch (Exception e){
                    // On any exception the original flows are put back first, then the failure is
                    // reported with a fixed message whatever the cause.
                    currentFlowNode.setOutgoingFlows(oldFlowNodeOutgoingFlows);
                return R.fail("当前任务参与者为空，不能进行取回!");
            }
            // The success path puts the flows back too, so later completions of this node follow
            // its real outgoing flows again.
            currentFlowNode.setOutgoingFlows(oldFlowNodeOutgoingFlows);
        }else{
            // With no running task left in the instance there is nothing to retrieve from.
            return R.fail("当前已经是最后一个任务了!");
        }
        // The response list is built by the service from the process instance after the task was
        // pulled back.
        return R.ok(actTaskService.retrievalWorkItem(historicTask.getProcessInstanceId()));
    }


    @GetMapping(value = "/process/endorsementWorkItem/{taskId}/{userId}")
    @ApiOperation(value = "任务加签")
    public boolean endorsementWorkItem(@PathVariable String taskId,
                                     @PathVariable String userId){
        return true;
    }



    @PostMapping(value = "/process/circulateWorkItem")
    @ApiOperation(value = "任务传阅")
    public R<Boolean> circulateWorkItem(@RequestParam("deploymentId") String deploymentId, @RequestParam("businessKey") String businessKey,
                                        @RequestParam("title") String title, @RequestParam("userIds") String[] userIds) {
        // userIds is a String array of recipients; the service's boolean is wrapped in R.ok.
        return R.ok(actTaskService.circulateWorkItem(deploymentId, businessKey, title, userIds));
    }

    @GetMapping(value = "/process/suspendProcessInstanceById/{proInstId}")
    @ApiOperation(value = "任务挂起")
    public R<Boolean> suspendProcessInstanceById(@PathVariable String proInstId){
        // Suspends the whole process instance, not one task.
        return R.ok(actTaskService.suspendProcessInstanceById(proInstId));
    }

    @GetMapping(value = "/process/activateProcessInstanceById/{proInstId}")
    @ApiOperation(value = "任务激活")
    public R<Boolean> activateProcessInstanceById(@PathVariable String proInstId){
        // The counterpart of suspendProcessInstanceById; it reactivates the instance.
        return R.ok(actTaskService.activateProcessInstanceById(proInstId));
    }


    @GetMapping(value = "/process/getTaskDtoList/{proInstId}")
    @ApiOperation(value = "通过流程实例ID查询最新流程任务")
    public R<List<ActTaskResDTO>> getTaskDtoList(@PathVariable String proInstId){
        // The running tasks of the instance are converted by ActivitiUtil.setNewTaskList into the
        // ActTaskResDTO shape used by the other endpoints.
        return R.ok(ActivitiUtil.setNewTaskList(actTaskService.getTaskProInstIdList(proInstId)));
    }



    @ApiOperation("查询运行中的流程任务")
    @GetMapping("/list")
    public TableDataInfo list(ActTaskVO actTaskVO)
    {
        // The page request is built from the incoming request and passed to the service, which
        // pages the query itself instead of relying on startPage.
        PageDomain pageDomain= TableSupport.buildPageRequest();
        List<ActTaskDTO> hashMaps= actTaskService.selectTaskList(actTaskVO,pageDomain);
        return getDataTable(hashMaps);
    }


    @ApiOperation("查询已完成的流程任务")
    @GetMapping("/historicList")
    public TableDataInfo historicList(ActTaskVO actTaskVO)
    {
        PageDomain pageDomain= TableSupport.buildPageRequest();
        // Same paging approach as list, but the query covers finished tasks.
        List<ActTaskDTO> hashMaps= actTaskService.selectTaskHistoricList(actTaskVO,pageDomain);
        return getDataTable(hashMaps);
    }

    @ApiOperation("获取我的代办任务")
    @GetMapping("/getTasks")
    public TableDataInfo getTasks(ActTaskVO actTaskVO){
        // startPage must run right before the service query so that the query is paged;
        // getDataTable then builds the table response from the result.
        startPage();
        List<ActTaskDTO> hashMaps = actTaskService.getMyTasks(actTaskVO);
        return getDataTable(hashMaps);
    }


    @ApiOperation("通过用户账号获取代办信息")
    @GetMapping("/getAccountTasks/{username}")
    @ZlwExternalAuth
    public R<List<ActTaskDTOExt>> getAccountTasks(@PathVariable String username){
        // Selects by the username in the path rather than by the logged-in user, and returns an
        // unpaged list.
        return R.ok(actTaskService.getAccountTasks(username));
    }


    @ApiOperation("通过用户账号获取代办信息数量")
    @GetMapping("/getAccountTaskCount/{username}")
    @ZlwExternalAuth
    public R<Long> getAccountTaskCount(@PathVariable String username){
        // Only a count is returned, with no task details.
        return R.ok(actTaskService.getAccountTaskCount(username));
    }

    @ApiOperation("获取我的已办任务")
    @GetMapping("/completeTask")
    public TableDataInfo completeTask(ActTaskVO actTaskVO){
        // Same paging order as getTasks: startPage, then the query, then getDataTable.
        startPage();
        List<ActTaskDTO> list = actTaskService.getMyCompleteTask(actTaskVO);
        return getDataTable(list);
    }


    @ApiOperation("通过用户账号获取已办任务")
    @GetMapping("/getAccountCompleteTask/{username}")
    @ZlwExternalAuth
    public R<List<ActTaskDTOExt>> getAccountCompleteTask(@PathVariable String username){
        // Unpaged list of the completed tasks for the given username.
        return R.ok(actTaskService.getAccountCompleteTask(username));
    }


    @GetMapping("/applyTask")
    @ApiOperation("获取我的申请任务")
    public TableDataInfo applyTask(ActTaskVO actTaskVO){
        // Paged with startPage before the query, like the other "my task" lists.
        startPage();
        List<ActTaskDTO> list = actTaskService.getApplyTask(actTaskVO);
        return getDataTable(list);
    }


    @ApiOperation("获取我的代阅任务")
    @GetMapping("/getReadTasks")
    public TableDataInfo getReadTasks(ActTaskVO actTaskVO){
        startPage();
        // Lists the tasks waiting for the user to read, paged the same way.
        List<ActTaskDTO> hashMaps = actTaskService.getReadTasks(actTaskVO);
        return getDataTable(hashMaps);
    }

    @ApiOperation("获取我的已阅任务")
    @GetMapping("/completeReadTasks")
    public TableDataInfo completeReadTasks(ActTaskVO actTaskVO){
        startPage();
        // Lists the tasks the user has already read, paged the same way.
        List<ActTaskDTO> list = actTaskService.getMyCompleteReadTasks(actTaskVO);
        return getDataTable(list);
    }

    @GetMapping("/getNextUserFlowElementList/{proInstId}/{taskId}")
    @ApiOperation("获取下一步存在的所有工作项")
    public AjaxResult getNextUserFlowElementList(@PathVariable String proInstId, @PathVariable String taskId){
        // The service receives both the instance id and the task id to work out the next user
        // steps.
        return AjaxResult.success(actTaskService.getNextUserFlowElementList(proInstId, taskId));
    }


    @GetMapping("/formDataShowTask/{taskID}")
    @ApiOperation("通过任务id 查询当前任务信息")
    public AjaxResult formDataShowTask(@PathVariable ("taskID") String taskID){
        // The service result is wrapped in AjaxResult.success.
        return AjaxResult.success(actTaskService.formDataShowTask(taskID));
    }


    @ApiOperation("通过任务id && 流程变量key查询当前流程变量信息")
    @GetMapping("/getVariable")
    public Object getVariable(@RequestParam String taskId, @RequestParam(required = false) String key){
        // key is optional; when it is omitted null is passed on, and finishWorkItem and retrieval
        // use that null call to fetch the whole variable map.
        return actTaskService.getVariable(taskId,key);
    }

    @ApiOperation("通过任务id && 流程变量key查询历史流程变量信息")
    @GetMapping("/getHisVariable")
    public Object getHisVariable(@RequestParam String taskId, @RequestParam(required = false) String key){
        // Same parameters as getVariable, but the values come from the historic variables.
        return actTaskService.getHisVariable(taskId,key);
    }

    @ApiOperation("删除已完成的流程任务")
    @Log(title = "流程任务管理", businessType = BusinessType.DELETE)
    @GetMapping(value = "/removeHistoricTask/{taskId}")
    public boolean removeHistoricTask(@PathVariable String taskId)
    {
        // The service's boolean is returned bare.
        return actTaskService.deleteHistoricTask(taskId);
    }


    @ApiOperation("完成当前工作项")
    @GetMapping("/finishWorkItem")
    public Object finishWorkItem(@RequestParam String taskId){

        // The variables come from this controller's own getVariable with a null key, are cast to a
        // Map, pass through setVariableMap, and are then used to complete the task.
        return actTaskService.complete(taskId,ActivitiUtil.setVariableMap((Map<String, Object>) getVariable(taskId,null)));
    }


    @ApiOperation("任务流程终止")
    @GetMapping("/process/termination")
    public R<String> processTermination(@RequestParam String executionId){
        try{
            // Any exception is turned into a failure response that includes the exception message,
            // instead of being propagated.
            actTaskService.processTermination(executionId);
        }catch (Exception e){
            return R.fail("流程终止失败！原因："+e.getMessage());
        }
        return R.ok();
    }


    @ApiOperation("根据业务ID从历史表中查taskId")
    @GetMapping("/findTaskIdByBusinessKey/{businessKey}")
    public String findTaskIdByBusinessKey(@PathVariable String businessKey){
        // Returns the bare string from the service.
        return actTaskService.findTaskIdByBusinessKey(businessKey);
    }


    @PostMapping(value = "/process/discard")
    @ApiOperation(value = "流程废弃")
    public R<Boolean> discard(@RequestParam("taskId") String taskId, @RequestParam("approveId") String approveId,
                              @RequestParam("idea") String idea) {
        // taskId, approveId and idea are passed through unchanged and the service's boolean is
        // wrapped in R.ok.
        return R.ok(actTaskService.discard(taskId, approveId, idea));
    }

    @PostMapping("/listAll")
    @ApiOperation("获取运行中的流程任务（不分页）")
    public List<ActTaskDTO> listAll(@RequestBody ActTaskVO actTaskVO){
        // Unlike list, no paging is applied, and the filter arrives as a JSON body on a POST.
        return actTaskService.listAll(actTaskVO);
    }
}
