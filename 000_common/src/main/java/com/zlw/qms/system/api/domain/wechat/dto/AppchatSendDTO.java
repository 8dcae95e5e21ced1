package com.zlw.qms.system.api.domain.wechat.dto;

import lombok.Data;

/**
 * 企业微信群聊推送消息参数
 */
@Data
public class AppchatSendDTO {

    /** 群聊id */
    private String chatid;

    /** 消息类型 */
    private String msgtype;

    /** 文本消息 */
    private Text text;

    /** 是否保密消息（0否 1是） */
    private Integer safe;

    /**
     * 文本消息
     */
    @Data
    public static class Text {

        /** 消息内容 */
        private String content;
    }
}
