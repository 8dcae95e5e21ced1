/*
 * Declares an OpenFeign HTTP client for a remote API. The API covers departments, group chats,
 * contact lookup and message sending, and its base URL comes from the zlw.wechat.url property.
 * getContactToken exchanges a corp id and secret for an AccessTokenDTO. Every other method takes a
 * token as the access_token query parameter, so callers fetch a token first and pass it on each
 * call.
 */
package com.zlw.qms.system.client;

import com.zlw.qms.system.api.domain.wechat.dto.AccessTokenDTO;
import com.zlw.qms.system.api.domain.wechat.dto.AppchatCreateDTO;
import com.zlw.qms.system.api.domain.wechat.dto.AppchatGetDTO;
import com.zlw.qms.system.api.domain.wechat.dto.AppchatSendDTO;
import com.zlw.qms.system.api.domain.wechat.dto.AppchatUpdateDTO;
import com.zlw.qms.system.api.domain.wechat.dto.CreateDepartmentResultDTO;
import com.zlw.qms.system.api.domain.wechat.dto.Department;
import com.zlw.qms.system.api.domain.wechat.dto.DepartmentsDTO;
import com.zlw.qms.system.api.domain.wechat.dto.EmployeeResultDTO;
import com.zlw.qms.system.api.domain.wechat.dto.MessageSendDTO;
import com.zlw.qms.system.api.domain.wechat.dto.WXBaseDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring Cloud OpenFeign builds the implementation of this interface at runtime. Each method's
 * mapping path is appended to the resolved url, so the property holds only the base address.
 */
@FeignClient(name = "qywechat", url = "${zlw.wechat.url}")
public interface QywechatClient {

    // department
    @PostMapping("/cgi-bin/department/update")
    WXBaseDTO updateDepartment(@RequestParam("access_token") final String accessToken, @RequestBody Department department);
    /**
     * Unlike update and delete, creation returns CreateDepartmentResultDTO rather than the plain
     * WXBaseDTO.
     */
    @PostMapping("/cgi-bin/department/create")
    CreateDepartmentResultDTO createDepartment(@RequestParam("access_token") final String accessToken, @RequestBody Department department);
    /**
     * Deletion is a GET request with the department id as a query parameter, not a request body.
     */
    @GetMapping("/cgi-bin/department/delete")
    WXBaseDTO deleteDepartment(@RequestParam("access_token") final String accessToken, @RequestParam("id")Integer id);

    // appchat
    @PostMapping("/cgi-bin/appchat/create")
    WXBaseDTO createAppchat(@RequestParam("access_token") final String accessToken, @RequestBody AppchatCreateDTO appchat);
    /**
     * Chat update, like create and send, posts its DTO as the JSON body and gets back only the
     * base result type.
     */
    @PostMapping("/cgi-bin/appchat/update")
    WXBaseDTO updateAppchat(@RequestParam("access_token") final String accessToken, @RequestBody AppchatUpdateDTO appchat);
    @PostMapping("/cgi-bin/appchat/send")
    WXBaseDTO sendAppchat(@RequestParam("access_token") final String accessToken, @RequestBody AppchatSendDTO send);
    /**
     * Reading a chat is a GET keyed by the chatid query parameter and returns the richer
     * AppchatGetDTO.
     */
    @GetMapping("/cgi-bin/appchat/get")
    AppchatGetDTO getAppchat(@RequestParam("access_token") final String accessToken, @RequestParam("chatid") String chatId);


    // contact
    @GetMapping("/cgi-bin/gettoken")
    AccessTokenDTO getContactToken(@RequestParam("corpid") final String corpId,@RequestParam("corpsecret") final String corpSecret);
    /**
     * The department list needs only the token and takes no filter.
     */
    @GetMapping("/cgi-bin/department/list")
    DepartmentsDTO getDepartments(@RequestParam("access_token") final String accessToken);
    /**
     * department_id and fetch_child are passed as raw strings, so callers must format them;
     * nothing here converts from numbers.
     */
    @GetMapping("/cgi-bin/user/simplelist")
    EmployeeResultDTO getEmployees(@RequestParam("access_token") final String accessToken, @RequestParam("department_id") final String departmentId,@RequestParam("fetch_child") final String fetchChild);

    // message
    @PostMapping("/cgi-bin/message/send")
    WXBaseDTO sendMessage(@RequestParam("access_token") final String accessToken, @RequestBody MessageSendDTO message);

}
