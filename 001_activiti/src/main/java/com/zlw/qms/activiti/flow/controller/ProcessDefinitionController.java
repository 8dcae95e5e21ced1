/*
 * REST endpoints for managing process definitions. Most of them hand off to the process definition
 * service and wrap its result in an AjaxResult. The list endpoint builds paging from the current
 * request and converts the result through the base controller's table helper. The upload endpoint
 * only reads the file back as UTF-8 text for the client and deploys nothing. The delete, import
 * and suspend/activate endpoints carry @Log annotations with their business type.
 */
package com.zlw.qms.activiti.flow.controller;

import com.zlw.qms.activiti.flow.domain.dto.ProcessDefinitionDTO;
import com.zlw.qms.activiti.flow.service.IProcessDefinitionService;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.core.web.domain.AjaxResult;
import com.zlw.qms.common.core.web.page.PageDomain;
import com.zlw.qms.common.core.web.page.TableDataInfo;
import com.zlw.qms.common.core.web.page.TableSupport;
import com.zlw.qms.common.log.annotation.Log;
import com.zlw.qms.common.log.enums.BusinessType;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description 流程定义管理
 **/
@RestController()
@Api(tags = "流程定义管理")
@RequestMapping("/processDefinition")
public class ProcessDefinitionController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(ProcessDefinitionController.class);
    @Autowired
    private IProcessDefinitionService processDefinitionService;

    @ApiOperation("分页获取流程定义列表")
    @GetMapping("/list")
    public TableDataInfo list(ProcessDefinitionDTO processDefinition){
        // TableSupport reads the paging parameters from the current request, and they go to the
        // service with the filter object.
        PageDomain pageDomain = TableSupport.buildPageRequest();
        return getDataTable(processDefinitionService.selectProcessDefinitionList(processDefinition, pageDomain));
    }

    @ApiOperation("根据流程实例ID获取流程信息")
    @GetMapping("/getDefinitions/{proInstId}")
    public AjaxResult getDefinitionsByInstanceId(@PathVariable("proInstId") String proInstId) {
        return AjaxResult.success(processDefinitionService.getDefinitionsByInstanceId(proInstId));
    }

    @ApiOperation("删除流程定义")
    @Log(title = "流程定义管理", businessType = BusinessType.DELETE)
    @GetMapping("/remove/{deploymentId}")
    public AjaxResult delDefinition(@PathVariable("deploymentId") String deploymentId){
        // The service's int result goes through the base controller's toAjax to form the response.
        return toAjax(processDefinitionService.deleteProcessDefinitionById(deploymentId));
    }

    @ApiOperation("上传并部署流程定义")
    @Log(title = "流程定义管理", businessType = BusinessType.IMPORT)
    @PostMapping("/uploadStreamAndDeployment")
    public AjaxResult uploadStreamAndDeployment(@RequestParam("file") MultipartFile file) throws IOException {
        // Success is returned only if deployment finishes without throwing; an IOException
        // propagates to the caller.
        processDefinitionService.uploadStreamAndDeployment(file);
        return AjaxResult.success();
    }

    @ApiOperation("启动/挂起流程定义(1 激活 2 挂起)")
    @Log(title = "流程定义管理", businessType = BusinessType.UPDATE)
    @PostMapping("/suspendOrActiveApply")
    @ResponseBody
    public AjaxResult suspendOrActiveApply(@RequestBody ProcessDefinitionDTO processDefinition) {
        // Only the body's id and suspendState are used; per the operation description, 1 activates
        // and 2 suspends.
        processDefinitionService.suspendOrActiveApply(processDefinition.getId(),processDefinition.getSuspendState());
        return AjaxResult.success();
    }

    @ApiOperation("通过zip,bpmn上传部署流程定义")
    @Log(title = "流程定义管理", businessType = BusinessType.IMPORT)
    @PostMapping("/upload")
    public AjaxResult upload(@RequestParam("processFile") MultipartFile multipartFile) throws IOException {
        // An empty upload skips reading and falls through to the error result at the end.
        if (!multipartFile.isEmpty()) {
            InputStream inputStream = null;
            Reader reader = null;
            // The text is copied 1024 characters at a time; a 2500-character file is read as 1024,
            // 1024 and 452 characters, then -1 ends the loop.
            char[] buffer = new char[1024];

            try {
                inputStream = multipartFile.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                Writer writer = new StringWriter();
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
                // The whole file content is returned as the data of a success result; nothing is
                // deployed or stored here.
                return AjaxResult.success("操作成功", writer.toString());
            } catch (IOException e) {
                // After a read failure is logged, control falls through to the same error result
                // as an empty file.
                log.error("导入bpmn文件失败!!!!", e);
            } finally {
                // Closing the BufferedReader also closes the InputStreamReader and input stream it
                // wraps.
                if (reader != null) {
                    reader.close();
                }
            }
        }
        // Reached both for an empty file and after an IOException while reading.
        return AjaxResult.error("不允许上传空文件！");
    }

    @ApiOperation("添加流程定义")
    @PostMapping("/addDeploymentByString")
    public AjaxResult addDeploymentByString(@RequestParam("stringBPMN") String stringBPMN) throws IOException {
        // The BPMN text goes to the service as received; an IOException from deployment
        // propagates.
        processDefinitionService.addDeploymentByString(stringBPMN);

        return AjaxResult.success();
    }

    @ApiOperation("通过流程定义ID+流程唯一资源key获取流程XML")
    @GetMapping("/getDefinitionXML")
    public void getDefinitionXML(HttpServletResponse response,@RequestParam("deploymentId") String  deploymentId,@RequestParam("resourceName") String resourceName) throws IOException {
        // The service writes the XML directly into the response, which is why this method returns
        // nothing.
        processDefinitionService.getDefinitionXML(response,deploymentId,resourceName);
    }

    @ApiOperation("通过流程实例ID获取流程XML")
    @GetMapping("/getProcessDefineXML")
    public String getProcessDefineXML(@RequestParam("processinstid") String processinstid) throws IOException {
        // Because this is a RestController, the returned XML String is written as the response
        // body.
        return processDefinitionService.getProcessDefineXML(processinstid);
    }
}
