/*
 * Answers department queries through SysDeptMapper and builds the department/user tree used by
 * tree-select views. buildDeptOrUserTreeSelect turns each given department, with its nested
 * children, into DeptOrUserTree nodes. It then searches those nodes depth-first with findDeptNode
 * for each user and appends a user leaf under the matching department. selectDeptByParentId
 * narrows the mapper's child-department list to direct children.
 */
package com.zlw.qms.system.service.impl;

import com.zlw.qms.system.api.domain.SysDept;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.domain.vo.DeptOrUserTree;
import com.zlw.qms.system.domain.vo.TreeSelect;
import com.zlw.qms.system.mapper.SysDeptMapper;
import com.zlw.qms.system.service.ISysDeptService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 部门管理 服务实现
 */
@Service
public class SysDeptServiceImpl implements ISysDeptService {
    @Autowired
    private SysDeptMapper deptMapper;

    @Override
    public List<SysDept> selectDeptList(SysDept dept) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<SysDept> buildDeptTree(List<SysDept> depts) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<TreeSelect> buildDeptTreeSelect(List<SysDept> depts) {
        throw new UnsupportedOperationException();
    }

    /**
     * 构建部门/人员下拉树：部门按其 children 成树，人员挂到所属部门节点下
     *
     * @param depts 部门列表
     * @param user 人员列表
     * @return 部门/人员树
     */
    @Override
    public List<DeptOrUserTree> buildDeptOrUserTreeSelect(List<SysDept> depts, List<SysUser> user) {
        // Each element of depts becomes a root and its nested children become descendants. A flat
        // list whose entries also carry children would show those departments twice.
        List<DeptOrUserTree> trees = depts.stream().map(DeptOrUserTree::new).collect(Collectors.toList());
        for (SysUser sysUser : user) {
            // The search is depth-first over the roots in order and returns the first department
            // node with the user's deptId, so only that first node gets the user.
            DeptOrUserTree node = findDeptNode(trees, sysUser.getDeptId());
            // Users whose department is not in the tree, or whose deptId is null, are dropped
            // without error.
            if (node != null) {
                // The children are copied into a new ArrayList before adding, because
                // Collectors.toList() does not promise a mutable list. Null means no children yet.
                // Example: dept 10 with child dept 11 and a user in dept 10 ends with children
                // [11, user].
                List<DeptOrUserTree> children = node.getChildren() == null ? new ArrayList<>() : new ArrayList<>(node.getChildren());
                children.add(new DeptOrUserTree(sysUser));
                node.setChildren(children);
            }
        }
        return trees;
    }

    /**
     * 在树中查找部门节点
     */
    private DeptOrUserTree findDeptNode(List<DeptOrUserTree> nodes, Long deptId) {
        // A null list is the leaf case, since departments without children and user nodes keep
        // children null.
        if (nodes == null) {
            return null;
        }
        for (DeptOrUserTree node : nodes) {
            // User nodes are skipped, so a user whose id equals a department id is never returned
            // as a match.
            if ("dept".equals(node.getType())) {
                // Long values are compared with equals because boxed values outside the small
                // cached range are distinct objects and == would miss them.
                if (node.getId().equals(deptId)) {
                    return node;
                }
                // Recursion depth equals tree depth. A match found deeper in an earlier subtree
                // wins over later roots.
                DeptOrUserTree found = findDeptNode(node.getChildren(), deptId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public List<Integer> selectDeptListByRoleId(Long roleId) {
        throw new UnsupportedOperationException();
    }

    /**
     * 根据部门ID查询信息
     *
     * @param deptId 部门ID
     * @return 部门信息
     */
    @Override
    public SysDept selectDeptById(Long deptId) {
        // Returns the mapper's result as is, with no existence check here.
        return deptMapper.selectDeptById(deptId);
    }

    @Override
    public SysDept selectDeptByCode(String code) {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取所有部门
     *
     * @return 所有部门信息
     */
    @Override
    public List<SysDept> selectDeptListAll() {
        return deptMapper.selectDeptListAll();
    }

    /**
     * 根据父部门ID 查询直接下级部门
     *
     * @param parentId 父部门ID
     * @return 部门列表
     */
    @Override
    public List<SysDept> selectDeptByParentId(Long parentId) {
        // The mapper returns every sub-department of parentId, and keeping only rows whose
        // parentId equals the argument leaves the direct children. Example: under parent 1 with
        // child 2 and grandchild 3 (parent 2), only 2 remains. A null parentId throws
        // NullPointerException at parentId.equals.
        return deptMapper.selectChildrenDeptById(parentId).stream()
                .filter(dept -> parentId.equals(dept.getParentId())).collect(Collectors.toList());
    }

    @Override
    public List<SysDept> selectDeptPathAll(String deptPath) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int selectNormalChildrenDeptById(Long deptId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Long selectDeptCodeQueryDeptId(String deptCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasChildByDeptId(Long deptId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean checkDeptExistUser(Long deptId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String checkDeptNameUnique(SysDept dept) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String checkDeptCodeUnique(SysDept dept) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int insertDept(SysDept dept) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateDept(SysDept dept) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int deleteDeptById(Long deptId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int deleteDeptRealityById(Long deptId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SysDept selectDeptByName(String fullName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<SysUser> selectUserCompany(List<String> supplierCodeList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<SysDept> selectByIdList(List<Long> idList) {
        throw new UnsupportedOperationException();
    }
}
