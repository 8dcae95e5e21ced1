package com.zlw.qms.common.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义导出Excel数据注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Excel {
    /** 导出到Excel中的列名 */
    String name() default "";

    /** 日期格式, 如: yyyy-MM-dd */
    String dateFormat() default "";
}
