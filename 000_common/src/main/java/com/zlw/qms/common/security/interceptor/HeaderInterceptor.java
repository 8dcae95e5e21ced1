/*
 * Fills LoginUserHolder per request from the Authorization token via TokenService and empties it
 * when the request finishes.
 */
package com.zlw.qms.common.security.interceptor;

import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.common.core.context.LoginUserHolder;
import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.common.security.service.TokenService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 请求头拦截器：按 Authorization 令牌取出登录用户，放入当前线程
 */
@Component
public class HeaderInterceptor implements HandlerInterceptor {
    @Autowired
    private TokenService tokenService;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String token = request.getHeader(SecurityConstants.AUTHORIZATION_HEADER);
        // Requests without a token, or whose token has expired from Redis, continue anyway; the
        // holder then stays empty or receives null.
        if (StringUtils.isNotEmpty(token)) {
            LoginUserHolder.set(tokenService.getLoginUser(StringUtils.removeStart(token, SecurityConstants.TOKEN_PREFIX)));
        }
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // Servlet threads are pooled, so clearing here keeps the next request on this thread from
        // seeing this user.
        LoginUserHolder.remove();
    }
}
