package com.zlw.qms.system.mapper;

import com.zlw.qms.system.domain.SysUserPermissionsField;
import com.zlw.qms.system.domain.query.PermissionsDataFieldQueryParam;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
* @title: 数据权限-字段权限管理 Mapper 接口
*/
public interface SysUserPermissionsFieldMapper {

    /**
     * 用户是否已经有字段权限
     *
     * @param userId
     * @return 有 表示 存在
     */
    public int checkUserExistPermissionsField(Long userId);


    /**
     * Unlike checkUserExistPermissionsField, which only counts rows for one user, this returns the
     * matching Long values filtered by the whole query object. No match gives an empty list, not
     * null.
     */
    public List<Long> selectUserExistPermissionsField(PermissionsDataFieldQueryParam queryParam);

    /**
     * 通过用户ID删除用户字段权限
     *
     * @param userId 用户ID
     * @return 结果
     */
    public int deleteUserPermissionsFieldByUserId(Long userId);

    /**
     * 删除数据权限 表单信息
     *
     * @return
     */
    public int deleteUserPermissionsField(@Param("array") Long[] userIds, @Param("menuId") Long menuId);

    /**
     * 批量新增用户字段权限信息
     *
     * @param userPermissionsFieldList 用户传入列表
     * @return 结果
     */
    public int batchUserPermissionsField(List<SysUserPermissionsField> userPermissionsFieldList);

}
