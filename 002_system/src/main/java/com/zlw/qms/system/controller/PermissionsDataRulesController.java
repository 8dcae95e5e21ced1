/*
 * Exposes REST endpoints under /resource/rules for data-rule resource permission settings: paged
 * and unpaged listing, lookup by id, single and batch insert and update, and deletion by ids.
 * Every handler delegates to IPermissionsDataRulesService, and writes are logged through @Log. The
 * permission strings are the shared system:resource ones also used by the field controller. Here
 * listAuth is guarded by system:resource:list, the same string as the paged list.
 */
package com.zlw.qms.system.controller;

import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.core.web.domain.AjaxResult;
import com.zlw.qms.common.core.web.page.TableDataInfo;
import com.zlw.qms.common.log.annotation.Log;
import com.zlw.qms.common.log.enums.BusinessType;
import com.zlw.qms.common.security.annotation.PreAuthorize;
import com.zlw.qms.system.api.domain.dto.PermissionsDataRulesDto;
import com.zlw.qms.system.domain.query.PermissionsDataRulesQueryParam;
import com.zlw.qms.system.domain.vo.PermissionsDataRulesAddParam;
import com.zlw.qms.system.domain.vo.PermissionsDataRulesUpdateParam;
import com.zlw.qms.system.service.IPermissionsDataRulesService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 资源权限数据规则设置
 * */
@RestController
@RequestMapping("/resource/rules")
public class PermissionsDataRulesController extends BaseController {

    /**
     * Injected by Spring; the controller holds no state of its own beyond this service.
     */
    @Autowired
    private IPermissionsDataRulesService permissionsDataRulesService;

    /**
     * 查询资源权限数据规则设置列表
     */
    @PreAuthorize(hasPermi = "system:resource:list")
    @GetMapping("/list")
    public TableDataInfo list(PermissionsDataRulesQueryParam param)
    {
        // Paging is started by the base controller immediately before the query, and getDataTable
        // builds the table response from the list. Keep nothing between these calls.
        startPage();
        List<PermissionsDataRulesDto> list = permissionsDataRulesService.selectPermissionsDataRulesList(param);
        return getDataTable(list);
    }

    /**
     * 查询资源权限数据规则设置列表
     */
    @PreAuthorize(hasPermi = "system:resource:list")
    @GetMapping("/listAuth")
    public R<List<PermissionsDataRulesDto>> listAuth(PermissionsDataRulesQueryParam param)
    {
        // Unpaged variant: the full filtered list is returned inside R, under the same list
        // permission as the paged endpoint.
        return R.ok(permissionsDataRulesService.selectPermissionsDataRulesListAuth(param));
    }

    /**
     * 获取资源权限数据规则设置详细信息
     */
    @PreAuthorize(hasPermi = "system:resource:query")
    @GetMapping(value = "/{permissionId}")
    public AjaxResult getInfo(@PathVariable("permissionId") Long permissionId)
    {
        // The record looked up by permissionId is wrapped in a success result whatever the service
        // returns.
        return AjaxResult.success(permissionsDataRulesService.selectPermissionsDataRulesById(permissionId));
    }

    /**
     * 新增资源权限数据规则设置
     */
    @PreAuthorize(hasPermi = "system:resource:add")
    @Log(title = "资源权限数据规则设置", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody PermissionsDataRulesAddParam addParam)
    {
        // The success or failure of the response comes from toAjax applied to the service's insert
        // result.
        return toAjax(permissionsDataRulesService.insertPermissionsDataRules(addParam));
    }

    /**
     * 批量新增资源权限数据规则设置
     */
    @PreAuthorize(hasPermi = "system:resource:batchAdd")
    @Log(title = "资源权限数据规则设置", businessType = BusinessType.INSERT)
    @PostMapping("/batchAdd")
    public AjaxResult batchAdd(@RequestBody List<PermissionsDataRulesAddParam> addParamList)
    {
        // All rules in the JSON array are handed to the service in one call.
        return toAjax(permissionsDataRulesService.batchInsertPermissionsDataRules(addParamList));
    }

    /**
     * 修改资源权限数据规则设置
     */
    @PreAuthorize(hasPermi = "system:resource:edit")
    @Log(title = "资源权限数据规则设置", businessType = BusinessType.UPDATE)
    @PostMapping("/edit")
    public AjaxResult edit(@RequestBody PermissionsDataRulesUpdateParam updateParam)
    {
        // Update goes through POST /edit, with the identifying id carried in the body.
        return toAjax(permissionsDataRulesService.updatePermissionsDataRules(updateParam));
    }

    /**
     * 批量修改资源权限数据规则设置
     */
    @PreAuthorize(hasPermi = "system:resource:batchEdit")
    @Log(title = "资源权限数据规则设置", businessType = BusinessType.UPDATE)
    @PostMapping("/batchEdit")
    public AjaxResult batchEdit(@RequestBody List<PermissionsDataRulesUpdateParam> updateParamList)
    {
        // The batch update uses its own batchEdit permission, distinct from edit.
        return toAjax(permissionsDataRulesService.batchUpdatePermissionsDataRules(updateParamList));
    }

    /**
     * 删除资源权限数据规则设置
     */
    @PreAuthorize(hasPermi = "system:resource:remove")
    @Log(title = "资源权限数据规则设置", businessType = BusinessType.DELETE)
    @GetMapping("/remove/{permissionIds}")
    public AjaxResult remove(@PathVariable Long[] permissionIds)
    {
        // The comma-separated path segment is converted by Spring into Long[], so /remove/12,15
        // yields [12,15]. Non-numeric ids fail before reaching the service.
        return toAjax(permissionsDataRulesService.deletePermissionsDataRulesByIds(permissionIds));
    }
}
