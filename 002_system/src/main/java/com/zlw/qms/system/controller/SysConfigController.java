/*
 * Gives read-only HTTP access to parameter settings. A GET under /config passes the key from the
 * path to ISysConfigService and wraps the result in an AjaxResult success reply.
 */
package com.zlw.qms.system.controller;

import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.core.web.domain.AjaxResult;
import com.zlw.qms.system.service.ISysConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 参数配置 信息操作处理
 */
@RestController
@Api(tags = "参数配置")
@RequestMapping("/config")
public class SysConfigController extends BaseController {
    @Autowired
    private ISysConfigService configService;

    /**
     * 根据参数键名查询参数值（参数值放在 msg 中返回）
     */
    @ApiOperation("根据参数键名查询参数值")
    @GetMapping(value = "/configKey/{configKey}")
    public AjaxResult getConfigKey(@PathVariable("configKey") String configKey) {
        // Nothing here checks for an unknown key; whatever the service returns for it is wrapped
        // unchanged.
        return AjaxResult.success(configService.selectConfigByKey(configKey));
    }
}
