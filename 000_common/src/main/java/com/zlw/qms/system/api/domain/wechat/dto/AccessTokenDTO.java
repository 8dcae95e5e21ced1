package com.zlw.qms.system.api.domain.wechat.dto;

import lombok.Data;

/**
 * 企业微信 access_token
 */
@Data
public class AccessTokenDTO extends WXBaseDTO {

    /** 获取到的凭证 */
    private String access_token;

    /** 凭证的有效时间（秒） */
    private Integer expires_in;
}
