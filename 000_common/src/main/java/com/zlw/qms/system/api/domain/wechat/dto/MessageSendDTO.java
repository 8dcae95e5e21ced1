package com.zlw.qms.system.api.domain.wechat.dto;

import lombok.Data;

/**
 * 企业微信应用消息（文本卡片）参数
 */
@Data
public class MessageSendDTO {

    /** 成员ID列表，多个用 | 分隔 */
    private String touser;

    /** 部门ID列表，多个用 | 分隔 */
    private String toparty;

    /** 标签ID列表，多个用 | 分隔 */
    private String totag;

    /** 消息类型 */
    private String msgtype;

    /** 企业应用的id */
    private Integer agentid;

    /** 文本卡片消息 */
    private Textcard textcard;

    /**
     * 文本卡片消息
     */
    @Data
    public static class Textcard {

        /** 标题 */
        private String title;

        /** 描述 */
        private String description;

        /** 点击后跳转的链接 */
        private String url;

        /** 按钮文字 */
        private String btntxt;
    }
}
