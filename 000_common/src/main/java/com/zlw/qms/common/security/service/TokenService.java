/*
 * Issues login tokens and resolves them back to LoginUser objects through RedisService, where each
 * user is stored under login_tokens: plus the token with a 720-minute TTL; Redis expiry is what
 * invalidates a token. It also caches enterprise WeChat access tokens separately, as JSON strings
 * through StringRedisTemplate.
 */
package com.zlw.qms.common.security.service;

import com.alibaba.fastjson.JSON;
import com.zlw.qms.common.core.utils.IdUtils;
import com.zlw.qms.common.redis.service.RedisService;
import com.zlw.qms.system.api.domain.wechat.dto.AccessTokenDTO;
import com.zlw.qms.system.api.domain.wechat.po.WechatTokenPO;
import com.zlw.qms.system.api.model.LoginUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * token验证处理
 */
@Component
public class TokenService {
    /** 登录令牌缓存前缀 */
    private static final String ACCESS_TOKEN = "login_tokens:";

    /** 企业微信令牌缓存前缀 */
    private static final String WECHAT_TOKEN = "wechat_tokens:";

    /** 登录令牌有效期（分钟） */
    private static final long EXPIRE_TIME = 720;

    /**
     * Milliseconds in a minute, used to turn EXPIRE_TIME into the expireTime timestamp.
     */
    private static final long MILLIS_MINUTE = 60 * 1000L;

    @Autowired
    private RedisService redisService;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * 创建令牌：登录用户存入缓存 login_tokens:令牌，有效期720分钟
     *
     * @return {"access_token": 令牌, "expires_in": 720}
     */
    public Map<String, Object> createToken(LoginUser loginUser) {
        String token = IdUtils.fastSimpleUUID();
        loginUser.setToken(token);
        loginUser.setLoginTime(System.currentTimeMillis());
        // E.g. login at t ms gives expireTime t + 720 × 60000 = t + 43,200,000, twelve hours
        // later, matching the cache TTL below.
        loginUser.setExpireTime(loginUser.getLoginTime() + EXPIRE_TIME * MILLIS_MINUTE);
        redisService.setCacheObject(ACCESS_TOKEN + token, loginUser, EXPIRE_TIME, TimeUnit.MINUTES);

        Map<String, Object> rspMap = new HashMap<>();
        rspMap.put("access_token", token);
        // expires_in is reported in minutes (720), not seconds.
        rspMap.put("expires_in", EXPIRE_TIME);
        return rspMap;
    }

    /**
     * 根据令牌获取登录用户，令牌无效或已过期时返回null
     */
    public LoginUser getLoginUser(String token) {
        // Returns null once the key has expired or was never written.
        return redisService.getCacheObject(ACCESS_TOKEN + token);
    }

    /**
     * 缓存企业微信令牌：wechat_tokens:secret:corpId，有效期为 expires_in 秒
     * 企业微信返回错误（没有 access_token）时不缓存
     */
    public void createContactToken(String secret, String corpId, AccessTokenDTO dto) {
        if (dto.getAccess_token() == null) {
            return;
        }
        WechatTokenPO wechatTokenPO = new WechatTokenPO();
        wechatTokenPO.setAccessToken(dto.getAccess_token());
        wechatTokenPO.setExpiresIn(dto.getExpires_in());
        // Key example: secret s and corpId c give wechat_tokens:s:c; expires_in is unboxed for the
        // TTL, so it must be present whenever access_token is.
        stringRedisTemplate.opsForValue().set(WECHAT_TOKEN + secret + ":" + corpId,
                JSON.toJSONString(wechatTokenPO), dto.getExpires_in(), TimeUnit.SECONDS);
    }
}
