/*
 * Extends commons-lang3 StringUtils with null-tolerant emptiness checks for collections, arrays
 * and maps, a sequential {} template formatter and camel-to-underscore conversion. The new isEmpty
 * overloads sit beside the inherited CharSequence version, and the compiler picks one by the
 * argument's static type.
 */
package com.zlw.qms.common.core.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 字符串工具类（在 commons-lang3 的基础上补充集合、数组、对象的判断）
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
    /** 占位符 */
    private static final String PLACEHOLDER = "{}";

    /**
     * 判断一个Collection是否为空，包含List，Set，Queue
     */
    public static boolean isEmpty(Collection<?> coll) {
        return coll == null || coll.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> coll) {
        return !isEmpty(coll);
    }

    /**
     * 判断一个对象数组是否为空
     */
    public static boolean isEmpty(Object[] objects) {
        return objects == null || objects.length == 0;
    }

    public static boolean isNotEmpty(Object[] objects) {
        return !isEmpty(objects);
    }

    /**
     * 判断一个Map是否为空
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * 判断一个对象是否为空
     */
    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return !isNull(object);
    }

    /**
     * 格式化文本，{} 表示占位符，按顺序替换为参数
     * 例：format("a{}b{}", 1, 2) -> a1b2；参数多于占位符时多余的参数忽略
     */
    public static String format(String template, Object... params) {
        // Returns the template unchanged when it is null or empty, or when no params are given.
        if (isEmpty(template) || params == null || params.length == 0) {
            return template;
        }
        StringBuilder sb = new StringBuilder(template.length() + 50);
        int from = 0;
        for (Object param : params) {
            // Each param takes the next {} found after the previous one. Leftover params end the
            // loop, and leftover placeholders are copied as they are. Example: format("a{}b{}c{}",
            // 1) gives a1b{}c{}. A null param is written as "null".
            int index = template.indexOf(PLACEHOLDER, from);
            if (index < 0) {
                break;
            }
            sb.append(template, from, index).append(param);
            from = index + PLACEHOLDER.length();
        }
        sb.append(template, from, template.length());
        return sb.toString();
    }

    /**
     * 驼峰转下划线命名，例：createTime -> create_time
     */
    public static String toUnderScoreCase(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // An underscore goes before every uppercase letter except one in the first position,
            // and each capital is split separately. Examples: CreateTime gives create_time, and
            // userID gives user_i_d.
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
