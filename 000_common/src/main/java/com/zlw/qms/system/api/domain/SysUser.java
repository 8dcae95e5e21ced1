/*
 * User entity with account, contact, status and department data; isAdmin marks the built-in
 * administrator by id.
 */
package com.zlw.qms.system.api.domain;

import com.zlw.qms.common.core.web.domain.BaseEntity;
import lombok.Data;

/**
 * 用户对象 sys_user
 */
@Data
public class SysUser extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private Long userId;

    /** 部门ID */
    private Long deptId;

    /** 用户账号 */
    private String userName;

    /** 用户昵称 */
    private String nickName;

    /** 用户邮箱 */
    private String email;

    /** 密码 */
    private String password;

    /** 帐号状态（0正常 1停用） */
    private String status;

    /** 离职交接人账号 */
    private String connectUser;

    /** 数据范围 */
    private String dataScope;

    /** 部门对象 */
    private SysDept dept;

    /** 用户组 */
    private Long[] userIds;

    /** 菜单组 */
    private Long[] menuIds;

    public static boolean isAdmin(Long userId) {
        // Only id 1 is admin; the null check comes first because 1L == userId unboxes userId, so
        // isAdmin(null) is false instead of throwing.
        return userId != null && 1L == userId;
    }
}
