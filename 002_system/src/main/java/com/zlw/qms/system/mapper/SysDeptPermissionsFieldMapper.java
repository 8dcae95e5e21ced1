package com.zlw.qms.system.mapper;

import com.zlw.qms.system.domain.SysDeptPermissionsField;
import com.zlw.qms.system.domain.query.PermissionsDataFieldQueryParam;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
* @title: 数据权限-字段权限管理 Mapper 接口
*/
public interface SysDeptPermissionsFieldMapper {

    /**
     * 查询部门已授权的字段权限ID
     *
     * @param queryParam 查询条件
     * @return 字段权限ID集合
     */
    public List<Long> selectDeptExistPermissionsField(PermissionsDataFieldQueryParam queryParam);

    /**
     * 删除数据权限 表单信息
     *
     * @return
     */
    public int deleteDeptPermissionsField(@Param("array") Long[] deptIds, @Param("menuId") Long menuId);

    /**
     * 批量新增部门字段权限信息
     *
     * @param deptPermissionsFieldList 部门传入列表
     * @return 结果
     */
    public int batchDeptPermissionsField(List<SysDeptPermissionsField> deptPermissionsFieldList);

}
