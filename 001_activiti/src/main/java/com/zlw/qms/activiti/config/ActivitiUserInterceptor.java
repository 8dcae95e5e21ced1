/*
 * Per-request bridge from the token's login user to the two identity holders Activiti reads.
 * preHandle fills the Spring Security context and Activiti's authenticated user id, and
 * afterCompletion empties both. The bean registers itself as an interceptor for every path, so
 * both hooks wrap each MVC request.
 */
package com.zlw.qms.activiti.config;

import com.zlw.qms.common.core.utils.SecurityUtils;
import com.zlw.qms.system.api.model.LoginUser;
import org.activiti.engine.impl.identity.Authentication;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 把令牌对应的登录用户交给 Spring Security（Activiti 的 ProcessRuntime/TaskRuntime 由此取当前用户），
 * 并作为 Activiti 的发起人，请求结束时清除
 */
@Component
public class ActivitiUserInterceptor implements HandlerInterceptor, WebMvcConfigurer {
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        LoginUser loginUser = SecurityUtils.getLoginUser();
        if (loginUser != null) {
            SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                    loginUser.getUsername(), null, SecurityConfig.authorities(loginUser)));
            Authentication.setAuthenticatedUserId(loginUser.getUsername());
        }
        // Requests without a login user still proceed, just with no identity set; this interceptor
        // never rejects a request.
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // Both holders are thread-bound, so clearing them here keeps a pooled thread from carrying
        // this user into the next request.
        SecurityContextHolder.clearContext();
        Authentication.setAuthenticatedUserId(null);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(this).addPathPatterns("/**").order(1);
    }
}
