/*
 * Exposes permission-editing endpoints guarded by the edit or save permission. Three of them pass
 * a role, department or user to the matching update method of the permission service. The fourth
 * saves data permissions for the subject type chosen by a status code. Each one returns toAjax of
 * the service result and is recorded by the Log annotation as an update.
 */
package com.zlw.qms.system.controller;

import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.core.web.domain.AjaxResult;
import com.zlw.qms.common.log.annotation.Log;
import com.zlw.qms.common.log.enums.BusinessType;
import com.zlw.qms.common.security.annotation.PreAuthorize;
import com.zlw.qms.system.api.domain.SysDept;
import com.zlw.qms.system.api.domain.SysRole;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.domain.dto.PermissionsDataAuthParam;
import com.zlw.qms.system.service.ISysPermissionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 数据权限管理
 */
@RestController
@RequestMapping("/permissions")
public class SysPermissionsController extends BaseController {

    @Autowired
    private ISysPermissionService permissionService;

    /**
     * @description 配置角色数据权限
     * @param role
     * @return
     */
    @PreAuthorize(hasPermi = "system:permissions:edit")
    @Log(title = "菜单权限管理", businessType = BusinessType.UPDATE)
    @PostMapping("/dataScopeRole")
    public AjaxResult dataScopeRole(@RequestBody SysRole role){
        // toAjax turns the service's numeric result into the response status.
        return toAjax(permissionService.updateRoleMenu( role ));
    }

    /**
     * @description 配置部门数据权限
     * @param dept
     * @return
     */
    @PreAuthorize(hasPermi = "system:permissions:edit")
    @Log(title = "菜单权限管理", businessType = BusinessType.UPDATE)
    @PostMapping("/dataScopeDept")
    public AjaxResult dataScopeDept(@RequestBody SysDept dept){
        return toAjax(permissionService.updateDeptMenu( dept ));
    }

    /**
     * @description 配置人员数据权限
     * @param user
     * @return
     */
    @PreAuthorize(hasPermi = "system:permissions:edit")
    @Log(title = "菜单权限管理", businessType = BusinessType.UPDATE)
    @PostMapping("/dataScopeUser")
    public AjaxResult dataScopeUser(@RequestBody SysUser user){
        return toAjax(permissionService.updateUserMenu( user ));
    }

    /**
     * @description 保存所有权限信息
     * @param: permissionsDataAuthParam
     * @return: AjaxResult
     */
    @PreAuthorize(hasPermi = "system:permissions:saveRolePerData")
    @Log(title = "菜单权限管理", businessType = BusinessType.UPDATE)
    @PostMapping("/saveAllPerData")
    public AjaxResult saveAllPerData(@RequestBody PermissionsDataAuthParam permissionsDataAuthParam){

        //获取当前数据权限  status-0 用户，1-部门，2-角色
        if (permissionsDataAuthParam.getStatus() == 0){
            return toAjax(permissionService.saveUserPerData( permissionsDataAuthParam ));
        }else if( permissionsDataAuthParam.getStatus() == 1){
            return toAjax(permissionService.saveDeptPerData( permissionsDataAuthParam ));
        }else {
            return toAjax(permissionService.saveRolePerData( permissionsDataAuthParam ));
        }
    }
}
