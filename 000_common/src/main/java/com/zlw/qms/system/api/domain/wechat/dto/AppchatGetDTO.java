package com.zlw.qms.system.api.domain.wechat.dto;

import lombok.Data;

import java.util.List;

/**
 * 企业微信群聊会话信息
 */
@Data
public class AppchatGetDTO extends WXBaseDTO {

    /** 群聊信息 */
    private ChatInfo chat_info;

    /**
     * 群聊信息
     */
    @Data
    public static class ChatInfo {

        /** 群聊id */
        private String chatid;

        /** 群聊名 */
        private String name;

        /** 群主id */
        private String owner;

        /** 群成员id列表 */
        private List<String> userlist;
    }
}
