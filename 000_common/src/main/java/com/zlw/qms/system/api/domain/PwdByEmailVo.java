package com.zlw.qms.system.api.domain;

import lombok.Data;

/**
 * 邮箱重置密码参数
 */
@Data
public class PwdByEmailVo {
}
