package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 参数配置 sys_config
 */
@Data
public class SysConfig {

    /** 参数ID */
    private Long configId;

    /** 参数键名 */
    private String configKey;

    /** 参数键值 */
    private String configValue;
}
