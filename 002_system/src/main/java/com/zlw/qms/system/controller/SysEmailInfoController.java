/*
 * Exposes SysEmailInfo records over REST under /message/email: paged listing, Excel export,
 * lookup, insert, edit and delete, plus three send endpoints. Inserts are refused when the service
 * reports the record's mark as already taken. The send endpoints hand an EmailBuilder, or an array
 * of them, to ISysEmailInfoService together with a mark. That mark is null on the plain and batch
 * routes and the path value on /sendEmail/{mark}. Any exception raised while sending is rethrown
 * unchecked.
 */
package com.zlw.qms.system.controller;

import com.zlw.qms.common.core.utils.poi.ExcelUtil;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.core.web.domain.AjaxResult;
import com.zlw.qms.common.core.web.page.TableDataInfo;
import com.zlw.qms.common.log.annotation.Log;
import com.zlw.qms.common.log.enums.BusinessType;
import com.zlw.qms.common.security.annotation.PreAuthorize;
import com.zlw.qms.system.api.domain.EmailBuilder;
import com.zlw.qms.system.api.domain.SysEmailInfo;
import com.zlw.qms.system.service.ISysEmailInfoService;
import com.zlw.qms.system.service.ISysUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 邮箱服务信息Controller
 */
@RestController
@RequestMapping("/message/email")
@Api(tags = "邮箱服务信息Controller")
public class SysEmailInfoController extends BaseController {
    /**
     * All reads, writes and sends go through this service.
     */
    @Autowired
    private ISysEmailInfoService sysEmailInfoService;
    @Autowired
    private ISysUserService iSysUserService;

    /**
     * 查询邮箱服务信息列表
     */
    @ApiOperation("查询邮箱服务信息列表")
    @PreAuthorize(hasPermi = "system:message/email:list")
    @GetMapping("/list")
    public TableDataInfo list(SysEmailInfo sysEmailInfo) {
        // startPage precedes the query so the list is paged, and getDataTable wraps the result for
        // the table response.
        startPage();
        List<SysEmailInfo> list = sysEmailInfoService.selectSysEmailInfoList(sysEmailInfo);
        return getDataTable(list);
    }

    /**
     * 导出邮箱服务信息列表
     */
    @ApiOperation("导出邮箱服务信息列表")
    @PreAuthorize(hasPermi = "system:message/email:export")
    @Log(title = "邮箱服务信息", businessType = BusinessType.EXPORT)
    @PostMapping("/export")
    public void export(HttpServletResponse response, SysEmailInfo sysEmailInfo) throws IOException {
        // Export does not call startPage, so every row matching the filter goes into the file, not
        // just one page.
        List<SysEmailInfo> list = sysEmailInfoService.selectSysEmailInfoList(sysEmailInfo);
        // ExcelUtil is built for the SysEmailInfo type and writes the list straight into the
        // servlet response. That is why the method returns void and can throw IOException.
        ExcelUtil<SysEmailInfo> util = new ExcelUtil<SysEmailInfo>(SysEmailInfo.class);
        util.exportExcel(response, list, "邮箱服务信息数据");
    }

    /**
     * 获取邮箱服务信息详细信息
     */
    @ApiOperation("获取邮箱服务信息详细信息")
    @PreAuthorize(hasPermi = "system:message/email:query")
    @GetMapping(value = "/{id}")
    public AjaxResult getInfo(@PathVariable("id") String id) {
        // Ids are strings here, unlike the numeric ids of the permission controllers.
        return AjaxResult.success(sysEmailInfoService.selectSysEmailInfoById(id));
    }

    /**
     * 新增邮箱服务信息
     */
    @ApiOperation("新增邮箱服务信息")
    @PreAuthorize(hasPermi = "system:message/email:add")
    @Log(title = "邮箱服务信息", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody SysEmailInfo sysEmailInfo) {
        // The code treats a result of the string 1 from checkMarkUnique as a mark already in use.
        // Any other value, including null, lets the insert go ahead. The check and the insert are
        // two separate service calls.
        if ("1".equals(sysEmailInfoService.checkMarkUnique(sysEmailInfo.getMark()))) {
            return AjaxResult.error("新增邮箱'" + sysEmailInfo.getMark() + "'失败，邮箱标识已存在");
        }
        // Reached only when the mark check did not return 1.
        return toAjax(sysEmailInfoService.insertSysEmailInfo(sysEmailInfo));
    }

    /**
     * 修改邮箱服务信息
     */
    @ApiOperation("修改邮箱服务信息")
    @PreAuthorize(hasPermi = "system:message/email:edit")
    @Log(title = "邮箱服务信息", businessType = BusinessType.UPDATE)
    @PostMapping("/edit")
    public AjaxResult edit(@RequestBody SysEmailInfo sysEmailInfo) {
        return toAjax(sysEmailInfoService.updateSysEmailInfo(sysEmailInfo));
    }

    /**
     * 删除邮箱服务信息
     */
    @ApiOperation("删除邮箱服务信息")
    @PreAuthorize(hasPermi = "system:message/email:remove")
    @Log(title = "邮箱服务信息", businessType = BusinessType.DELETE)
    @GetMapping("/remove/{ids}")
    public AjaxResult remove(@PathVariable String[] ids) {
        // The comma-separated path segment becomes a String array, for example /remove/a,b gives
        // two ids.
        return toAjax(sysEmailInfoService.deleteSysEmailInfoByIds(ids));
    }

    /**
     * 发送邮箱服务信息
     *
     * @param email 邮箱构建参数
     * @return 结果
     */
    @ApiOperation("发送邮箱服务信息")
    @PreAuthorize(hasPermi = "system:message/email:send")
    @PostMapping("/sendEmail")
    public AjaxResult sendEmail(@RequestBody EmailBuilder email) {
        try {
            // Passes null as the mark, leaving it to the service to choose how the mail is sent.
            return toAjax(sysEmailInfoService.sendEmail(null, email));
        } catch (Exception e) {
            // Any exception, checked or not, is wrapped in RuntimeException with the original as
            // its cause, so the handler need not declare it.
            throw new RuntimeException(e);
        }
    }

    /**
     * 批量发送邮箱服务信息
     *
     * @param emails 邮箱构建参数
     * @return 结果
     */
    @ApiOperation("批量发送邮箱服务信息")
    @PreAuthorize(hasPermi = "system:message/email:send")
    @PostMapping("/batchSendEmail")
    public AjaxResult batchSendEmail(@RequestBody EmailBuilder[] emails) {
        try {
            // The whole array goes to the service in a single call, again with a null mark.
            return toAjax(sysEmailInfoService.batchSendEmail(null, emails));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 按照服务标识发送邮箱服务信息
     *
     * @param email 邮箱构建参数
     * @param mark  邮箱标识
     * @return 结果
     */
    @ApiOperation("按照服务标识发送邮箱服务信息")
    @PreAuthorize(hasPermi = "system:message/email:send")
    @PostMapping("/sendEmail/{mark}")
    public AjaxResult sendEmail(@PathVariable String mark, @RequestBody EmailBuilder email) {
        try {
            // Overloads the name sendEmail. Spring tells the two handlers apart by route, and this
            // one forwards the path segment as the mark.
            return toAjax(sysEmailInfoService.sendEmail(mark, email));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
