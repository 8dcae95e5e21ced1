package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 当前在线会话
 */
@Data
public class SysUserOnline {
}
