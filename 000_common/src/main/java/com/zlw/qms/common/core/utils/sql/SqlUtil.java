/*
 * Checks an ORDER BY fragment against a whitelist of characters before it reaches SQL.
 */
package com.zlw.qms.common.core.utils.sql;

import com.zlw.qms.common.core.exception.BaseException;
import com.zlw.qms.common.core.utils.StringUtils;

/**
 * sql操作工具类
 */
public class SqlUtil {
    /**
     * 仅支持字母、数字、下划线、空格、逗号、小数点（支持多个字段排序）
     */
    private static final String SQL_PATTERN = "[a-zA-Z0-9_ ,.]+";

    /**
     * 检查排序字符，防止注入绕过
     */
    public static String escapeOrderBySql(String value) {
        // A null or empty value passes through. Any other character, such as a quote, parenthesis
        // or semicolon, throws BaseException. For example, "create_time desc" passes.
        if (StringUtils.isNotEmpty(value) && !value.matches(SQL_PATTERN)) {
            throw new BaseException("参数不符合规范，不能进行查询");
        }
        return value;
    }
}
