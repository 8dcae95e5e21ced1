package com.zlw.qms.system.api;

import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.system.api.domain.SysOperLog;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * 日志服务
 */
@FeignClient(contextId = "remoteLogService", value = "qms-system", url = "${zlw.system.url:http://localhost:9201}")
public interface RemoteLogService {
    /**
     * 保存操作日志
     *
     * @param sysOperLog 日志实体
     * @param source 请求来源
     * @return 结果
     */
    @PostMapping("/operlog")
    R<Boolean> saveLog(@RequestBody SysOperLog sysOperLog, @RequestHeader(SecurityConstants.FROM_SOURCE) String source);
}
