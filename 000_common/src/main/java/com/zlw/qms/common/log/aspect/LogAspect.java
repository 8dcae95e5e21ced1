/*
 * Audits every method annotated with @Log. After a normal return or a thrown exception, it builds
 * a SysOperLog from the annotation, the join point, the current request and the current user, then
 * sends it to RemoteLogService. Any failure while building or sending the record is logged and
 * swallowed, so auditing does not change the intercepted method's result or exception.
 */
package com.zlw.qms.common.log.aspect;

import com.alibaba.fastjson.JSON;
import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.common.core.utils.SecurityUtils;
import com.zlw.qms.common.core.utils.ServletUtils;
import com.zlw.qms.common.log.annotation.Log;
import com.zlw.qms.system.api.RemoteLogService;
import com.zlw.qms.system.api.domain.SysOperLog;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

/**
 * 操作日志记录处理：每次 @Log 调用经系统服务写入一条 sys_oper_log
 */
@Aspect
@Component
public class LogAspect {
    private static final Logger log = LoggerFactory.getLogger(LogAspect.class);

    @Autowired
    private RemoteLogService remoteLogService;

    /**
     * The pointcut binds the annotation instance as controllerLog, and returning binds the
     * method's return value.
     */
    @AfterReturning(pointcut = "@annotation(controllerLog)", returning = "jsonResult")
    public void doAfterReturning(JoinPoint joinPoint, Log controllerLog, Object jsonResult) {
        handleLog(joinPoint, controllerLog, null, jsonResult);
    }

    /**
     * Matches only Exception subclasses. The exception still reaches the caller after the record
     * is written.
     */
    @AfterThrowing(value = "@annotation(controllerLog)", throwing = "e")
    public void doAfterThrowing(JoinPoint joinPoint, Log controllerLog, Exception e) {
        handleLog(joinPoint, controllerLog, e, null);
    }

    protected void handleLog(JoinPoint joinPoint, Log controllerLog, Exception e, Object jsonResult) {
        try {
            SysOperLog operLog = new SysOperLog();
            operLog.setTitle(controllerLog.title());
            // Stores the enum ordinal, so OTHER is 0, INSERT 1, UPDATE 2 and DELETE 3. Reordering
            // BusinessType would change the stored codes.
            operLog.setBusinessType(controllerLog.businessType().ordinal());
            operLog.setMethod(joinPoint.getTarget().getClass().getName() + "." + joinPoint.getSignature().getName() + "()");
            // Outside a request thread this throws, and the catch below skips the record.
            operLog.setOperUrl(ServletUtils.getRequest().getRequestURI());
            operLog.setOperName(SecurityUtils.getUsername());
            // Request, response and upload arguments are dropped before JSON serialization, and
            // the rest are joined with single spaces.
            operLog.setOperParam(Arrays.stream(joinPoint.getArgs())
                    .filter(arg -> !(arg instanceof ServletRequest || arg instanceof ServletResponse || arg instanceof MultipartFile))
                    .map(JSON::toJSONString).collect(Collectors.joining(" ")));
            operLog.setJsonResult(JSON.toJSONString(jsonResult));
            // 0 marks success and 1 marks failure.
            operLog.setStatus(e == null ? 0 : 1);
            operLog.setErrorMsg(e == null ? null : e.getMessage());
            operLog.setOperTime(new Date());
            // INNER is passed as the source marker for this service-to-service call.
            remoteLogService.saveLog(operLog, SecurityConstants.INNER);
        } catch (Exception exp) {
            log.error("操作日志记录异常:{}", exp.getMessage());
        }
    }
}
