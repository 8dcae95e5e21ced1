package com.zlw.qms.system.mapper;

import com.zlw.qms.system.api.domain.dto.PermissionsDataRulesDto;
import com.zlw.qms.system.domain.query.PermissionsDataRulesQueryParam;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
* @title: 数据权限-规则权限 Mapper 接口
*/
public interface PermissionsDataRulesMapper {

    /**
     * 查询数据权限-规则权限
     *
     * @param permissionId 数据权限-规则权限主键
     * @return 数据权限-规则权限
     */
    public PermissionsDataRulesDto selectPermissionsDataRulesById(Long permissionId);

    /**
     * 查询数据权限-规则权限列表
     *
     * @param queryParam 查询条件
     * @return 数据权限-规则权限集合
     */
    public List<PermissionsDataRulesDto> selectPermissionsDataRulesList(PermissionsDataRulesQueryParam queryParam);

    /**
     * 查询角色、部门、用户在菜单下的规则权限ID
     *
     * @param roles 角色ID集合
     * @param deptId 部门ID
     * @param userId 用户ID
     * @return 规则权限ID集合
     */
    public List<Long> selectDataPermissionsRulesParallel(@Param("roles") Set<Long> roles, @Param("deptId") Long deptId, @Param("userId") Long userId);

    /**
     * 新增数据权限-规则权限
     *
     * @param permissionsDataRules 数据权限-规则权限
     * @return 结果
     */
    public int insertPermissionsDataRules(PermissionsDataRulesDto permissionsDataRules);

    /**
     * 修改数据权限-规则权限
     *
     * @param permissionsDataRules 数据权限-规则权限
     * @return 结果
     */
    public int updatePermissionsDataRules(PermissionsDataRulesDto permissionsDataRules);

    /**
     * 修改菜单下的权限标识
     *
     * @param menuId 菜单ID
     * @param perms 权限标识
     * @return 结果
     */
    public int updatePermissionsPerms(@Param("menuId") Long menuId, @Param("perms") String perms);

    /**
     * 删除数据权限-规则权限
     *
     * @param permissionId 数据权限-规则权限主键
     * @return 结果
     */
    public int deletePermissionsDataRulesById(Long permissionId);

    /**
     * 批量删除数据权限-规则权限
     *
     * @param permissionIds 需要删除的数据主键集合
     * @return 结果
     */
    public int deletePermissionsDataRulesByIds(Long[] permissionIds);
}
