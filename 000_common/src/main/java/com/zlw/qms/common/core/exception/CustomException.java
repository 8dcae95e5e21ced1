/*
 * Unchecked exception with a message and an optional integer code. The code stays null unless the
 * constructor that takes a code is used.
 */
package com.zlw.qms.common.core.exception;

/**
 * 自定义异常
 */
public class CustomException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** 错误码 */
    private Integer code;

    public CustomException(String message) {
        super(message);
    }

    public CustomException(String message, Integer code) {
        super(message);
        this.code = code;
    }

    /**
     * Keeps the cause for the stack trace; getCode returns null for exceptions built this way.
     */
    public CustomException(String message, Throwable e) {
        super(message, e);
    }

    public Integer getCode() {
        return code;
    }
}
