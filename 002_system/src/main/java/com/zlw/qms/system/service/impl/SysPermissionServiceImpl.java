/*
 * Resolves a user's role keys, menu permission strings and post keys for authorization, and
 * rewrites menu links and data-permission rows for roles, departments and users. Each lookup
 * short-circuits to a fixed marker when SysUser.isAdmin holds for the user id. The update*Menu
 * methods loop over target ids, deleting each target's menu links before the matching insert*Menu
 * method rebuilds them from the same object's menu ids. The save*PerData methods share one
 * transactional pattern: delete the existing field and rule rows for the given ids and menu, build
 * new rows from the request's lists per id while updating that id's data scope, then batch-insert.
 * The class holds only injected mappers and services.
 */
package com.zlw.qms.system.service.impl;

import com.alibaba.nacos.client.naming.utils.CollectionUtils;
import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.system.api.domain.SysDept;
import com.zlw.qms.system.api.domain.SysRole;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.domain.SysDeptMenu;
import com.zlw.qms.system.domain.SysDeptPermissions;
import com.zlw.qms.system.domain.SysDeptPermissionsField;
import com.zlw.qms.system.domain.SysRoleMenu;
import com.zlw.qms.system.domain.SysRolePermissions;
import com.zlw.qms.system.domain.SysRolePermissionsField;
import com.zlw.qms.system.domain.SysUserMenu;
import com.zlw.qms.system.domain.SysUserPermissions;
import com.zlw.qms.system.domain.SysUserPermissionsField;
import com.zlw.qms.system.domain.dto.PermissionsDataAuthParam;
import com.zlw.qms.system.mapper.SysDeptMapper;
import com.zlw.qms.system.mapper.SysDeptMenuMapper;
import com.zlw.qms.system.mapper.SysDeptPermissionsFieldMapper;
import com.zlw.qms.system.mapper.SysDeptPermissionsMapper;
import com.zlw.qms.system.mapper.SysRoleMenuMapper;
import com.zlw.qms.system.mapper.SysRolePermissionsFieldMapper;
import com.zlw.qms.system.mapper.SysRolePermissionsMapper;
import com.zlw.qms.system.mapper.SysUserMapper;
import com.zlw.qms.system.mapper.SysUserMenuMapper;
import com.zlw.qms.system.mapper.SysUserPermissionsFieldMapper;
import com.zlw.qms.system.mapper.SysUserPermissionsMapper;
import com.zlw.qms.system.service.IPermissionsDataRulesService;
import com.zlw.qms.system.service.ISysMenuService;
import com.zlw.qms.system.service.ISysPermissionService;
import com.zlw.qms.system.service.ISysPostService;
import com.zlw.qms.system.service.ISysRoleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SysPermissionServiceImpl implements ISysPermissionService {

    @Autowired
    private SysUserMapper userMapper;

    @Autowired
    private SysDeptMapper deptMapper;

    @Autowired
    private ISysRoleService roleService;

    @Autowired
    private ISysMenuService menuService;

    @Autowired
    private ISysPostService postService;

    @Autowired
    private SysRoleMenuMapper roleMenuMapper;

    @Autowired
    private SysDeptMenuMapper deptMenuMapper;

    @Autowired
    private SysUserMenuMapper userMenuMapper;

    @Autowired
    private SysUserPermissionsMapper sysUserPermissionsMapper;

    @Autowired
    private SysDeptPermissionsMapper sysDeptPermissionsMapper;

    @Autowired
    private SysRolePermissionsMapper sysRolePermissionsMapper;

    @Autowired
    private SysUserPermissionsFieldMapper sysUserPermissionsFieldMapper;

    @Autowired
    private SysDeptPermissionsFieldMapper sysDeptPermissionsFieldMapper;

    @Autowired
    private SysRolePermissionsFieldMapper sysRolePermissionsFieldMapper;

    @Autowired
    private IPermissionsDataRulesService permissionsDataRulesService;

    /**
     * 获取角色数据权限
     *
     * @param userId 用户Id
     * @return 角色权限信息
     */
    @Override
    public Map<String, Object> getRolePermission(Long userId) {
        // The result map carries two sets under the keys "roles" and "roleIds"; for an admin,
        // "roles" holds just "admin" and "roleIds" stays empty.
        Map<String, Object> setMap = new HashMap<>();
        Set<String> roles = new HashSet<>();
        Set<Long> roleIds = new HashSet<>();
        // 管理员拥有所有权限
        if (SysUser.isAdmin(userId)) {
            roles.add("admin");
        } else {
            List<SysRole> perms = roleService.selectRolePermissionByUserId(userId);
            for (SysRole perm : perms) {
                // Null entries returned by the role query are skipped rather than failing the
                // whole lookup.
                if (StringUtils.isNotNull(perm)) {
                    // One role key may hold several comma-separated keys; trim only strips the
                    // outer whitespace, so " a, b " yields "a" and " b".
                    roles.addAll(Arrays.asList(perm.getRoleKey().trim().split(",")));
                    roleIds.add(perm.getRoleId());
                }
            }
        }
        setMap.put("roles",roles);
        setMap.put("roleIds",roleIds);
        return setMap;
    }

    /**
     * 获取菜单数据权限
     *
     * @param sysUser
     * @return 菜单权限信息
     */
    @Override
    public Set<String> getMenuPermission(SysUser sysUser) {
        // Admins get the single wildcard "*:*:*" in place of any menu queries.
        Set<String> perms = new HashSet<>();
        // 管理员拥有所有权限
        if (SysUser.isAdmin(sysUser.getUserId())) {
            perms.add("*:*:*");
        } else {
            // The result is the union of menu permissions granted to the user directly and to the
            // user's department; the set drops strings that both sources grant.
            perms.addAll(menuService.selectMenuPermsByUserId(sysUser.getUserId()));
            perms.addAll(menuService.selectMenuPermsByDeptId(sysUser.getDeptId()));
        }
        return perms;
    }

    /**
     * 获取岗位数据权限
     *
     * @param userId 用户Id
     * @return 岗位权限信息
     */
    @Override
    public Set<String> getPostPermission(Long userId) {
        Set<String> posts = new HashSet<>();
        // 管理员拥有所有权限
        if (SysUser.isAdmin(userId)) {
            posts.add("admin");
        } else {
            // Non-admins get the post keys linked to their user id; "admin" is the marker for
            // admins.
            posts.addAll(postService.selectPostListByUserIdKey(userId));
        }
        return posts;
    }

    /**
     * 获取岗位数据权限
     *
     * @param userId 用户Id
     * @return 岗位权限信息
     */
    public Set<String> getDeptPermission(Long userId) {
        // Builds the same result as getPostPermission: "admin" for admins, otherwise the user's
        // post keys from the post service.
        Set<String> posts = new HashSet<>();
        // 管理员拥有所有权限
        if (SysUser.isAdmin(userId)) {
            posts.add("admin");
        } else {
            posts.addAll(postService.selectPostListByUserIdKey(userId));
        }
        return posts;
    }

    @Override
    public int updateRoleMenu(SysRole role) {
        // The returned count is whatever insertRoleMenu reports for the last role id only, and it
        // stays 0 when roleIds is empty. For roleIds [3, 5] and menuIds [10, 11], both roles end
        // with links to menus 10 and 11.
        int rows = 0;
        if (StringUtils.isNotEmpty(role.getRoleIds())) {
            for (Long roleId : role.getRoleIds()) {
                // The caller's role object is mutated on each pass so that the delete and
                // insertRoleMenu read the current id; afterwards it holds the last id.
                role.setRoleId(roleId);
                // 删除角色与菜单关联
                roleMenuMapper.deleteRoleMenuByRoleId(role.getRoleId());
                rows = insertRoleMenu(role);
            }
        }
        return rows;
    }

    @Override
    public int updateDeptMenu(SysDept dept) {
        // Same replace-per-id flow as updateRoleMenu, keyed by department ids, with the dept
        // object's id overwritten on each pass.
        int rows = 0;
        if (StringUtils.isNotEmpty(dept.getDeptIds())) {
            for (Long deptId : dept.getDeptIds()) {
                dept.setDeptId(deptId);
                // 删除部门与菜单关联
                deptMenuMapper.deleteDeptMenuByDeptId(dept.getDeptId());
                rows = insertDeptMenu(dept);
            }
        }
        return rows;
    }

    @Override
    public int updateUserMenu(SysUser user) {
        // Same replace-per-id flow as updateRoleMenu, keyed by user ids, with the user object's id
        // overwritten on each pass.
        int rows = 0;
        if (StringUtils.isNotEmpty(user.getUserIds())) {
            for (Long userId : user.getUserIds()) {
                user.setUserId(userId);
                // 删除用户与菜单关联
                userMenuMapper.deleteUserMenuByUserId(user.getUserId());
                rows = insertUserMenu(user);
            }
        }
        return rows;
    }

    /**
     * Replaces one menu's data-permission fields and rules for every user in authIds and sets each
     * user's data scope; any exception or error rolls back all of the deletes, inserts and updates
     * together.
     */
    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public int saveUserPerData(PermissionsDataAuthParam permissionsDataAuthParam) {
        // With no auth ids nothing is written, but the method still returns 1.
        if (!CollectionUtils.isEmpty(permissionsDataAuthParam.getAuthIds())) {
            // The mapper delete calls take the ids as a Long array.
            Long[] authIds = permissionsDataAuthParam.getAuthIds().toArray(new Long[permissionsDataAuthParam.getAuthIds().size()]);
            //删除原有权限
            sysUserPermissionsFieldMapper.deleteUserPermissionsField(authIds, permissionsDataAuthParam.getMenuId());
            sysUserPermissionsMapper.deleteUserPermissions(authIds, permissionsDataAuthParam.getMenuId());
            List<SysUserPermissionsField> permissionsFieldAdd = new ArrayList();
            List<SysUserPermissions> permissionsAdd = new ArrayList();

            // Each id gets one row per field entry and one row per rule entry; for example, 2 ids
            // and 3 field entries give 6 field rows.
            for (Long id : authIds) {
                permissionsDataAuthParam.getPermissionsDataFieldList().stream().forEach(per -> {
                    SysUserPermissionsField permissionsField = new SysUserPermissionsField();
                    permissionsField.setPermissionId(per.getPermissionId());
                    permissionsField.setUserId(id);
                    permissionsField.setMenuId(permissionsDataAuthParam.getMenuId());
                    permissionsFieldAdd.add(permissionsField);
                });

                permissionsDataAuthParam.getPermissionsDataRuleList().stream().forEach(per -> {
                    SysUserPermissions permission = new SysUserPermissions();
                    permission.setPermissionId(per.getPermissionId());
                    permission.setUserId(id);
                    permission.setMenuId(permissionsDataAuthParam.getMenuId());
                    permissionsAdd.add(permission);
                });
                // A SysUser carrying only the id and the new data scope is passed to updateUser,
                // once per id inside the loop.
                SysUser sysUser = new SysUser();
                sysUser.setUserId(id);
                sysUser.setDataScope(permissionsDataAuthParam.getDataScope());
                userMapper.updateUser(sysUser);
            }
            // All rows are inserted in one batch after the loop; a batch is skipped when empty,
            // which leaves the ids with no rows of that kind for this menu.
            if (permissionsFieldAdd.size() > 0) {
                sysUserPermissionsFieldMapper.batchUserPermissionsField(permissionsFieldAdd);
            }
            if (permissionsAdd.size() > 0) {
                sysUserPermissionsMapper.batchUserPermissions(permissionsAdd);
            }

        }
        // The result is a constant 1 whatever the counts; failures surface only as exceptions.
        return 1;
    }

    /**
     * Same flow as saveUserPerData for department ids, with each department's data scope written
     * through deptMapper.updateDept.
     */
    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public int saveDeptPerData(PermissionsDataAuthParam permissionsDataAuthParam) {
        if (!CollectionUtils.isEmpty(permissionsDataAuthParam.getAuthIds())) {
            Long[] authIds = permissionsDataAuthParam.getAuthIds().toArray(new Long[permissionsDataAuthParam.getAuthIds().size()]);
            //删除原有权限
            sysDeptPermissionsFieldMapper.deleteDeptPermissionsField(authIds, permissionsDataAuthParam.getMenuId());
            sysDeptPermissionsMapper.deleteDeptPermissions(authIds, permissionsDataAuthParam.getMenuId());
            List<SysDeptPermissionsField> permissionsFieldAdd = new ArrayList();
            List<SysDeptPermissions> permissionsAdd = new ArrayList();

            for (Long id : authIds) {
                permissionsDataAuthParam.getPermissionsDataFieldList().stream().forEach(per -> {
                    SysDeptPermissionsField permissionsField = new SysDeptPermissionsField();
                    permissionsField.setPermissionId(per.getPermissionId());
                    permissionsField.setDeptId(id);
                    permissionsField.setMenuId(permissionsDataAuthParam.getMenuId());
                    permissionsFieldAdd.add(permissionsField);
                });

                permissionsDataAuthParam.getPermissionsDataRuleList().stream().forEach(per -> {
                    SysDeptPermissions permission = new SysDeptPermissions();
                    permission.setPermissionId(per.getPermissionId());
                    permission.setDeptId(id);
                    permission.setMenuId(permissionsDataAuthParam.getMenuId());
                    permissionsAdd.add(permission);
                });
                SysDept sysDept = new SysDept();
                sysDept.setDeptId(id);
                sysDept.setDataScope(permissionsDataAuthParam.getDataScope());
                deptMapper.updateDept(sysDept);
            }
            if (permissionsFieldAdd.size() > 0) {
                sysDeptPermissionsFieldMapper.batchDeptPermissionsField(permissionsFieldAdd);
            }
            if (permissionsAdd.size() > 0) {
                sysDeptPermissionsMapper.batchDeptPermissions(permissionsAdd);
            }
        }

        return 1;
    }

    /**
     * Same flow as saveUserPerData for role ids, with each role's data scope written through
     * roleService.updateRoleStatus using a role built with only the id and scope.
     */
    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public int saveRolePerData(PermissionsDataAuthParam permissionsDataAuthParam) {
        if (!CollectionUtils.isEmpty(permissionsDataAuthParam.getAuthIds())) {
            Long[] authIds = permissionsDataAuthParam.getAuthIds().toArray(new Long[permissionsDataAuthParam.getAuthIds().size()]);
            //删除原有权限
            sysRolePermissionsFieldMapper.deleteRolePermissionsField(authIds, permissionsDataAuthParam.getMenuId());
            sysRolePermissionsMapper.deleteRolePermissions(authIds, permissionsDataAuthParam.getMenuId());
            List<SysRolePermissionsField> permissionsFieldAdd = new ArrayList();
            List<SysRolePermissions> permissionsAdd = new ArrayList();
            for (Long id : authIds) {
                permissionsDataAuthParam.getPermissionsDataFieldList().stream().forEach(per -> {
                    SysRolePermissionsField permissionsField = new SysRolePermissionsField();
                    permissionsField.setPermissionId(per.getPermissionId());
                    permissionsField.setRoleId(id);
                    permissionsField.setMenuId(permissionsDataAuthParam.getMenuId());
                    permissionsFieldAdd.add(permissionsField);
                });

                permissionsDataAuthParam.getPermissionsDataRuleList().stream().forEach(per -> {
                    SysRolePermissions permission = new SysRolePermissions();
                    permission.setPermissionId(per.getPermissionId());
                    permission.setRoleId(id);
                    permission.setMenuId(permissionsDataAuthParam.getMenuId());
                    permissionsAdd.add(permission);
                });
                roleService.updateRoleStatus(SysRole.builder().roleId(id).dataScope(permissionsDataAuthParam.getDataScope()).build());
            }
            if (permissionsFieldAdd.size() > 0) {
                sysRolePermissionsFieldMapper.batchRolePermissionsField(permissionsFieldAdd);
            }
            if (permissionsAdd.size() > 0) {
                sysRolePermissionsMapper.batchRolePermissions(permissionsAdd);
            }

        }
        return 1;
    }

    /**
     * 新增角色菜单信息
     *
     * @param role 角色对象
     */
    public int insertRoleMenu(SysRole role) {
        // rows starts at 1, so an empty menuIds list reports 1 without calling the mapper;
        // otherwise the batch insert's result is returned.
        int rows = 1;
        // 新增角色与菜单关联
        List<SysRoleMenu> list = new ArrayList<SysRoleMenu>();
        for (Long menuId : role.getMenuIds()) {
            SysRoleMenu rm = new SysRoleMenu();
            rm.setRoleId(role.getRoleId());
            rm.setMenuId(menuId);
            list.add(rm);
        }
        if (list.size() > 0) {
            rows = roleMenuMapper.batchRoleMenu(list);
        }
        return rows;
    }

    /**
     * 新增部门菜单信息
     *
     * @param dept 部门对象
     */
    public int insertDeptMenu(SysDept dept) {
        // rows starts at 1, so a department with no menu ids reports 1 with no insert.
        int rows = 1;
        // 新增部门与菜单关联
        List<SysDeptMenu> list = new ArrayList<SysDeptMenu>();
        for (Long menuId : dept.getMenuIds()) {
            SysDeptMenu rm = new SysDeptMenu();
            rm.setDeptId(dept.getDeptId());
            rm.setMenuId(menuId);
            list.add(rm);
        }
        if (list.size() > 0) {
            rows = deptMenuMapper.batchDeptMenu(list);
        }
        return rows;
    }

    /**
     * 新增用户菜单信息
     *
     * @param user 用户对象
     */
    public int insertUserMenu(SysUser user) {
        // rows starts at 1, so a user with no menu ids reports 1 with no insert.
        int rows = 1;
        // 新增用户与菜单关联
        List<SysUserMenu> list = new ArrayList<SysUserMenu>();
        for (Long menuId : user.getMenuIds()) {
            SysUserMenu rm = new SysUserMenu();
            rm.setUserId(user.getUserId());
            rm.setMenuId(menuId);
            list.add(rm);
        }
        if (list.size() > 0) {
            rows = userMenuMapper.batchUserMenu(list);
        }
        return rows;
    }
}
