package com.zlw.qms.system.mapper;

import com.zlw.qms.system.domain.SysRolePermissionsField;
import com.zlw.qms.system.domain.query.PermissionsDataFieldQueryParam;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
* @title: 数据权限-字段权限管理 Mapper 接口
*/
public interface SysRolePermissionsFieldMapper {

    /**
     * 角色是否已经有字段权限
     *
     * @param roleId
     * @return 有 表示 存在
     */
    public int checkRoleExistPermissionsField(Long roleId);

    /**
     * Unlike checkRoleExistPermissionsField, which only counts rows for one role, this returns the
     * matching Long values filtered by the whole query object. No match gives an empty list, not
     * null.
     */
    public List<Long> selectRoleExistPermissionsField(PermissionsDataFieldQueryParam queryParam);

    /**
     * 通过角色ID删除角色字段权限
     *
     * @param roleId 角色ID
     * @return 结果
     */
    public int deleteRolePermissionsFieldByRoleId(Long roleId);

    /**
     * 删除数据权限 表单信息
     *
     * @return
     */
    public int deleteRolePermissionsField(@Param("array") Long[] roleIds, @Param("menuId") Long menuId);

    /**
     * 批量新增角色字段权限信息
     *
     * @param rolePermissionsFieldList 角色传入列表
     * @return 结果
     */
    public int batchRolePermissionsField(List<SysRolePermissionsField> rolePermissionsFieldList);

}
