package com.zlw.qms.system.service;

import com.zlw.qms.system.api.domain.SysDept;
import com.zlw.qms.system.api.domain.SysRole;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.domain.dto.PermissionsDataAuthParam;

import java.util.Map;
import java.util.Set;

/**
 * 用户权限处理
 * 
 */
public interface ISysPermissionService {
    /**
     * 获取角色数据权限
     * 
     * @param userId 用户Id
     * @return 角色权限信息
     */
    public Map<String, Object> getRolePermission(Long userId);

    /**
     * 获取菜单数据权限
     * 
     * @param user 用户信息
     * @return 菜单权限信息
     */
    public Set<String> getMenuPermission(SysUser user);

    /**
     * 获取岗位数据权限
     * 
     * @param userId 用户ID
     * @return 岗位权限信息
     */
    public Set<String> getPostPermission(Long userId);



    /**
     * 分配 菜单权限
     * @param role  角色对象
     * @return
     */
    public int updateRoleMenu(SysRole role);

    /**
     * 分配 菜单权限
     * @param dept  部门对象
     * @return
     */
    public int updateDeptMenu(SysDept dept);


    /**
     * 分配 菜单权限
     * @param user  用户对象
     * @return
     */
    public int updateUserMenu(SysUser user);

    /**
     * 授权按钮 用户数据权限
     * @param param 数据权限授权参数
     * @return
     */
    int saveUserPerData(PermissionsDataAuthParam param);


    /**
     * 授权按钮 部门数据权限
     * @param param 数据权限授权参数
     * @return
     */
    int saveDeptPerData(PermissionsDataAuthParam param);

    /**
     * 授权按钮 角色数据权限
     * @param param 数据权限授权参数
     * @return
     */
    int saveRolePerData(PermissionsDataAuthParam param);


}
