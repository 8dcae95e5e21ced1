/*
 * Paging and sorting values from a request, with Lombok accessors; getOrderBy turns them into an
 * ORDER BY fragment.
 */
package com.zlw.qms.common.core.web.page;

import com.zlw.qms.common.core.utils.StringUtils;
import lombok.Data;

/**
 * 分页数据
 */
@Data
public class PageDomain {
    /** 当前记录起始索引 */
    private Integer pageNum;

    /** 每页显示记录数 */
    private Integer pageSize;

    /** 排序列 */
    private String orderByColumn;

    /** 排序的方向desc或者asc */
    private String isAsc;

    /**
     * 排序语句：排序列转为下划线命名，方向只取 desc 或 asc（缺省 asc）；无排序列时为空串
     */
    public String getOrderBy() {
        if (StringUtils.isEmpty(orderByColumn)) {
            return "";
        }
        // Example: orderByColumn createTime with isAsc DESC gives create_time desc. Any other or
        // missing direction gives asc.
        return StringUtils.toUnderScoreCase(orderByColumn) + " " + ("desc".equalsIgnoreCase(isAsc) ? "desc" : "asc");
    }
}
