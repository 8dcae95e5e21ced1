/*
 * Boots the full application under the "test" profile with MockMvc. Before any subclass test runs,
 * it makes sure a system service answers on SYSTEM_PORT, starting the jar as a child process if
 * not. login() turns a user name into an Authorization header value through that service and
 * TokenService.
 */
package com.zlw.qms.activiti;

import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.common.security.service.TokenService;
import com.zlw.qms.system.api.RemoteUserService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 工作流服务测试基类：真实的 MariaDB、Redis、RabbitMQ，系统服务从 002_system 的 jar 启动，登录方式与 stubs/auth 相同
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class BaseActivitiTest {
    /**
     * Port comes from the system property test.system.port, defaulting to 19202, and is also
     * passed to the child as its own URL.
     */
    private static final String SYSTEM_PORT = System.getProperty("test.system.port", "19202");

    static {
        // Runs once per JVM when the class is loaded, so all subclasses share one child process.
        startSystemService();
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    @Autowired
    protected TokenService tokenService;

    @Autowired
    protected RemoteUserService remoteUserService;

    /**
     * 登录：经系统服务取用户信息，存入令牌，返回 Authorization 请求头的值
     */
    protected String login(String username) {
        // Gets the user's info from the system service with the INNER source marker, creates a
        // token, and prefixes its access_token with TOKEN_PREFIX.
        return SecurityConstants.TOKEN_PREFIX
                + tokenService.createToken(remoteUserService.getUserInfo(username, SecurityConstants.INNER).getData()).get("access_token");
    }

    private static void startSystemService() {
        String url = "http://localhost:" + SYSTEM_PORT;
        // If something already answers with 200, it is reused and no process is started.
        if (reachable(url)) {
            return;
        }
        try {
            // Path is relative to the working directory, so tests expect to run from the
            // 001_activiti module. Output goes to target/system-service.log.
            File jar = new File("../002_system/target/qms-system-1.0.0.jar");
            Process process = new ProcessBuilder("java", "-jar", jar.getAbsolutePath(), "--server.port=" + SYSTEM_PORT,
                    "--zlw.system.url=" + url).redirectErrorStream(true).redirectOutput(new File("target/system-service.log")).start();
            // The child is destroyed when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Polls up to 120 times with a one-second sleep, about two minutes. If still
            // unreachable it falls through without error, and later logins fail instead.
            for (int i = 0; i < 120 && !reachable(url); i++) {
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            throw new IllegalStateException("系统服务启动失败", e);
        }
    }

    private static boolean reachable(String url) {
        try {
            // Only an HTTP 200 from this config endpoint counts as up. Any exception, such as a
            // refused connection, yields false.
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "/config/configKey/flow_qywx_close").openConnection();
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
