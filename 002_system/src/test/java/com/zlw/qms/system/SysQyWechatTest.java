/*
 * Tests the system service's /qy/wechat endpoints against a local Python server that answers like
 * the enterprise WeChat API, started as a child process on the port of zlw.wechat.url. The
 * PER_CLASS lifecycle lets the non-static @BeforeAll and @AfterAll use injected fields. Setup
 * starts the server, clears the cached access token in Redis and logs in once as admin, and call
 * sends that login on every request. Both tests share the same server process and Redis key. One
 * test checks how the token is fetched and cached; the other calls each passed-through endpoint
 * once.
 */
package com.zlw.qms.system;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zlw.qms.common.core.constant.SecurityConstants;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * 企业微信接口：经 stubs/qywechat/qywechat.py（企业微信接口的替身，监听 zlw.wechat.url 的端口）
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SysQyWechatTest extends BaseSystemTest {
    /**
     * Redis key of the cached token, in the form wechat_tokens:<secret>:qms-corp, as the check on
     * the wrong secret's key shows.
     */
    private static final String TOKEN_KEY = "wechat_tokens:qms-contact-secret:qms-corp";

    /**
     * Only the port of this URL is used here, so the Python server listens where the service under
     * test will call.
     */
    @Value("${zlw.wechat.url}")
    private String wechatUrl;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * Reassigned by every startStubProcess call, so stopStub always stops whichever process is
     * current.
     */
    private Process stub;
    private String auth;

    @BeforeAll
    void startStub() throws Exception {
        startStubProcess();
        // Without clearing, the first gettoken could return a token left by an earlier run, and
        // the TTL and restart checks would not hold.
        redis.delete(TOKEN_KEY);
        // Authorization value kept for the whole class; call attaches it to every request.
        auth = login("admin");
    }

    @AfterAll
    void stopStub() throws Exception {
        stub.destroy();
        // Waiting for exit frees the port before the process ends; the key is then removed so no
        // later run starts with a token the server no longer knows.
        stub.waitFor();
        redis.delete(TOKEN_KEY);
    }

    private void startStubProcess() throws Exception {
        // URI.getPort gives -1 when the URL names no port, so the setting must include one.
        int port = URI.create(wechatUrl).getPort();
        // Output and errors go to target/qywechat.log, which is where to look when the server
        // fails to start. This path and the script paths are relative to the working directory.
        stub = new ProcessBuilder("python3", "../stubs/qywechat/qywechat.py", "--port", String.valueOf(port),
                "--members", "../stubs/qywechat/members.json")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/qywechat.log")))
                .start();
        // Each try opens a TCP connection, and a successful connect means the server listens.
        // After a failure it sleeps 100 ms. It gives up at the 102nd failure (i = 101), about 10
        // seconds, or at once if the process has exited.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("localhost", port)) {
                return;
            } catch (Exception e) {
                if (i > 100 || !stub.isAlive()) {
                    throw new IllegalStateException("qywechat stand-in did not start on port " + port, e);
                }
                Thread.sleep(100);
            }
        }
    }

    private JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        // The body is parsed whatever the HTTP status, so tests read errcode and the other fields
        // straight from the controller's answer.
        return JSON.parseObject(mockMvc.perform(request.header(SecurityConstants.AUTHORIZATION_HEADER, auth))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JSONObject post(String path, String token, Object body) throws Exception {
        // The access token travels as a query parameter and the body as serialized JSON.
        return call(MockMvcRequestBuilders.post("/qy/wechat" + path)
                .param("access_token", token).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    private String token() throws Exception {
        // Returns either the cached token or a fresh one, or null when the answer has none.
        return call(get("/qy/wechat/gettoken")).getString("access_token");
    }

    @Test
    void tokenFromApiThenFromRedisEvenAfterTheApiForgetsIt() throws Exception {
        JSONObject first = call(get("/qy/wechat/gettoken"));
        assertEquals(0, first.getIntValue("errcode"));
        JSONObject cached = JSON.parseObject(redis.opsForValue().get(TOKEN_KEY));
        assertEquals(first.getString("access_token"), cached.getString("accessToken"));
        assertEquals(first.getInteger("expires_in"), cached.getInteger("expiresIn"));
        // getExpire gives the remaining seconds. The range accepts a key written with at most 7200
        // seconds that has lost less than 200 since.
        long ttl = redis.getExpire(TOKEN_KEY);
        assertTrue(ttl > 7000 && ttl <= 7200, "ttl " + ttl);

        // 替身重启后已不认识旧 token；仍返回同一个 token 说明取自 Redis，没有再问接口
        stub.destroy();
        stub.waitFor();
        // A new process does not know tokens issued by the old one.
        startStubProcess();
        // Same secret as the default, so this reads the same Redis key.
        JSONObject again = call(get("/qy/wechat/gettoken/contactSecret").param("contactSecret", "qms-contact-secret"));
        assertEquals(first.getString("access_token"), again.getString("access_token"));
        // The restarted server rejects the token with 40014, which proves the equal token above
        // came from Redis and not from a new API call.
        assertEquals(40014, call(get("/qy/wechat/department/list").param("access_token", again.getString("access_token")))
                .getIntValue("errcode"));
        redis.delete(TOKEN_KEY);
        // With the key gone, gettoken must ask the new server, which issues a different token.
        assertNotEquals(first.getString("access_token"), token());

        // 错误的 secret：返回接口的错误码，不缓存
        JSONObject wrong = call(get("/qy/wechat/gettoken/contactSecret").param("contactSecret", "wrong-secret"));
        assertEquals(40001, wrong.getIntValue("errcode"));
        assertNull(wrong.getString("access_token"));
        // Failed answers leave nothing under that secret's key.
        assertNull(redis.opsForValue().get("wechat_tokens:wrong-secret:qms-corp"));
    }

    /** 每个接口调用一次：调用经 QywechatClient 转给接口，接口的回答传回调用方 */
    @Test
    void eachEndpointPassesTheCallOnAndTheAnswerBack() throws Exception {
        String token = token();
        // The created department's id comes back as 40. The next steps rename it, find the new
        // name in the list, then delete it.
        assertEquals(40, post("/department/create", token, JSON.parseObject("{\"id\":40,\"name\":\"仓储部\",\"parentid\":1}")).getIntValue("id"));
        assertEquals(0, post("/department/update", token, JSON.parseObject("{\"id\":40,\"name\":\"仓储一部\"}")).getIntValue("errcode"));
        assertTrue(call(get("/qy/wechat/department/list").param("access_token", token)).getJSONArray("department").toJSONString().contains("仓储一部"));
        assertEquals(0, call(get("/qy/wechat/department/delete").param("access_token", token).param("id", "40")).getIntValue("errcode"));
        // Index 1 of department 2's own users depends on the member data given to the script with
        // --members.
        assertEquals("zhangsan", call(get("/qy/wechat/user/simplelist").param("access_token", token).param("department_id", "2")
                .param("fetch_child", "0")).getJSONArray("userlist").getJSONObject(1).getString("userid"));

        // Later steps refer to chatid qachat1, so create must succeed first.
        assertEquals(0, post("/appchat/create", token, JSON.parseObject(
                "{\"chatid\":\"qachat1\",\"name\":\"质量群\",\"owner\":\"admin\",\"userlist\":[\"admin\",\"zhangsan\"]}")).getIntValue("errcode"));
        assertEquals(0, post("/appchat/update", token, JSON.parseObject("{\"chatid\":\"qachat1\",\"name\":\"质量二群\"}")).getIntValue("errcode"));
        // The name read back is the one set by update, which shows the update reached the server.
        assertEquals("质量二群", call(get("/qy/wechat/appchat/get").param("access_token", token).param("chatid", "qachat1"))
                .getJSONObject("chat_info").getString("name"));
        assertEquals(0, post("/appchat/send", token, JSON.parseObject(
                "{\"chatid\":\"qachat1\",\"msgtype\":\"text\",\"text\":{\"content\":\"来料检验单待审批\"},\"safe\":0}")).getIntValue("errcode"));
        assertEquals(0, post("/message/send", token, JSON.parseObject("{\"touser\":\"admin\",\"msgtype\":\"textcard\",\"agentid\":1000002,"
                + "\"textcard\":{\"title\":\"待办\",\"description\":\"来料检验单\",\"url\":\"http://localhost\"}}")).getIntValue("errcode"));
    }
}
