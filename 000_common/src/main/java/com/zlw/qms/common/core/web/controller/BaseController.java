/*
 * Base for controllers. startPage reads paging and sorting from the current request and sets up
 * PageHelper, so the next MyBatis query on this thread is paged. getDataTable then wraps that
 * query's list with its total, so the two calls should surround exactly one query.
 */
package com.zlw.qms.common.core.web.controller;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.zlw.qms.common.core.utils.sql.SqlUtil;
import com.zlw.qms.common.core.web.domain.AjaxResult;
import com.zlw.qms.common.core.web.page.PageDomain;
import com.zlw.qms.common.core.web.page.TableDataInfo;
import com.zlw.qms.common.core.web.page.TableSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;

/**
 * web层通用数据处理
 */
public class BaseController {
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * 设置请求分页数据
     */
    protected void startPage() {
        PageDomain pageDomain = TableSupport.buildPageRequest();
        // The sort clause is checked against the whitelist before it reaches PageHelper.
        String orderBy = SqlUtil.escapeOrderBySql(pageDomain.getOrderBy());
        PageHelper.startPage(pageDomain.getPageNum(), pageDomain.getPageSize(), orderBy);
    }

    /**
     * 响应请求分页数据
     */
    protected TableDataInfo getDataTable(List<?> list) {
        TableDataInfo rspData = new TableDataInfo();
        rspData.setCode(200);
        rspData.setRows(list);
        rspData.setMsg("查询成功");
        // PageInfo takes the full total from PageHelper's Page list. For a plain list the total is
        // just its size.
        rspData.setTotal(new PageInfo<>(list).getTotal());
        return rspData;
    }

    /**
     * 响应返回结果
     *
     * @param rows 影响行数
     * @return 操作结果
     */
    protected AjaxResult toAjax(int rows) {
        // Zero or negative affected rows become an error with code 500 and the message 操作失败.
        return rows > 0 ? AjaxResult.success() : AjaxResult.error("操作失败");
    }

    /**
     * 响应返回结果
     *
     * @param result 结果
     * @return 操作结果
     */
    protected AjaxResult toAjax(boolean result) {
        return result ? AjaxResult.success() : AjaxResult.error("操作失败");
    }
}
