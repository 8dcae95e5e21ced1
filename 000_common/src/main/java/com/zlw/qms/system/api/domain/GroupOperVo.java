/*
 * Chart payload of legend names, x-axis labels and row maps.
 */
package com.zlw.qms.system.api.domain;

import lombok.Data;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 操作统计图表对象
 */
@Data
public class GroupOperVo {

    /** 图例 */
    private Set<String> legend;

    /** 横轴数据 */
    private Set<String> xDatas;

    /** 数据 */
    private List<Map<String, Object>> data;

    /**
     * Written by hand so the bean property name stays xDatas with a lowercase x.
     */
    public Set<String> getxDatas() {
        return xDatas;
    }

    public void setxDatas(Set<String> xDatas) {
        this.xDatas = xDatas;
    }
}
