/*
 * Builds permission-string sets for a user or a department by running one mapper query and copying
 * its rows into a HashSet.
 */
package com.zlw.qms.system.service.impl;

import com.zlw.qms.system.mapper.SysMenuMapper;
import com.zlw.qms.system.service.ISysMenuService;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 菜单 业务层处理
 */
@Service
public class SysMenuServiceImpl implements ISysMenuService {
    @Autowired
    private SysMenuMapper menuMapper;

    /**
     * 根据用户ID查询权限（用户直接授权的菜单与其角色授权的菜单）
     *
     * @param userId 用户ID
     * @return 权限列表
     */
    @Override
    public Set<String> selectMenuPermsByUserId(Long userId) {
        // Copying into a HashSet drops duplicates, so a perm reached both directly and through a
        // role appears once; the mapper's row order is not kept.
        return new HashSet<>(menuMapper.selectMenuPermsByUserId(userId));
    }

    /**
     * 根据部门ID查询权限
     *
     * @param deptId 部门ID
     * @return 权限列表
     */
    @Override
    public Set<String> selectMenuPermsByDeptId(Long deptId) {
        // Same set conversion as the user lookup, so repeated perms among the department's menus
        // collapse to one entry.
        return new HashSet<>(menuMapper.selectMenuPermsByDeptId(deptId));
    }
}
