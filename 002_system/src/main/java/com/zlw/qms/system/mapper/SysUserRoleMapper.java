package com.zlw.qms.system.mapper;

import com.zlw.qms.system.domain.SysUserRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 用户与角色关联表 数据层
 * 
 */
public interface SysUserRoleMapper {

    /**
     * 通过用户ID删除用户和角色关联 为该用户新增角色 删除该用户以前老的角色
     * 
     * @param userId 用户ID
     * @return 结果
     */
    public int deleteUserRoleByUserId(Long userId);

    /**
     * 通过用户ID 批量删除用户和角色关联 为该用户新增角色 删除该用户以前老的角色
     *
     * @param userIds 用户ID
     * @return 结果
     */
    public int deleteUserRole(Long[] userIds);

    /**
     * 通过角色ID查询角色使用数量
     * 
     * @param roleId 角色ID
     * @return 结果
     */
    public int countUserRoleByRoleId(Long roleId);

    /**
     * 批量新增用户角色信息
     * 
     * @param userRoleList 用户角色列表
     * @return 结果
     */
    public int batchUserRole(List<SysUserRole> userRoleList);

    /**
     * 删除用户和角色关联信息
     * @param userRole
     * @return
     */
    int deleteUserRoleInfo(SysUserRole userRole);

    /**
     * 批量取消授权用户角色
     * @param roleId 角色ID
     * @param userIds 需要删除的用户数据ID
     * @return 结果
     */
    int deleteUserRoleInfos(@Param("roleId") Long roleId, @Param("userIds") Long[] userIds);
}
