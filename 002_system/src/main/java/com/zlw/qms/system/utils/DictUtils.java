/*
 * Clears the dictionary cache by fetching the Redis service from the Spring context and deleting
 * every key that matches the sys_dict pattern.
 */
package com.zlw.qms.system.utils;

import com.zlw.qms.common.core.utils.SpringUtils;
import com.zlw.qms.common.redis.service.RedisService;

import java.util.Collection;

/**
 * 字典工具类
 *
 */
public class DictUtils {

    /**
     * 清空字典缓存
     */
    public static void clearDictCache() {
        // The service comes from getBean rather than injection, so this static method works only
        // once the Spring context is up.
        RedisService redisService = SpringUtils.getBean(RedisService.class);
        Collection<Object> keys = redisService.keys("sys_dict:*");
        redisService.deleteObject(keys);
    }
}
