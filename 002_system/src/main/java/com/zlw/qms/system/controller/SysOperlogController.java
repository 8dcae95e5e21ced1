/*
 * Receives operation-log entries as JSON on POST /operlog and stores them through
 * ISysOperLogService. The endpoint carries ZlwInnerAuth and answers with an R that holds whether a
 * row was written.
 */
package com.zlw.qms.system.controller;

import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.security.annotation.ZlwInnerAuth;
import com.zlw.qms.system.api.domain.SysOperLog;
import com.zlw.qms.system.service.ISysOperLogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 操作日志记录
 */
@RestController
@Api(tags = "操作日志记录")
@RequestMapping("/operlog")
public class SysOperlogController extends BaseController {
    @Autowired
    private ISysOperLogService operLogService;

    /**
     * 保存操作日志
     */
    @ApiOperation("保存操作日志")
    @ZlwInnerAuth
    @PostMapping
    public R<Boolean> add(@RequestBody SysOperLog operLog) {
        // An insert count above 0 gives true. A count of 0 still comes back as R.ok, only with
        // false.
        return R.ok(operLogService.insertOperlog(operLog) > 0);
    }
}
