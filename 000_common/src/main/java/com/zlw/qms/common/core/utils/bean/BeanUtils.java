package com.zlw.qms.common.core.utils.bean;

/**
 * Bean 工具类
 */
public class BeanUtils extends org.springframework.beans.BeanUtils {
    /**
     * Bean属性复制工具方法：把 src 中与 dest 同名且类型相容的属性复制到 dest
     *
     * @param dest 目标对象
     * @param src 源对象
     */
    public static void copyBeanProp(Object dest, Object src) {
        copyProperties(src, dest);
    }
}
