/*
 * Looks up the user through the Feign client, checks the password, and logs the attempt to the
 * system URL using the internal-source header. Only after that logging call returns does it throw
 * the 401 error or return the token map.
 */
package com.zlw.qms.auth;

import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.common.core.exception.CustomException;
import com.zlw.qms.common.core.utils.SecurityUtils;
import com.zlw.qms.common.security.service.TokenService;
import com.zlw.qms.system.api.RemoteUserService;
import com.zlw.qms.system.api.model.LoginUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * 替身：登录服务。真正的认证中心和网关在本程序之外，这里只做本机调用所需的一步：
 * POST /login {"username","password"}，经系统服务取 LoginUser，校验 BCrypt 密码，存入令牌，返回 {"access_token": ...}；
 * 每次登录（成功或失败）经系统服务 /logininfor 记一条登录记录
 */
@RestController
@EnableFeignClients(basePackages = "com.zlw.qms.system.api")
@SpringBootApplication(scanBasePackages = {"com.zlw.qms.auth", "com.zlw.qms.common"}, exclude = DataSourceAutoConfiguration.class)
public class AuthStubApplication {
    @Autowired
    private RemoteUserService remoteUserService;

    @Autowired
    private TokenService tokenService;

    @Value("${zlw.system.url}")
    private String systemUrl;

    public static void main(String[] args) {
        SpringApplication.run(AuthStubApplication.class, args);
    }

    @PostMapping("/login")
    public Map<String, Object> login(@RequestBody Map<String, String> form) {
        LoginUser loginUser = remoteUserService.getUserInfo(form.get("username"), SecurityConstants.INNER).getData();
        if (loginUser == null || !SecurityUtils.matchesPassword(form.get("password"), loginUser.getSysUser().getPassword())) {
            recordLogininfor(form.get("username"), "1", "用户不存在或密码错误");
            throw new CustomException("用户不存在或密码错误", 401);
        }
        recordLogininfor(form.get("username"), "0", "登录成功");
        return tokenService.createToken(loginUser);
    }

    /**
     * 记录登录信息（状态 0 成功 1 失败）
     */
    private void recordLogininfor(String username, String status, String message) {
        Map<String, String> logininfor = new HashMap<>();
        logininfor.put("userName", username);
        logininfor.put("status", status);
        logininfor.put("msg", message);
        HttpHeaders headers = new HttpHeaders();
        headers.set(SecurityConstants.FROM_SOURCE, SecurityConstants.INNER);
        new RestTemplate().postForObject(systemUrl + "/logininfor", new HttpEntity<>(logininfor, headers), Map.class);
    }
}
