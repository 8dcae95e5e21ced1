package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 参数配置 sys_config
 */
@Data
public class SysConfig {
}
