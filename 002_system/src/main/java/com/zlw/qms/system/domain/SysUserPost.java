package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 用户和岗位关联 sys_user_post
 */
@Data
public class SysUserPost {
}
