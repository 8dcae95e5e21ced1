/*
 * Reads the HTTP request bound to the current thread by Spring's RequestContextHolder and reads or
 * parses its parameters.
 */
package com.zlw.qms.common.core.utils;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import javax.servlet.http.HttpServletRequest;

/**
 * 客户端工具类
 */
public class ServletUtils {
    /**
     * 获取当前请求
     */
    public static HttpServletRequest getRequest() {
        // Outside a request thread, getRequestAttributes returns null and this line throws
        // NullPointerException.
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
    }

    /**
     * 获取String参数
     */
    public static String getParameter(String name) {
        return getRequest().getParameter(name);
    }

    /**
     * 获取Integer参数，参数不存在时返回null
     */
    public static Integer getParameterToInt(String name) {
        String value = getParameter(name);
        // A missing or blank value gives null, and spaces are trimmed, so " 5 " gives 5.
        // Non-numeric text throws NumberFormatException.
        return StringUtils.isBlank(value) ? null : Integer.valueOf(value.trim());
    }
}
