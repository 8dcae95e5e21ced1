package com.zlw.qms.system.service;

import com.zlw.qms.system.api.domain.SysDept;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.domain.vo.DeptOrUserTree;
import com.zlw.qms.system.domain.vo.TreeSelect;

import java.util.List;

/**
 * 部门管理 服务层
 * 
 */
public interface ISysDeptService {

    /**
     * 查询部门管理数据
     * 
     * @param dept 部门信息
     * @return 部门信息集合
     */
    List<SysDept> selectDeptList(SysDept dept);

    /**
     * 根据所有部门信息 进行构建树
     * 
     * @param depts 部门信息
     * @return 树结构信息
     */
    List<SysDept> buildDeptTree(List<SysDept> depts);

    /**
     * 构建前端所需要下拉树结构
     * 
     * @param depts 部门列表
     * @return 下拉树结构列表
     */
    List<TreeSelect> buildDeptTreeSelect(List<SysDept> depts);

    /**
     * 构建前端所需要部门/用户下拉树结构
     *
     * @param depts
     * @param user
     * @return
     */
    List<DeptOrUserTree> buildDeptOrUserTreeSelect(List<SysDept> depts, List<SysUser> user);

    /**
     * 根据角色ID查询部门树信息
     *
     * @param roleId 角色ID
     * @return 选中部门列表
     */
    List<Integer> selectDeptListByRoleId(Long roleId);

    /**
     * 根据部门ID查询信息
     * 
     * @param deptId 部门ID
     * @return 部门信息
     */
    SysDept selectDeptById(Long deptId);
    /**
     * 根据部门code查询信息
     *
     * @param code 部门code
     * @return 部门信息
     */
    SysDept selectDeptByCode(String code);

    /**
     * 获取所有部门，包括启用和禁用的部门和公司
     *
     * @return 所有正常部门信息
     */
    List<SysDept> selectDeptListAll();

    /**
     * 根据父部门ID 查询部门信息
     *
     * @param parentId 父部门ID
     * @return 部门树信息
     */
    List<SysDept> selectDeptByParentId(Long parentId);

    /**
     * 查询所有部门   根据部门编号路径 左匹配
     *
     * @param deptPath 部门编号路径
     * @return 部门树信息
     */
    List<SysDept> selectDeptPathAll(String deptPath);

    /**
     * 根据部门ID查询启用的子部门个数
     * 
     * @param deptId 部门ID
     * @return 部门个数
     */
    int selectNormalChildrenDeptById(Long deptId);

    /**
     * 根据部门code查询部门id
     *
     * @param deptCode
     * @return
     */
    Long selectDeptCodeQueryDeptId(String deptCode);

    /**
     * 是否存在部门子节点
     * 
     * @param deptId 部门ID
     * @return 结果
     */
    boolean hasChildByDeptId(Long deptId);

    /**
     * 查询部门是否存在用户
     * 
     * @param deptId 部门ID
     * @return 结果 true 存在 false 不存在
     */
    boolean checkDeptExistUser(Long deptId);

    /**
     * 校验部门名称是否唯一
     *
     * @param dept 部门信息
     * @return 结果
     */
    String checkDeptNameUnique(SysDept dept);

    /**
     * 校验部门code是否唯一
     *
     * @param dept 部门信息
     * @return 结果
     */
    String checkDeptCodeUnique(SysDept dept);

    /**
     * 新增保存部门信息
     * 
     * @param dept 部门信息
     * @return 结果
     */
    int insertDept(SysDept dept);

    /**
     * 修改保存部门信息
     * 
     * @param dept 部门信息
     * @return 结果
     */
    int updateDept(SysDept dept);

    /**
     * 删除部门管理信息（逻辑删除 修改是否有效）
     * 
     * @param deptId 部门ID
     * @return 结果
     */
    int deleteDeptById(Long deptId);


    /**
     * 删除部门管理信息（物理删除 真实删除）
     *
     * @param deptId 部门ID
     * @return 结果
     */
    int deleteDeptRealityById(Long deptId);


    /**
     * 部门企业全称 获取实体
     *
     * @param fullName
     * @return
     */
    SysDept selectDeptByName(String fullName);


    /**
     * 供应商下用户集合
     *
     * @param supplierCodeList 供应商代码
     * @return
     */
    List<SysUser> selectUserCompany(List<String> supplierCodeList);

    /**
     * Batch counterpart of selectDeptById. Ids with no matching row add nothing, so the result may
     * be shorter than idList.
     */
    List<SysDept> selectByIdList(List<Long> idList);
}
