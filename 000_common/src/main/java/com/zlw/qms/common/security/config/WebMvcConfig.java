/*
 * Registers HeaderInterceptor for every path, so each request gets its login user loaded from the
 * token before the controller runs and cleared after completion.
 */
package com.zlw.qms.common.security.config;

import com.zlw.qms.common.security.interceptor.HeaderInterceptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 拦截器配置
 */
@Configuration
public class WebMvcConfig implements WebMvcConfigurer {
    @Autowired
    private HeaderInterceptor headerInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // No exclusions: login endpoints pass too, since the interceptor never rejects.
        registry.addInterceptor(headerInterceptor).addPathPatterns("/**");
    }
}
