package com.zlw.qms.system.api.domain.wechat.dto;

import lombok.Data;

import java.util.List;

/**
 * 企业微信创建群聊会话参数
 */
@Data
public class AppchatCreateDTO {

    /** 群聊名 */
    private String name;

    /** 群主id */
    private String owner;

    /** 群成员id列表 */
    private List<String> userlist;

    /** 群聊id */
    private String chatid;
}
