package com.zlw.qms.system.service;

import com.zlw.qms.system.api.domain.SysRole;

import java.util.List;

/**
 * 角色 业务层
 *
 */
public interface ISysRoleService {

    /**
     * 根据用户ID查询角色
     *
     * @param userId 用户ID
     * @return 角色列表
     */
    public List<SysRole> selectRolePermissionByUserId(Long userId);

    /**
     * 修改角色状态
     *
     * @param role 角色信息
     * @return 结果
     */
    public int updateRoleStatus(SysRole role);
}
