/*
 * Builds a PageDomain from the current request's pageNum, pageSize, orderByColumn and isAsc
 * parameters. A missing number falls back to page 1 or a page size of 10.
 */
package com.zlw.qms.common.core.web.page;

import com.zlw.qms.common.core.utils.ServletUtils;

/**
 * 表格数据处理
 */
public class TableSupport {
    /** 当前记录起始索引 */
    private static final String PAGE_NUM = "pageNum";

    /** 每页显示记录数 */
    private static final String PAGE_SIZE = "pageSize";

    /** 排序列 */
    private static final String ORDER_BY_COLUMN = "orderByColumn";

    /** 排序的方向 "desc" 或者 "asc" */
    private static final String IS_ASC = "isAsc";

    /** 默认页码 */
    private static final int DEFAULT_PAGE_NUM = 1;

    /** 默认每页记录数 */
    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * 从当前请求参数封装分页对象（未传页码时为第1页，未传每页记录数时为10）
     */
    public static PageDomain buildPageRequest() {
        PageDomain pageDomain = new PageDomain();
        // A non-numeric value throws NumberFormatException instead of falling back to the default.
        // Explicit values such as 0 are kept as they are.
        Integer pageNum = ServletUtils.getParameterToInt(PAGE_NUM);
        Integer pageSize = ServletUtils.getParameterToInt(PAGE_SIZE);
        pageDomain.setPageNum(pageNum != null ? pageNum : DEFAULT_PAGE_NUM);
        pageDomain.setPageSize(pageSize != null ? pageSize : DEFAULT_PAGE_SIZE);
        // The sort parameters stay raw here; PageDomain.getOrderBy converts them and
        // BaseController checks the result.
        pageDomain.setOrderByColumn(ServletUtils.getParameter(ORDER_BY_COLUMN));
        pageDomain.setIsAsc(ServletUtils.getParameter(IS_ASC));
        return pageDomain;
    }
}
