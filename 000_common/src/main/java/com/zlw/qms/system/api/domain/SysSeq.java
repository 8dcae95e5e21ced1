/*
 * Holds one numbering sequence's settings and state: prefix, number length, the next number, a
 * date rule of Y, YM or YMD, and the current date.
 */
package com.zlw.qms.system.api.domain;

import com.zlw.qms.common.core.annotation.Excel;
import com.zlw.qms.common.core.utils.DateUtils;
import com.zlw.qms.common.core.web.domain.BaseEntity;
import lombok.Data;

import java.util.Date;

/**
 * 序列表 sys_seq
 */
@Data
public class SysSeq extends BaseEntity {
    /**
     * Fixed so serialized copies stay compatible across compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    /** 序列ID */
    @Excel(name = "序列ID")
    private Long id;

    /** 序列名称 */
    @Excel(name = "序列名称")
    private String seqName;

    /** 前缀 */
    @Excel(name = "前缀")
    private String prefix;

    /** 序号长度 */
    @Excel(name = "序号长度")
    private Integer len;

    /** 下一序号 */
    @Excel(name = "下一序号")
    private Integer nextSeq;

    /** 日期规则（Y、YM、YMD） */
    @Excel(name = "日期规则")
    private String ymdRule;

    /** 当前日期 */
    @Excel(name = "当前日期", dateFormat = DateUtils.YYYY_MM_DD)
    private Date currDate;
}
