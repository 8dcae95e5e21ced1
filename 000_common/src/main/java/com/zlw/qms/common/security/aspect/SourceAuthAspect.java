/*
 * Both advices run before the annotated method and delegate to checkSource, differing only in the
 * expected value: a fixed constant for inner calls, a configuration property for external ones.
 */
package com.zlw.qms.common.security.aspect;

import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.common.core.exception.CustomException;
import com.zlw.qms.common.core.utils.ServletUtils;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 来源校验：@ZlwInnerAuth 服务间内部调用，@ZlwExternalAuth 外部系统调用；请求头 from-source 不符时 403
 */
@Aspect
@Component
public class SourceAuthAspect {
    /**
     * Empty string when zlw.external.source is not configured.
     */
    @Value("${zlw.external.source:}")
    private String externalSource;

    @Before("@annotation(com.zlw.qms.common.security.annotation.ZlwInnerAuth)")
    public void innerAuth() {
        checkSource(SecurityConstants.INNER);
    }

    @Before("@annotation(com.zlw.qms.common.security.annotation.ZlwExternalAuth)")
    public void externalAuth() {
        checkSource(externalSource);
    }

    private void checkSource(String source) {
        String fromSource = ServletUtils.getRequest().getHeader(SecurityConstants.FROM_SOURCE);
        // Exact, case-sensitive comparison; an absent header fails just as a different value does.
        if (fromSource == null || !fromSource.equals(source)) {
            throw new CustomException("没有访问权限，不允许访问", 403);
        }
    }
}
