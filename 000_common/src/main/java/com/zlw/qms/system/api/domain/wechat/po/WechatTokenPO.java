package com.zlw.qms.system.api.domain.wechat.po;

import lombok.Data;

/**
 * 企业微信 token 缓存对象
 */
@Data
public class WechatTokenPO {

    /** 凭证 */
    private String accessToken;

    /** 凭证的有效时间（秒） */
    private Integer expiresIn;
}
