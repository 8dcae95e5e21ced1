/*
 * Exposes two HTTP endpoints that download process definition data as a zip attachment. One takes
 * selection lists from a JSON body and the other exports a backup with no input. The zip bytes are
 * built by the injected export service, and each endpoint then hands them to zipCode, which writes
 * headers and body to the servlet response.
 */
package com.zlw.qms.activiti.flow.controller;

import com.alibaba.fastjson.JSONObject;
import com.zlw.qms.activiti.flow.service.IProcessDefinitionExportService;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.log.annotation.Log;
import com.zlw.qms.common.log.enums.BusinessType;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "流程定义导入/导出管理")
@RestController
@RequestMapping("/processDefinitionExport")
public class ProcessDefinitionExportController  extends BaseController  {

    @Autowired
    private IProcessDefinitionExportService processDefinitionExportService;

    @ApiOperation("批量导出流程信息")
    @Log(title="批量导出流程信息",businessType= BusinessType.EXPORT)
    @PostMapping(value = "/exportProcessinfoZip")
    public void exportProcessinfoZip(HttpServletResponse response,@RequestBody JSONObject jsonObject) throws IOException {
        // The casts are unchecked, so list elements are not type-checked here, and a missing key
        // yields null and fails at the toArray call below.
        List<String> keyslist = (List<String>) jsonObject.get("keys");
        List<Integer> versionlist = (List<Integer>) jsonObject.get("versions");
        List<String> deploymentIdlist = (List<String>) jsonObject.get("deploymentIds");
        List<String> resourceNamelist = (List<String>) jsonObject.get("resourceNames");
        // The four lists are copied into arrays and passed to the service in the order keys,
        // versions, deploymentIds, resourceNames.
        String[] keys=keyslist.toArray(new String[keyslist.size()]);
        Integer[] versions=versionlist.toArray(new Integer[versionlist.size()]);
        String[] deploymentIds=deploymentIdlist.toArray(new String[deploymentIdlist.size()]);
        String[] resourceNames=resourceNamelist.toArray(new String[resourceNamelist.size()]);
        byte[] data = processDefinitionExportService.downloadProcessinfoZip(keys,versions,deploymentIds,resourceNames);

        zipCode("definition_flow.zip",response,data);
    }

    @ApiOperation("导出流程备份")
    @Log(title="导出流程备份",businessType= BusinessType.EXPORT)
    @GetMapping(value = "/exportBackupZip")
    public void exportBackupZip(HttpServletResponse response) throws IOException {
        // Takes no request input, so the archive content depends only on the service.
        byte[] data =processDefinitionExportService.downloadBackupZip();

        zipCode("definition_flow_Backup.zip",response,data);
    }

    private void zipCode(String zipFileName,HttpServletResponse response,byte[] data) throws IOException {
        // Resetting first discards any headers or buffered output already on the response, so only
        // the attachment headers below reach the client.
        response.reset();
        response.setHeader("Content-Disposition", "attachment; filename="
                +zipFileName);
        // The length is the exact byte count of the archive, so a 2048-byte array sends
        // "Content-Length: 2048".
        response.addHeader("Content-Length", "" + data.length);
        response.setContentType("application/octet-stream; charset=UTF-8");

        // Writes the whole array in one call; the stream is left for the servlet container to
        // close.
        IOUtils.write(data, response.getOutputStream());
    }

}
