/*
 * Unchecked exception for workflow errors with a final, optional code. The message-only
 * constructor delegates with a null code.
 */
package com.zlw.qms.common.core.exception;

/**
 * 工作流异常
 */
public class WorkflowException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** 错误码 */
    private final Integer code;

    public WorkflowException(String message) {
        this(message, null);
    }

    public WorkflowException(String message, Integer code) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
