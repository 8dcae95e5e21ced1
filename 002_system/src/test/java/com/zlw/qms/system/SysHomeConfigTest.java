/*
 * Tests for the personal home page settings at /home/config for user qa01, whose data sits in one
 * Redis entry named by KEY. Each test deletes that entry before it starts and cleanUp deletes it
 * again afterwards, so counts start from zero.
 */
package com.zlw.qms.system;

import com.fasterxml.jackson.databind.JsonNode;
import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.common.redis.service.RedisService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.RequestBuilder;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 个人首页配置（/home/config），数据存于 Redis 的用户缓存
 */
class SysHomeConfigTest extends BaseSystemTest {
    /**
     * The Redis key for qa01's cached user data. Deleting it resets both the task-read marks and
     * the frequent-form counts.
     */
    private static final String KEY = "qms_user_cache_info:qa01";

    @Autowired
    private RedisService redisService;

    @AfterEach
    void cleanUp() {
        redisService.deleteObject(KEY);
    }

    private JsonNode call(RequestBuilder request) throws Exception {
        return objectMapper.readTree(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private void often(String token, long menuId) throws Exception {
        // Records one use of a form for menuId, with its menu name and path derived from the id.
        call(post("/home/config/saveOrUpdateOftenFrom").header("Authorization", token).contentType("application/json")
                .content("{\"menuId\":" + menuId + ",\"menuName\":\"菜单" + menuId + "\",\"path\":\"/m" + menuId + "\"}"));
    }

    /** 任务已读标记：保存后经内部调用（带调用者令牌）取回 */
    @Test
    void taskRead() throws Exception {
        String qa = login("qa01");
        redisService.deleteObject(KEY);
        // Marks two different tasks as read, so the map read back has two entries, and t-1 maps to
        // 1.
        call(post("/home/config/saveTaskRead").header("Authorization", qa).param("taskId", "t-1"));
        call(post("/home/config/saveTaskRead").header("Authorization", qa).param("taskId", "t-2"));
        // getTaskRead is sent as an internal call carrying the caller's login token.
        JsonNode read = call(get("/home/config/getTaskRead").header("Authorization", qa)
                .header(SecurityConstants.FROM_SOURCE, SecurityConstants.INNER)).get("data");
        assertEquals(2, read.size());
        assertEquals(1, read.get("t-1").asInt());
    }

    /** 常用表单：按使用次数倒排、最多 10 条，隐藏后不再列出 */
    @Test
    void oftenForms() throws Exception {
        String qa = login("qa01");
        redisService.deleteObject(KEY);
        // Menu 1 is used twice and menus 2 to 12 once each. That makes 12 distinct forms, of which
        // getIfrom returns only the top 10, with menu 1 first at num 2.
        often(qa, 1);
        often(qa, 1);
        for (long m = 2; m <= 12; m++) {
            often(qa, m);
        }
        JsonNode list = call(get("/home/config/getIfrom").header("Authorization", qa)).get("data");
        assertEquals(10, list.size());
        assertEquals(1, list.get(0).get("menuId").asInt());
        assertEquals(2, list.get(0).get("num").asInt());
        assertEquals(1, list.get(1).get("num").asInt());

        // Hiding menu 1 returns true. Menu 99 was never recorded, so hiding it returns false.
        assertEquals(true, call(get("/home/config/delIfrom/1").header("Authorization", qa)).get("data").asBoolean());
        assertEquals(false, call(get("/home/config/delIfrom/99").header("Authorization", qa)).get("data").asBoolean());
        list = call(get("/home/config/getIfrom").header("Authorization", qa)).get("data");
        // With menu 1 hidden, the top entry is now one used only once.
        assertEquals(1, list.get(0).get("num").asInt());
    }
}
