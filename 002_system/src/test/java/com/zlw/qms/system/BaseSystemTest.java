/*
 * Shared base for the system module's integration tests. It boots the full application on its
 * defined port under the test profile and gives subclasses MockMvc, a JdbcTemplate for seeding and
 * checking rows, and the token service. login builds a real access token: it fetches a user's info
 * through the inner endpoint and hands the resulting LoginUser to the token service, so tests can
 * send the token as the Authorization header.
 */
package com.zlw.qms.system;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.common.security.service.TokenService;
import com.zlw.qms.system.api.model.LoginUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

import java.nio.charset.StandardCharsets;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * 系统服务测试基类：真实的 MariaDB、Redis、RabbitMQ（bin/services.sh），登录方式与 stubs/auth 相同
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class BaseSystemTest {
    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    @Autowired
    protected TokenService tokenService;

    protected final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * 登录：取用户信息（/user/info 内部接口），存入令牌，返回 Authorization 请求头的值
     */
    protected String login(String username) throws Exception {
        // The inner-source header is required here; IdentityTest shows the same endpoint answering
        // 403 without it.
        String body = mockMvc.perform(get("/user/info/" + username).header(SecurityConstants.FROM_SOURCE, SecurityConstants.INNER))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // The LoginUser is read from the data field of the response body rather than from the body
        // root.
        JsonNode data = objectMapper.readTree(body).get("data");
        LoginUser loginUser = objectMapper.treeToValue(data, LoginUser.class);
        // The header value is the token prefix joined to the access_token entry of the map that
        // createToken returns.
        return SecurityConstants.TOKEN_PREFIX + tokenService.createToken(loginUser).get("access_token");
    }
}
