package com.zlw.qms.system.mapper;

import com.zlw.qms.system.domain.SysRolePermissions;
import com.zlw.qms.system.domain.query.PermissionsDataRulesQueryParam;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
* @title: 数据权限-规则权限管理 Mapper接口
*/
public interface SysRolePermissionsMapper {

    /**
     * 角色是否已经有数据权限
     *
     * @param roleId
     * @return 有 表示 存在
     */
    public int checkRoleExistPermissions(Long roleId);

    /**
     * Unlike checkRoleExistPermissions, which only counts rows for one role, this returns the
     * matching Long values filtered by the query object. No match gives an empty list.
     */
    public List<Long> selectRoleExistPermissions(PermissionsDataRulesQueryParam queryParam);

    /**
     * 通过角色ID删除角色数据权限
     *
     * @param roleId 角色ID
     * @return 结果
     */
    public int deleteRolePermissionsByRoleId(Long roleId);

    /**
     * 删除数据权限 表单信息
     *
     * @return
     */
    public int deleteRolePermissions(@Param("array") Long[] roleIds, @Param("menuId") Long menuId);

    /**
     * 批量新增角色数据权限信息
     *
     * @param rolePermissions 角色传入列表
     * @return 结果
     */
    public int batchRolePermissions(List<SysRolePermissions> rolePermissions);

}
