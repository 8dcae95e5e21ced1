/*
 * Keeps the logged-in user in a ThreadLocal, so each request thread sees only the value set on it
 * until remove clears it.
 */
package com.zlw.qms.common.core.context;

import com.zlw.qms.system.api.model.LoginUser;

/**
 * 当前请求的登录用户（由安全拦截器按请求写入和清除）
 */
public class LoginUserHolder {
    private static final ThreadLocal<LoginUser> HOLDER = new ThreadLocal<>();

    public static void set(LoginUser loginUser) {
        HOLDER.set(loginUser);
    }

    public static LoginUser get() {
        return HOLDER.get();
    }

    public static void remove() {
        HOLDER.remove();
    }
}
