package com.zlw.qms.system.api.domain.wechat.dto;

import lombok.Data;

import java.util.List;

/**
 * 企业微信部门成员列表
 */
@Data
public class EmployeeResultDTO extends WXBaseDTO {

    /** 成员列表 */
    private List<Employee> userlist;

    /**
     * 部门成员
     */
    @Data
    public static class Employee {

        /** 成员UserID */
        private String userid;

        /** 成员名称 */
        private String name;

        /** 成员所属部门 */
        private List<Integer> department;
    }
}
