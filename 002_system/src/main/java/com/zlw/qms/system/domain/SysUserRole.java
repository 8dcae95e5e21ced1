package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 用户和角色关联 sys_user_role
 */
@Data
public class SysUserRole {
}
