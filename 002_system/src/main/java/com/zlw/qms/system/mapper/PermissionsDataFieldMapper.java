package com.zlw.qms.system.mapper;

import com.zlw.qms.system.api.domain.dto.PermissionsDataFieldDto;
import com.zlw.qms.system.domain.query.PermissionsDataFieldQueryParam;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
* @title: 数据权限-字段权限 Mapper 接口
*/
public interface PermissionsDataFieldMapper {

    /**
     * 查询数据权限-字段权限
     *
     * @param permissionId 数据权限-字段权限主键
     * @return 数据权限-字段权限
     */
    public PermissionsDataFieldDto selectPermissionsDataFieldById(Long permissionId);

    /**
     * 查询数据权限-字段权限列表
     *
     * @param queryParam 查询条件
     * @return 数据权限-字段权限集合
     */
    public List<PermissionsDataFieldDto> selectPermissionsDataFieldList(PermissionsDataFieldQueryParam queryParam);

    /**
     * 查询角色、部门、用户在菜单下的字段权限ID
     *
     * @param roles 角色ID集合
     * @param deptId 部门ID
     * @param userId 用户ID
     * @return 字段权限ID集合
     */
    public List<Long> selectDataPermissionsFieldParallel(@Param("roles") Set<Long> roles, @Param("deptId") Long deptId, @Param("userId") Long userId);

    /**
     * 新增数据权限-字段权限
     *
     * @param permissionsDataField 数据权限-字段权限
     * @return 结果
     */
    public int insertPermissionsDataField(PermissionsDataFieldDto permissionsDataField);

    /**
     * 修改数据权限-字段权限
     *
     * @param permissionsDataField 数据权限-字段权限
     * @return 结果
     */
    public int updatePermissionsDataField(PermissionsDataFieldDto permissionsDataField);

    /**
     * 修改菜单下的权限标识
     *
     * @param menuId 菜单ID
     * @param perms 权限标识
     * @return 结果
     */
    public int updatePermissionsPerms(@Param("menuId") Long menuId, @Param("perms") String perms);

    /**
     * 删除数据权限-字段权限
     *
     * @param permissionId 数据权限-字段权限主键
     * @return 结果
     */
    public int deletePermissionsDataFieldById(Long permissionId);

    /**
     * 批量删除数据权限-字段权限
     *
     * @param permissionIds 需要删除的数据主键集合
     * @return 结果
     */
    public int deletePermissionsDataFieldByIds(Long[] permissionIds);
}
