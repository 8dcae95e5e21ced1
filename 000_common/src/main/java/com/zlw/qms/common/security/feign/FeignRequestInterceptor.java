/*
 * Feign invokes apply for each outgoing call; the header is read from the request the current
 * thread is serving.
 */
package com.zlw.qms.common.security.feign;

import com.zlw.qms.common.core.constant.SecurityConstants;
import feign.RequestInterceptor;
import feign.RequestTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * feign 请求拦截器：服务请求中发出的调用带上原请求的 Authorization
 */
@Component
public class FeignRequestInterceptor implements RequestInterceptor {
    @Override
    public void apply(RequestTemplate requestTemplate) {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Attributes are null on threads not bound to a web request, such as scheduled or async
        // work, so those calls go out without the header.
        if (attributes != null) {
            String authorization = attributes.getRequest().getHeader(SecurityConstants.AUTHORIZATION_HEADER);
            if (authorization != null) {
                requestTemplate.header(SecurityConstants.AUTHORIZATION_HEADER, authorization);
            }
        }
    }
}
