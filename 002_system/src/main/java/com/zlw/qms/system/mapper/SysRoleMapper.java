package com.zlw.qms.system.mapper;

import com.zlw.qms.system.api.domain.SysRole;

import java.util.List;

/**
 * 角色表 数据层
 */
public interface SysRoleMapper {

    /**
     * 根据用户ID查询角色
     *
     * @param userId 用户ID
     * @return 角色列表
     */
    public List<SysRole> selectRolePermissionByUserId(Long userId);

    /**
     * 修改角色信息
     *
     * @param role 角色信息
     * @return 结果
     */
    public int updateRole(SysRole role);
}
