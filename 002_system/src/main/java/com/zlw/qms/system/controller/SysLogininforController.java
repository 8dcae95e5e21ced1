/*
 * Receives login records as JSON on POST /logininfor and stores them through
 * ISysLogininforService. The endpoint carries ZlwInnerAuth and answers with an R that holds
 * whether a row was written.
 */
package com.zlw.qms.system.controller;

import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.security.annotation.ZlwInnerAuth;
import com.zlw.qms.system.domain.SysLogininfor;
import com.zlw.qms.system.service.ISysLogininforService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统访问记录
 */
@RestController
@Api(tags = "系统访问记录")
@RequestMapping("/logininfor")
public class SysLogininforController extends BaseController {
    @Autowired
    private ISysLogininforService logininforService;

    /**
     * 保存登录记录
     */
    @ApiOperation("保存登录记录")
    @ZlwInnerAuth
    @PostMapping
    public R<Boolean> add(@RequestBody SysLogininfor logininfor) {
        // An insert count above 0 gives true. A count of 0 still comes back as R.ok, only with
        // false.
        return R.ok(logininforService.insertLogininfor(logininfor) > 0);
    }
}
