package com.zlw.qms.system.api;

import com.zlw.qms.common.core.constant.SecurityConstants;
import com.zlw.qms.common.core.domain.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;

import java.util.Map;

/**
 * 首页配置服务
 */
@FeignClient(contextId = "remoteHomeConfigService", value = "qms-system", url = "${zlw.system.url:http://localhost:9201}")
public interface RemoteHomeConfigService {

    /**
     * 获取任务已读标记
     *
     * @param source 请求来源
     * @return 结果
     */
    @GetMapping("/home/config/getTaskRead")
    R<Map<String, Object>> getTaskRead(@RequestHeader(SecurityConstants.FROM_SOURCE) String source);
}
