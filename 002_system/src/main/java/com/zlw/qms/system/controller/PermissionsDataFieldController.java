/*
 * Exposes REST endpoints under /resource/field for field-level resource permission settings: paged
 * and unpaged listing, lookup by id, single and batch insert and update, and deletion by ids. Each
 * handler checks a system:resource permission string, delegates to IPermissionsDataFieldService
 * and wraps the outcome with the base controller's helpers. Write operations are also recorded
 * through @Log. Most of the same permission strings also guard PermissionsDataRulesController, so
 * one grant opens both.
 */
package com.zlw.qms.system.controller;

import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.core.web.domain.AjaxResult;
import com.zlw.qms.common.core.web.page.TableDataInfo;
import com.zlw.qms.common.log.annotation.Log;
import com.zlw.qms.common.log.enums.BusinessType;
import com.zlw.qms.common.security.annotation.PreAuthorize;
import com.zlw.qms.system.api.domain.dto.PermissionsDataFieldDto;
import com.zlw.qms.system.domain.query.PermissionsDataFieldQueryParam;
import com.zlw.qms.system.domain.vo.PermissionsDataFieldAddParam;
import com.zlw.qms.system.domain.vo.PermissionsDataFieldUpdateParam;
import com.zlw.qms.system.service.IPermissionsDataFieldService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 资源权限字段设置
 * */
@RestController
@RequestMapping("/resource/field")
public class PermissionsDataFieldController extends BaseController {

    /**
     * Injected by Spring; all business logic and persistence sit behind this service.
     */
    @Autowired
    private IPermissionsDataFieldService permissionsDataFieldService;

    /**
     * 查询资源权限字段设置列表
     */
    @PreAuthorize(hasPermi = "system:resource:list")
    @GetMapping("/list")
    public TableDataInfo list(PermissionsDataFieldQueryParam param)
    {
        // startPage from the base controller runs right before the query, and getDataTable wraps
        // the returned list. Keep the service call as the next statement after startPage.
        startPage();
        List<PermissionsDataFieldDto> list = permissionsDataFieldService.selectPermissionsDataFieldList(param);
        return getDataTable(list);
    }

    /**
     * 查询资源权限字段设置列表
     */
    @PreAuthorize(hasPermi = "system:resource:listAuth")
    @GetMapping("/listAuth")
    public R<List<PermissionsDataFieldDto>> listAuth(PermissionsDataFieldQueryParam param)
    {
        // listAuth skips startPage and returns the whole filtered list in an R wrapper. It is
        // guarded by its own listAuth permission rather than list.
        return R.ok(permissionsDataFieldService.selectPermissionsDataFieldListAuth(param));
    }

    /**
     * 获取资源权限字段设置详细信息
     */
    @PreAuthorize(hasPermi = "system:resource:query")
    @GetMapping(value = "/{permissionId}")
    public AjaxResult getInfo(@PathVariable("permissionId") Long permissionId)
    {
        // Whatever the service returns for this id, including nothing, is wrapped in a success
        // result.
        return AjaxResult.success(permissionsDataFieldService.selectPermissionsDataFieldById(permissionId));
    }

    /**
     * 新增资源权限字段设置
     */
    @PreAuthorize(hasPermi = "system:resource:add")
    @Log(title = "资源权限字段字段设置", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody PermissionsDataFieldAddParam addParam)
    {
        // The service result goes to toAjax, so the response reflects what
        // insertPermissionsDataField returns rather than an exception thrown here.
        return toAjax(permissionsDataFieldService.insertPermissionsDataField(addParam));
    }

    /**
     * 批量新增资源权限字段设置
     */
    @PreAuthorize(hasPermi = "system:resource:batchAdd")
    @Log(title = "资源权限字段字段设置", businessType = BusinessType.INSERT)
    @PostMapping("/batchAdd")
    public AjaxResult batchAdd(@RequestBody List<PermissionsDataFieldAddParam> addParamList)
    {
        // The whole JSON array arrives in one body and reaches the service in a single call. How
        // an empty list is treated is up to the service.
        return toAjax(permissionsDataFieldService.batchInsertPermissionsDataField(addParamList));
    }

    /**
     * 修改资源权限字段设置
     */
    @PreAuthorize(hasPermi = "system:resource:edit")
    @Log(title = "资源权限字段字段设置", businessType = BusinessType.UPDATE)
    @PostMapping("/edit")
    public AjaxResult edit(@RequestBody PermissionsDataFieldUpdateParam updateParam)
    {
        // Edits use POST to /edit, with the target record identified inside the body.
        return toAjax(permissionsDataFieldService.updatePermissionsDataField(updateParam));
    }

    /**
     * 批量修改资源权限字段设置
     */
    @PreAuthorize(hasPermi = "system:resource:batchEdit")
    @Log(title = "资源权限字段字段设置", businessType = BusinessType.UPDATE)
    @PostMapping("/batchEdit")
    public AjaxResult batchEdit(@RequestBody List<PermissionsDataFieldUpdateParam> updateParamList)
    {
        // The batch edit, like the batch insert, has a permission separate from the single-record
        // one.
        return toAjax(permissionsDataFieldService.batchUpdatePermissionsDataField(updateParamList));
    }

    /**
     * 删除资源权限字段设置
     */
    @PreAuthorize(hasPermi = "system:resource:remove")
    @Log(title = "资源权限字段字段设置", businessType = BusinessType.DELETE)
    @GetMapping("/remove/{permissionIds}")
    public AjaxResult remove(@PathVariable Long[] permissionIds)
    {
        // Spring splits a comma-separated path segment into the Long array, so /remove/3,7 gives
        // [3,7]. A non-numeric id fails conversion before this method runs.
        return toAjax(permissionsDataFieldService.deletePermissionsDataFieldByIds(permissionIds));
    }
}
