/*
 * Spring Security setup for the Activiti runtime APIs. The filter chain lets every request through
 * with CSRF, basic and form login turned off, and identity comes from the interceptor instead.
 * Authorities are built by authorities(), which is shared by the interceptor and by the
 * UserDetailsService that loads a user over the remote user service.
 */
package com.zlw.qms.activiti.config;

import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.system.api.RemoteUserService;
import com.zlw.qms.system.api.model.LoginUser;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.SecurityFilterChain;

import java.util.ArrayList;
import java.util.List;

/**
 * Activiti 从 Spring Security 读取当前用户：关闭 Spring Security 自己的登录，身份来自令牌（见 ActivitiUserInterceptor）
 */
@Configuration
public class SecurityConfig {
    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        http.csrf().disable().httpBasic().disable().formLogin().disable()
                .authorizeRequests().anyRequest().permitAll();
        return http.build();
    }

    /**
     * 按用户名给出 Activiti 需要的权限：ROLE_ACTIVITI_USER，角色和岗位作为 GROUP_
     */
    @Bean
    public UserDetailsService userDetailsService(RemoteUserService remoteUserService) {
        return username -> {
            // An unknown user becomes UsernameNotFoundException, and the password is left empty
            // because no password check is made here.
            LoginUser loginUser = remoteUserService.getUserInfo(username, SecurityConstants.INNER).getData();
            if (loginUser == null) {
                throw new UsernameNotFoundException(username);
            }
            return new User(username, "", authorities(loginUser));
        };
    }

    /**
     * 登录用户对应的权限
     */
    public static List<GrantedAuthority> authorities(LoginUser loginUser) {
        // Every user gets ROLE_ACTIVITI_USER, then each role and post name is prefixed with
        // GROUP_. For example, role "admin" and post "qa" give ROLE_ACTIVITI_USER, GROUP_admin and
        // GROUP_qa. Both the roles and the posts set must be non-null.
        List<GrantedAuthority> authorities = new ArrayList<>();
        authorities.add(new SimpleGrantedAuthority("ROLE_ACTIVITI_USER"));
        loginUser.getRoles().forEach(role -> authorities.add(new SimpleGrantedAuthority("GROUP_" + role)));
        loginUser.getPosts().forEach(post -> authorities.add(new SimpleGrantedAuthority("GROUP_" + post)));
        return authorities;
    }
}
