/*
 * Spring service that reads a user's roles and updates a role, each through one direct call to the
 * role mapper.
 */
package com.zlw.qms.system.service.impl;

import com.zlw.qms.system.api.domain.SysRole;
import com.zlw.qms.system.mapper.SysRoleMapper;
import com.zlw.qms.system.service.ISysRoleService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 角色 业务层处理
 */
@Service
public class SysRoleServiceImpl implements ISysRoleService {
    @Autowired
    private SysRoleMapper roleMapper;

    /**
     * 根据用户ID查询角色
     *
     * @param userId 用户ID
     * @return 角色列表
     */
    @Override
    public List<SysRole> selectRolePermissionByUserId(Long userId) {
        return roleMapper.selectRolePermissionByUserId(userId);
    }

    /**
     * 修改角色状态（数据范围）
     *
     * @param role 角色信息
     * @return 结果
     */
    @Override
    public int updateRoleStatus(SysRole role) {
        // There is no status-specific mapper call; the whole role object goes to updateRole, so
        // what gets written depends on which fields that mapping uses.
        return roleMapper.updateRole(role);
    }
}
