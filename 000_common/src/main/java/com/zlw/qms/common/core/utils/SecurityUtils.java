/*
 * Reads the current thread's user from LoginUserHolder and walks LoginUser to SysUser to SysDept.
 * The walk returns null at the first missing link instead of throwing, so callers outside a
 * logged-in request get null. The class also holds one shared BCrypt encoder for hashing and
 * checking passwords.
 */
package com.zlw.qms.common.core.utils;

import com.zlw.qms.common.core.context.LoginUserHolder;
import com.zlw.qms.system.api.domain.SysDept;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.api.model.LoginUser;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

import java.util.Set;

/**
 * 权限获取工具类（当前用户取自 LoginUserHolder；未登录时各项为 null）
 */
public class SecurityUtils {
    /**
     * A single static encoder serves all callers. Encoding adds a random salt, so hashing the same
     * password twice gives different strings, and any check has to go through matchesPassword.
     */
    private static final BCryptPasswordEncoder PASSWORD_ENCODER = new BCryptPasswordEncoder();

    /**
     * 获取登录用户信息
     */
    public static LoginUser getLoginUser() {
        return LoginUserHolder.get();
    }

    /**
     * 获取用户账户
     */
    public static String getUsername() {
        SysUser user = getSysUser();
        return user == null ? null : user.getUserName();
    }

    /**
     * 获取用户昵称（真实姓名）
     */
    public static String getNickName() {
        SysUser user = getSysUser();
        return user == null ? null : user.getNickName();
    }

    /**
     * 获取部门名称
     */
    public static String getDeptname() {
        SysDept dept = getDept();
        return dept == null ? null : dept.getDeptName();
    }

    /**
     * 获取部门编号
     */
    public static String getDeptnameCode() {
        SysDept dept = getDept();
        return dept == null ? null : dept.getDeptCode();
    }

    /**
     * 获取用户角色（角色权限字符）
     */
    public static Set<String> getGroups() {
        LoginUser loginUser = getLoginUser();
        // Returns the LoginUser's role set.
        return loginUser == null ? null : loginUser.getRoles();
    }

    /**
     * 获取用户岗位（岗位编码）
     */
    public static Set<String> getRoles() {
        LoginUser loginUser = getLoginUser();
        // Returns the LoginUser's post set rather than its roles.
        return loginUser == null ? null : loginUser.getPosts();
    }

    /**
     * 生成BCryptPasswordEncoder密码
     */
    public static String encryptPassword(String password) {
        return PASSWORD_ENCODER.encode(password);
    }

    /**
     * 判断密码是否相同
     *
     * @param rawPassword 真实密码
     * @param encodedPassword 加密后字符
     */
    public static boolean matchesPassword(String rawPassword, String encodedPassword) {
        // Compares by re-hashing rawPassword with the salt stored in encodedPassword, not by
        // string equality.
        return PASSWORD_ENCODER.matches(rawPassword, encodedPassword);
    }

    /**
     * A shared null-guarded step used by the username, nickname and department getters.
     */
    private static SysUser getSysUser() {
        LoginUser loginUser = getLoginUser();
        return loginUser == null ? null : loginUser.getSysUser();
    }

    private static SysDept getDept() {
        SysUser user = getSysUser();
        return user == null ? null : user.getDept();
    }
}
