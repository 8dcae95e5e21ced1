package com.zlw.qms.system.mapper;

import com.zlw.qms.system.domain.SysDeptPermissions;
import com.zlw.qms.system.domain.query.PermissionsDataRulesQueryParam;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
* @title: 数据权限-规则权限管理 Mapper接口
*/
public interface SysDeptPermissionsMapper {

    /**
     * 查询部门已授权的规则权限ID
     *
     * @param queryParam 查询条件
     * @return 规则权限ID集合
     */
    public List<Long> selectDeptExistPermissions(PermissionsDataRulesQueryParam queryParam);

    /**
     * 删除数据权限 表单信息
     *
     * @return
     */
    public int deleteDeptPermissions(@Param("array") Long[] deptIds, @Param("menuId") Long menuId);

    /**
     * 批量新增部门数据权限信息
     *
     * @param deptPermissions 部门传入列表
     * @return 结果
     */
    public int batchDeptPermissions(List<SysDeptPermissions> deptPermissions);

}
