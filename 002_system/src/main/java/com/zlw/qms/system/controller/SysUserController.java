/*
 * Serves user lookups by account name. info assembles a LoginUser from the SysUser row plus role,
 * post and menu permissions from ISysPermissionService, while the other two endpoints return the
 * service results directly as the body. info and getUserByUserName carry ZlwInnerAuth.
 */
package com.zlw.qms.system.controller;

import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.security.annotation.ZlwInnerAuth;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.api.model.LoginUser;
import com.zlw.qms.system.service.ISysPermissionService;
import com.zlw.qms.system.service.ISysUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户信息（供工作流服务与登录调用）
 */
@RestController
@Api(tags = "用户信息")
@RequestMapping("/user")
public class SysUserController extends BaseController {
    @Autowired
    private ISysUserService userService;

    @Autowired
    private ISysPermissionService permissionService;

    /**
     * 获取当前用户信息
     */
    @SuppressWarnings("unchecked")
    @ApiOperation("获取登录用户信息")
    @ZlwInnerAuth
    @GetMapping("/info/{username}")
    public R<LoginUser> info(@PathVariable("username") String username) {
        SysUser sysUser = userService.selectUserByUserName(username);
        // An unknown name ends here with a failed R, so the permission lookups below never run
        // with a null user.
        if (sysUser == null) {
            return R.fail("用户不存在");
        }
        LoginUser loginUser = new LoginUser();
        loginUser.setUserid(sysUser.getUserId());
        loginUser.setUsername(sysUser.getUserName());
        loginUser.setSysUser(sysUser);
        // 角色权限字符
        loginUser.setRoles((Set<String>) permissionService.getRolePermission(sysUser.getUserId()).get("roles"));
        // 岗位编码
        loginUser.setPosts(permissionService.getPostPermission(sysUser.getUserId()));
        // 菜单权限
        loginUser.setPermissions(permissionService.getMenuPermission(sysUser));
        return R.ok(loginUser);
    }

    /**
     * 查询离职员工
     */
    @ApiOperation("查询离职员工")
    @GetMapping("/leaveUsers")
    public List<SysUser> findLeaveUsers() {
        return userService.findLeaveUsers();
    }

    /**
     * 根据账号获取用户
     */
    @ApiOperation("根据账号获取用户")
    @ZlwInnerAuth
    @GetMapping("/getUserByUserName/{userName}")
    public SysUser getUserByUserName(@PathVariable("userName") String userName) {
        // There is no null check, so an unknown name yields an empty response body.
        return userService.selectUserByUserName(userName);
    }
}
