package com.zlw.qms.system.api;

import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.system.api.domain.SysUser;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * 用户查询服务
 */
@FeignClient(contextId = "sysQueryUserService", value = "qms-system", url = "${zlw.system.url:http://localhost:9201}")
public interface SysQueryUserService {

    /**
     * 通过用户名查询用户
     *
     * @param userName 用户名
     * @param source   请求来源
     * @return 用户对象信息
     */
    @GetMapping("/user/getUserByUserName/{userName}")
    SysUser getUserByUserName(@PathVariable("userName") String userName, @RequestHeader(SecurityConstants.FROM_SOURCE) String source);
}
