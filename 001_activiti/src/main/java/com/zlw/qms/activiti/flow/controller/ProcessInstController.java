/*
 * Provides REST endpoints for process instances: paged listing of running and completed instances,
 * lookups by process definition or business key, renaming, and deletion. Every endpoint delegates
 * to the injected IProcessInstService. The list endpoints first build paging settings for the
 * current request and pass them along with the filter object. Responses differ in shape: some are
 * wrapped in TableDataInfo, AjaxResult or R, while others return the raw list, string or boolean
 * from the service.
 */
package com.zlw.qms.activiti.flow.controller;

import com.zlw.qms.activiti.flow.domain.vo.ActProcessInstVO;
import com.zlw.qms.activiti.flow.service.IProcessInstService;
import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.core.web.domain.AjaxResult;
import com.zlw.qms.common.core.web.page.PageDomain;
import com.zlw.qms.common.core.web.page.TableDataInfo;
import com.zlw.qms.common.core.web.page.TableSupport;
import com.zlw.qms.common.log.annotation.Log;
import com.zlw.qms.common.log.enums.BusinessType;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "流程实例管理")
@RestController
@RequestMapping("/processInst")
public class ProcessInstController extends BaseController  {
    private static final Logger log = LoggerFactory.getLogger(ProcessInstController.class);
    @Autowired
    private IProcessInstService processInstService;

    @ApiOperation("查询运行中的流程实例")
    @GetMapping("/list")
    public TableDataInfo list(ActProcessInstVO processInstVO) {
        // Paging settings are built per request and passed explicitly to the service rather than
        // stored on the controller.
        PageDomain pageDomain = TableSupport.buildPageRequest();
        return getDataTable(processInstService.getProcessInstList(processInstVO,pageDomain));
    }

    @ApiOperation("查询已完成的流程实例")
    @GetMapping("/historicList")
    public TableDataInfo historicList(ActProcessInstVO processInstVO) {
        // Same paging flow as list, but the service queries completed instances.
        PageDomain pageDomain = TableSupport.buildPageRequest();
        return getDataTable(processInstService.getHistoricList(processInstVO,pageDomain));
    }

    @ApiOperation("通过流程定义查询流程对应所有任务")
    @GetMapping("/getProcessDefinitionTaskList/{procDefId}")
    public AjaxResult getProcessDefinitionTaskList(@PathVariable String procDefId){
        // Wraps the service result in a success AjaxResult.
        return AjaxResult.success(processInstService.getProcessDefinitionTaskList(procDefId));
    }

    @ApiOperation("通过businessKey 返回流程实例ID数组")
    @GetMapping("/getProcessInstIds/{businessKey}")
    public List<String> getProcessInstIds(@PathVariable String businessKey){

        // Returned unwrapped, so callers receive a bare JSON array rather than a result envelope.
        return processInstService.getProcessInstIds(businessKey);
    }

    @ApiOperation("通过businessKey,流程deploymentKey返回流程实例ID")
    @GetMapping("/getProcessInstId/{businessKey}/{deploymentKey}")
    public String getProcessInstId(@PathVariable String businessKey,@PathVariable String deploymentKey){
        // The key pair is passed to the service, and its single id string is returned as the body
        // unwrapped.
        return processInstService.getProcessInstId(businessKey,deploymentKey);
    }

    @ApiOperation("更新流程实例标题")
    @Log(title="流程实例管理",businessType= BusinessType.UPDATE)
    @PostMapping("/setProcessInstanceName")
    public R<Boolean> setProcessInstanceName(@RequestParam("proInstId") String proInstId, @RequestParam("title") String title){
        // The service's boolean is wrapped in R.ok, so the envelope reports success even when the
        // value is false.
        return R.ok(processInstService.setProcessInstanceName(proInstId,title));
    }

    @ApiOperation("删除运行中流程实例")
    @Log(title="流程实例管理",businessType= BusinessType.DELETE)
    @GetMapping("/removeProcessInstance/{proInstIds}")
    public boolean removeProcessInstance(@PathVariable String[] proInstIds){
        return processInstService.removeProcessInstanceIds(proInstIds);
    }

    @ApiOperation("通过businessKey删除流程实例")
    @Log(title="流程实例管理",businessType= BusinessType.DELETE)
    @GetMapping("/removeBusinessKeyInstance/{businessKeys}")
    public R<Boolean> removeBusinessKeyInstance(@PathVariable String[] businessKeys){
        // Uses the same comma splitting, but the ids are business keys, and the boolean comes back
        // wrapped in R.ok.
        return R.ok( processInstService.removeBusinessKeyInstanceIds(businessKeys));
    }

    @ApiOperation("删除已完成的流程实例")
    @Log(title="流程实例管理",businessType= BusinessType.DELETE)
    @GetMapping("/removeHistoricProcessInstance/{proInstIds}")
    public boolean removeHistoricProcessInstance(@PathVariable String[] proInstIds){
        // Same comma-separated id handling as removeProcessInstance, but for completed instances;
        // the boolean is returned bare.
        return processInstService.removeHistoricProcessInstanceIds(proInstIds);
    }

}
