package com.zlw.qms.system.api;

import com.zlw.qms.common.core.web.domain.AjaxResult;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * 参数配置服务
 */
@FeignClient(contextId = "remoteConfigService", value = "qms-system", url = "${zlw.system.url:http://localhost:9201}")
public interface RemoteConfigService {

    /**
     * 根据参数键名查询参数值
     *
     * @param configKey 参数键名
     * @return 参数键值（在 msg 中）
     */
    @GetMapping("/config/configKey/{configKey}")
    AjaxResult getConfigKey(@PathVariable("configKey") String configKey);
}
