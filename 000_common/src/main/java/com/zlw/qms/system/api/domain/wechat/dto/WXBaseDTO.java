package com.zlw.qms.system.api.domain.wechat.dto;

import lombok.Data;

/**
 * 企业微信接口返回基础信息
 */
@Data
public class WXBaseDTO {

    /** 返回码 */
    private Integer errcode;

    /** 对返回码的文本描述 */
    private String errmsg;
}
