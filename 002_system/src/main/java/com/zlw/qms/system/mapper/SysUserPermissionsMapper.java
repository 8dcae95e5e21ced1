package com.zlw.qms.system.mapper;

import com.zlw.qms.system.domain.SysUserPermissions;
import com.zlw.qms.system.domain.query.PermissionsDataRulesQueryParam;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
* @title: 数据权限-规则权限管理 Mapper接口
*/
public interface SysUserPermissionsMapper {

    /**
     * 用户是否已经有数据权限
     *
     * @param userId
     * @return 有 表示 存在
     */
    public int checkUserExistPermissions(Long userId);

    /**
     * Unlike checkUserExistPermissions, which only counts rows for one user, this returns the
     * matching Long values filtered by the query object. No match gives an empty list.
     */
    public List<Long> selectUserExistPermissions(PermissionsDataRulesQueryParam queryParam);

    /**
     * 通过用户ID删除用户数据权限
     *
     * @param userId 用户ID
     * @return 结果
     */
    public int deleteUserPermissionsByUserId(Long userId);

    /**
     * 删除数据权限 表单信息
     *
     * @return
     */
    public int deleteUserPermissions(@Param("array") Long[] userIds, @Param("menuId") Long menuId);

    /**
     * 批量新增用户数据权限信息
     *
     * @param userPermissions 用户传入列表
     * @return 结果
     */
    public int batchUserPermissions(List<SysUserPermissions> userPermissions);

}
