/*
 * REST endpoints that return a process instance's flow records, passing every call through to the
 * form history data service. The detailed record endpoint turns any exception into a logged stack
 * trace plus an error result, so the caller never sees the exception. The two task list routes
 * share one service method: the path form passes a task key, and the query form passes null for
 * all tasks.
 */
package com.zlw.qms.activiti.flow.controller;

import com.zlw.qms.activiti.flow.service.IFormHistoryDataService;
import com.zlw.qms.common.core.web.domain.AjaxResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/historyFromData")
@Api(tags = "历史流转记录接口")
public class HistoryFormDataController {
    private static final Logger log = LoggerFactory.getLogger(HistoryFormDataController.class);
    @Autowired
    private IFormHistoryDataService formHistoryDataService;

    @ApiOperation("通过实例ID获取流转记录 + 表单意见信息")
    @GetMapping("/getFlowRecording/{proInstId}")
    public AjaxResult historyFromData(@PathVariable String proInstId,
                                      @RequestParam("taskId") String taskId,
                                      @RequestParam("approveType") Integer approveType,
                                      @RequestParam("assignee") String assignee){
        if (null == approveType){
            approveType = 0;
        }
        // Catching Exception here means any service failure comes back as an error result with a
        // fixed message, and the details go only to the log.
        try {
            return AjaxResult.success(formHistoryDataService.historyDataShow(proInstId,taskId,approveType,assignee));
        }catch (Exception e){
            log.error("获取流转记录失败，错误信息:"+getStackTraceInfo(e));
            return AjaxResult.error("查询流转记录失败");
        }
    }

    /**
     * Renders an exception's full stack trace as a String by printing it through a PrintWriter
     * into a StringWriter. If that rendering throws, a fixed message is returned instead. The
     * finally block closes both writers whichever path is taken.
     */
    public static String getStackTraceInfo(Exception e) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            return sw.toString();
        } catch (Exception ex) {
            return "printStackTrace()转换错误";
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
    }

    @ApiOperation("通过实例ID+流程key获取指定任务流转信息")
    @GetMapping("/getFlowRecording/{proInstId}/{taskKey}")
    public AjaxResult historyDataShowTaskList(@PathVariable String proInstId,@PathVariable String taskKey){
        return AjaxResult.success(formHistoryDataService.historyDataShowTaskList(proInstId,taskKey));
    }

    @ApiOperation("通过实例ID获取实例流转信息")
    @GetMapping("/getFlowRecording")
    public AjaxResult historyDataShowTaskList(@RequestParam("proInstId") String proInstId){
        // Passing null as the task key asks the service for the records of the whole instance, not
        // one task.
        return AjaxResult.success(formHistoryDataService.historyDataShowTaskList(proInstId,null));
    }
}
