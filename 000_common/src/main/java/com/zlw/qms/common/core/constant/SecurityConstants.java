package com.zlw.qms.common.core.constant;

/**
 * 权限相关通用常量
 */
public class SecurityConstants {
    /** 请求来源请求头 */
    public static final String FROM_SOURCE = "from-source";

    /** 内部请求来源（按原样比较） */
    public static final String INNER = "inner::cW1zMTIz";

    /** 令牌请求头 */
    public static final String AUTHORIZATION_HEADER = "Authorization";

    /** 令牌前缀 */
    public static final String TOKEN_PREFIX = "Bearer ";
}
