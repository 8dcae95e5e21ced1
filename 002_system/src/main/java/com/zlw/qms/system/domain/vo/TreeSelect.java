package com.zlw.qms.system.domain.vo;

import lombok.Data;

/**
 * Treeselect树结构实体类
 */
@Data
public class TreeSelect {
}
