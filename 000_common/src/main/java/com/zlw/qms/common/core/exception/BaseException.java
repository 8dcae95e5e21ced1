package com.zlw.qms.common.core.exception;

/**
 * 基础异常
 */
public class BaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** 所属模块 */
    private final String module;

    public BaseException(String module, String defaultMessage) {
        super(defaultMessage);
        this.module = module;
    }

    public BaseException(String defaultMessage) {
        this(null, defaultMessage);
    }

    public String getModule() {
        return module;
    }
}
