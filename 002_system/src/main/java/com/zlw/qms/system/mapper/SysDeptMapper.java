package com.zlw.qms.system.mapper;

import com.zlw.qms.system.api.domain.SysDept;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 部门管理 数据层
 */
public interface SysDeptMapper {

    /**
     * 根据部门ID查询信息
     *
     * @param deptId 部门ID
     * @return 部门信息
     */
    public SysDept selectDeptById(Long deptId);

    /**
     * 根据外部系统部门ID查询信息
     *
     * @param externalId 外部系统部门ID
     * @return 部门信息
     */
    public SysDept selectDeptByExternalId(String externalId);

    /**
     * 获取新部门ID（当前最大部门ID加一）
     *
     * @return 部门ID
     */
    public Long selectDeptByMax();

    /**
     * 查询所有部门
     *
     * @return 部门列表
     */
    public List<SysDept> selectDeptListAll();

    /**
     * 根据ID查询所有子部门
     *
     * @param deptId 部门ID
     * @return 部门列表
     */
    public List<SysDept> selectChildrenDeptById(Long deptId);

    /**
     * 新增部门信息
     *
     * @param dept 部门信息
     * @return 结果
     */
    public int insertDept(SysDept dept);

    /**
     * 修改部门信息
     *
     * @param dept 部门信息
     * @return 结果
     */
    public int updateDept(SysDept dept);

    /**
     * 启用所在部门的上级部门
     *
     * @param dept 部门信息
     * @return 结果
     */
    public int updateDeptStatus(SysDept dept);

    /**
     * 修改子部门的祖级列表
     *
     * @param depts 子部门
     * @return 结果
     */
    public int updateDeptChildren(@Param("depts") List<SysDept> depts);
}
