/*
 * Unchecked exception that carries only a message; the module argument taken by one constructor is
 * not kept anywhere.
 */
package com.zlw.qms.common.core.exception;

/**
 * 基础异常
 */
public class BaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public BaseException(String module, String defaultMessage) {
        super(defaultMessage);
    }

    public BaseException(String defaultMessage) {
        this(null, defaultMessage);
    }
}
