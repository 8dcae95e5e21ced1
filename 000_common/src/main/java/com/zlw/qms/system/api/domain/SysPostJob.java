package com.zlw.qms.system.api.domain;

import lombok.Data;

/**
 * 外接岗位同步对象
 */
@Data
public class SysPostJob {

    /** 外部系统ID */
    private String externalId;

    /** 岗位编码 */
    private String postCode;

    /** 岗位名称 */
    private String postName;
}
