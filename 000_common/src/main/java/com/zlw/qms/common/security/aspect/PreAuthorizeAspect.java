/*
 * Advice bound to PreAuthorize: the pointcut's parameter binding passes in the annotation
 * instance, and failed checks throw CustomException, which GlobalExceptionHandler turns into the
 * response code.
 */
package com.zlw.qms.common.security.aspect;

import com.zlw.qms.common.core.exception.CustomException;
import com.zlw.qms.common.core.utils.SecurityUtils;
import com.zlw.qms.common.security.annotation.PreAuthorize;
import com.zlw.qms.system.api.model.LoginUser;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.stereotype.Component;

/**
 * 权限校验：未登录 401，缺少权限 403
 */
@Aspect
@Component
public class PreAuthorizeAspect {
    /** 所有权限标识 */
    private static final String ALL_PERMISSION = "*:*:*";

    @Before("@annotation(preAuthorize)")
    public void before(PreAuthorize preAuthorize) {
        LoginUser loginUser = SecurityUtils.getLoginUser();
        if (loginUser == null) {
            throw new CustomException("令牌不能为空或已过期", 401);
        }
        String permission = preAuthorize.hasPermi();
        // An empty hasPermi, which is the default, means being logged in is enough; e.g.
        // permissions {system:user:list} pass for that key or with *:*:* but fail for
        // system:user:edit.
        if (!permission.isEmpty() && !loginUser.getPermissions().contains(ALL_PERMISSION)
                && !loginUser.getPermissions().contains(permission)) {
            throw new CustomException("没有访问权限，请联系管理员授权", 403);
        }
    }
}
