package com.zlw.qms.system.api.domain.wechat.dto;

import lombok.Data;

import java.util.List;

/**
 * 企业微信修改群聊会话参数
 */
@Data
public class AppchatUpdateDTO {

    /** 群聊id */
    private String chatid;

    /** 新的群聊名 */
    private String name;

    /** 新群主的id */
    private String owner;

    /** 添加成员的id列表 */
    private List<String> add_user_list;

    /** 踢出成员的id列表 */
    private List<String> del_user_list;
}
