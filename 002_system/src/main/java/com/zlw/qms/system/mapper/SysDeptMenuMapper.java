package com.zlw.qms.system.mapper;

import com.zlw.qms.system.domain.SysDeptMenu;

import java.util.List;

/**
 * 部门和菜单关联表 数据层
 *
 */
public interface SysDeptMenuMapper {

    /**
     * 通过部门ID删除部门和菜单关联
     *
     * @param deptId 部门ID
     * @return 结果
     */
    public int deleteDeptMenuByDeptId(Long deptId);

    /**
     * 批量新增部门菜单信息
     *
     * @param deptMenuList 部门菜单列表
     * @return 结果
     */
    public int batchDeptMenu(List<SysDeptMenu> deptMenuList);
}
