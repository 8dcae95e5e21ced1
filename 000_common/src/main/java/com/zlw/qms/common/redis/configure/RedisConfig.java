/*
 * Defines the redisTemplate bean that RedisService injects by name; only the key serializers are
 * set, so values keep the template default.
 */
package com.zlw.qms.common.redis.configure;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * redis配置：键按字符串保存，值按 JDK 序列化保存（取出时保持原类型）
 */
@Configuration
public class RedisConfig {
    @Bean
    public RedisTemplate<Object, Object> redisTemplate(RedisConnectionFactory connectionFactory) {
        RedisTemplate<Object, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        // Keys and hash keys are stored as plain text, e.g. login_tokens:abc, rather than
        // serialized bytes.
        template.setKeySerializer(new StringRedisSerializer());
        template.setHashKeySerializer(new StringRedisSerializer());
        return template;
    }
}
