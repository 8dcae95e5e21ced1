/*
 * Produces random UUID strings, either hyphenated or with every hyphen removed, which leaves 32
 * hex characters.
 */
package com.zlw.qms.common.core.utils;

import com.zlw.qms.common.core.text.UUID;

/**
 * ID生成器工具类
 */
public class IdUtils {
    /**
     * 获取随机UUID（带横线）
     */
    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 获取简化的随机UUID（去掉横线）
     */
    public static String fastSimpleUUID() {
        // Removing the four hyphens turns the 36-character form into 32 characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
