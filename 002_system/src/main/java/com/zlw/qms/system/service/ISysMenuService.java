package com.zlw.qms.system.service;

import java.util.Set;

/**
 * 菜单 业务层
 *
 */
public interface ISysMenuService {

    /**
     * 根据用户ID查询权限
     *
     * @param userId 用户ID
     * @return 权限列表
     */
    public Set<String> selectMenuPermsByUserId(Long userId);

    /**
     * 根据部门ID查询权限
     *
     * @param deptId 部门ID
     * @return 权限列表
     */
    public Set<String> selectMenuPermsByDeptId(Long deptId);
}
