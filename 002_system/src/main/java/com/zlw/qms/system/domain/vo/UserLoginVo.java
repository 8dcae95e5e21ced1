package com.zlw.qms.system.domain.vo;

import lombok.Data;

/**
 * 每日登录人员统计
 */
@Data
public class UserLoginVo {
}
