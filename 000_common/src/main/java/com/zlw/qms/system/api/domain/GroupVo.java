package com.zlw.qms.system.api.domain;

import lombok.Data;

import java.util.List;

/**
 * 统计分组对象
 */
@Data
public class GroupVo {

    /** 开始时间（yyyyMMdd） */
    private String startTime;

    /** 结束时间（yyyyMMdd） */
    private String endTime;

    /** 标题 */
    private String title;

    /** 标题集合 */
    private List<String> titleList;

    /** 日期 */
    private String date;

    /** 数量 */
    private String qty;
}
