/*
 * Serializable holder of one signed-in user's identity: token, id, name, login and expiry times,
 * the permission, role and post name sets, and the full user record. Lombok @Data generates its
 * accessors, equals and hashCode.
 */
package com.zlw.qms.system.api.model;

import com.zlw.qms.system.api.domain.SysUser;
import lombok.Data;

import java.io.Serializable;
import java.util.Set;

/**
 * 登录用户身份
 */
@Data
public class LoginUser implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 用户唯一标识 */
    private String token;

    /** 用户名id */
    private Long userid;

    /** 用户名 */
    private String username;

    /** 登录时间 */
    private Long loginTime;

    /** 过期时间 */
    private Long expireTime;

    /** 权限列表 */
    private Set<String> permissions;

    /** 角色列表 */
    private Set<String> roles;

    /** 岗位列表 */
    private Set<String> posts;

    /** 用户信息 */
    private SysUser sysUser;
}
