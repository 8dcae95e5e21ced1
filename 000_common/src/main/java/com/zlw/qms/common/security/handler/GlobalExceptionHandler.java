/*
 * Turns exceptions escaping controllers into AjaxResult error bodies; Spring picks the handler
 * whose declared type is closest to the thrown exception, so the Exception handler only receives
 * what the others do not match.
 */
package com.zlw.qms.common.security.handler;

import com.zlw.qms.common.core.exception.BaseException;
import com.zlw.qms.common.core.exception.CustomException;
import com.zlw.qms.common.core.exception.WorkflowException;
import com.zlw.qms.common.core.web.domain.AjaxResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 全局异常处理器
 */
@RestControllerAdvice
public class GlobalExceptionHandler {
    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    @ExceptionHandler(CustomException.class)
    public AjaxResult handleCustomException(CustomException e) {
        // Uses the exception's code when set, e.g. 401 or 403 from the security aspects; otherwise
        // AjaxResult.error applies its default code.
        return e.getCode() == null ? AjaxResult.error(e.getMessage()) : AjaxResult.error(e.getCode(), e.getMessage());
    }

    @ExceptionHandler(WorkflowException.class)
    public AjaxResult handleWorkflowException(WorkflowException e) {
        log.error(e.getMessage(), e);
        return e.getCode() == null ? AjaxResult.error(e.getMessage()) : AjaxResult.error(e.getCode(), e.getMessage());
    }

    @ExceptionHandler(BaseException.class)
    public AjaxResult handleBaseException(BaseException e) {
        return AjaxResult.error(e.getMessage());
    }

    @ExceptionHandler(Exception.class)
    public AjaxResult handleException(Exception e) {
        // Unexpected errors get a logged stack trace; the message is still returned to the client.
        log.error(e.getMessage(), e);
        return AjaxResult.error(e.getMessage());
    }
}
