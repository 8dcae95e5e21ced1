package com.zlw.qms.system.mapper;

import java.util.List;

/**
 * 菜单表 数据层
 */
public interface SysMenuMapper {

    /**
     * 根据用户ID查询权限（用户直接授权的菜单与其角色授权的菜单）
     *
     * @param userId 用户ID
     * @return 权限列表
     */
    public List<String> selectMenuPermsByUserId(Long userId);

    /**
     * 根据部门ID查询权限
     *
     * @param deptId 部门ID
     * @return 权限列表
     */
    public List<String> selectMenuPermsByDeptId(Long deptId);
}
