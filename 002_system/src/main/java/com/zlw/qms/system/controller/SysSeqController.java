/*
 * Provides REST endpoints under /seq for listing, exporting, creating, editing, deleting and
 * reading sequence records, plus generating a value for a prefix and clearing the sequence cache.
 * Every endpoint delegates to ISysSeqService. Add and edit first ask checkSeqUnique and refuse the
 * request when it answers "1". They then stamp the current username before saving.
 */
package com.zlw.qms.system.controller;

import com.zlw.qms.common.core.utils.SecurityUtils;
import com.zlw.qms.common.core.utils.poi.ExcelUtil;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.core.web.domain.AjaxResult;
import com.zlw.qms.common.core.web.page.TableDataInfo;
import com.zlw.qms.common.log.annotation.Log;
import com.zlw.qms.common.log.enums.BusinessType;
import com.zlw.qms.common.security.annotation.PreAuthorize;
import com.zlw.qms.system.api.domain.SysSeq;
import com.zlw.qms.system.service.ISysSeqService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 序列表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/seq")
public class SysSeqController extends BaseController {
    /**
     * Service that holds all sequence logic; this controller only adapts HTTP requests to it.
     */
    @Autowired
    private ISysSeqService seqService;

    @GetMapping("/list")
    public TableDataInfo list(SysSeq seq) {
        // startPage is called before the query so that getDataTable can wrap the result as one
        // page of the listing.
        startPage();
        List<SysSeq> list = seqService.selectSeqList(seq);
        return getDataTable(list);
    }

    @Log(title = "序列管理", businessType = BusinessType.EXPORT)
    @PreAuthorize(hasPermi = "system:seq:export")
    @PostMapping("/export")
    public void export(HttpServletResponse response, SysSeq sysSeq) throws IOException {
        // The export uses the same filter as list but calls no startPage, so every matching record
        // is written to the sheet.
        List<SysSeq> list = seqService.selectSeqList(sysSeq);
        ExcelUtil<SysSeq> util = new ExcelUtil<SysSeq>(SysSeq.class);
        util.exportExcel(response, list, "序列管理");
    }

    @PostMapping("/genSeq")
    public String genSeq(HttpServletResponse response, String prefix) throws IOException {
        // The generated value for the prefix is returned directly as the response body.
        return seqService.genSeq(prefix);
    }

    /**
     * 新增序列
     */
    @PreAuthorize(hasPermi = "system:seq:add")
    @Log(title = "序列新增", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@Validated @RequestBody SysSeq seq) {
        // The answer "1" means the prefix is already taken, so nothing is inserted; any other
        // answer lets the insert proceed.
        if ("1".equals(seqService.checkSeqUnique(seq))) {
            return AjaxResult.error("新增序列'" + seq.getPrefix() + "'失败，前缀已存在");
        }
        // The creator is always overwritten with the logged-in username, whatever the request body
        // carried.
        seq.setCreateBy(SecurityUtils.getUsername());
        // The service's insert result is converted into the standard response by toAjax.
        return toAjax(seqService.insertSeq(seq));
    }

    /**
     * 修改序列
     */
    @PreAuthorize(hasPermi = "system:seq:edit")
    @Log(title = "序列", businessType = BusinessType.UPDATE)
    @PostMapping("/edit")
    public AjaxResult edit(@Validated @RequestBody SysSeq seq) {
        // Edit applies the same "1" rule from checkSeqUnique before any update happens.
        if ("1".equals(seqService.checkSeqUnique(seq))) {
            return AjaxResult.error("修改字典'" + seq.getPrefix() + "'失败，字典类型已存在");
        }
        // The updater is set from the logged-in user, replacing any value sent in the body.
        seq.setUpdateBy(SecurityUtils.getUsername());
        return toAjax(seqService.updateSeq(seq));
    }

    /**
     * 删除序列
     */
    @PreAuthorize(hasPermi = "system:seq:remove")
    @Log(title = "序列", businessType = BusinessType.DELETE)
    @GetMapping("/remove/{ids}")
    public AjaxResult remove(@PathVariable Long[] ids) {
        // Spring splits a comma-separated path segment into the array, so a request to
        // /remove/1,2,3 deletes ids 1, 2 and 3 in one call.
        return toAjax(seqService.deleteByIds(ids));
    }

    /**
     * 清理序列缓存
     */
    @PreAuthorize(hasPermi = "system:seq:remove")
    @Log(title = "序列", businessType = BusinessType.CLEAN)
    @GetMapping("/clearCache")
    public AjaxResult clearCache() {
        // Clearing the cache requires the same permission as removing sequences.
        seqService.clearCache();
        return AjaxResult.success();
    }

    /**
     * 根据id获取序列详情
     */
    @PreAuthorize(hasPermi = "system:seq:query")
    @GetMapping("/{id}")
    public AjaxResult getInfo(@PathVariable Long id) {
        // Returns the record for the id, wrapped as success data.
        return AjaxResult.success(seqService.selectById(id));
    }

    /**
     * 根据序列名获取序列
     */
    @GetMapping("/getSqeBySeqName/{seqName}")
    public AjaxResult getSqeBySeqName(@PathVariable String seqName) {
        // Returns the sequence found for the name, with "success" as the message.
        return AjaxResult.success("success", seqService.getSqeBySeqName(seqName));
    }

}
