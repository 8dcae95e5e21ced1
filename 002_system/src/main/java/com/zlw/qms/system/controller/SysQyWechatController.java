/*
 * Exposes REST endpoints that obtain a contact access token and relay department, member,
 * group-chat and message calls to qywechatClient. The token path is the only one with logic of its
 * own. Both gettoken endpoints funnel into createContactToken, which first looks for a cached
 * token in Redis under a key built from the secret and compid. On a miss it fetches a token from
 * the client and hands it to tokenService. Every other endpoint takes a caller-supplied
 * access_token, typically one returned by gettoken, and passes it with its other inputs straight
 * to the client, returning the client's response unchanged.
 */
package com.zlw.qms.system.controller;

import com.alibaba.fastjson.JSONObject;
import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.security.annotation.PreAuthorize;
import com.zlw.qms.common.security.service.TokenService;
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
import com.zlw.qms.system.api.domain.wechat.po.WechatTokenPO;
import com.zlw.qms.system.client.QywechatClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 企业微信接口操作
 */
@RestController
@RequestMapping("/qy/wechat")
@Api(tags = "企业微信控制器")
public class SysQyWechatController extends BaseController
{
    /**
     * Used only on a cache miss, to record the token just fetched from the client.
     */
    @Autowired
    private TokenService tokenService;
    /**
     * Remote client that every endpoint here delegates to.
     */
    @Autowired
    QywechatClient qywechatClient;

    /**
     * Corporation id; it is sent with the secret when requesting a token and forms the last
     * segment of the cache key.
     */
    @Value("${zlw.corp.compid}")
    private String compid;

    /**
     * Default secret, used whenever a caller does not supply one.
     */
    @Value("${zlw.corp.secret.contact}")
    private String contactSecret;

    /**
     * Only get is used here, to read a cached token stored as a JSON string.
     */
    @Resource(name = "stringRedisTemplate")
    private ValueOperations<String, String> sops;
    /**
     * 获取联系人的token
     * @return
     */
    @PreAuthorize(isToken = true)
    @ApiOperation("获取联系人的token")
    @GetMapping(value = "/gettoken")
    public AccessTokenDTO getContactToken(){
        // Passing null makes createContactToken fall back to the configured contactSecret.
        return createContactToken(null);
    }

    /**
     * 获取联系人的token
     * @return
     */
    @ApiOperation("获取联系人的token")
    @GetMapping(value = "/gettoken/contactSecret")
    public AccessTokenDTO getContactToken(@RequestParam("contactSecret")String contactSecret){
        // A caller-supplied secret overrides the configured one, and each distinct secret gets its
        // own cache entry.
        return createContactToken(contactSecret);
    }

    /**
     * Returns a token for the given secret, or for the configured secret when given null. The
     * cache is checked before the client is called.
     */
    private AccessTokenDTO createContactToken(String secret){
        // Only null triggers the fallback; any other value, including an empty string, is used as
        // given in both the key and the client call.
        secret = null != secret?secret:contactSecret;
        AccessTokenDTO tokenDTO = null;
        //先查询redis
        String tokenStr = sops.get("wechat_tokens:"+secret+":"+compid);
        // A missing key and an empty cached value both count as a miss. For example, secret "abc"
        // with compid "c1" is looked up under "wechat_tokens:abc:c1".
        if(StringUtils.isEmpty(tokenStr)){
            // The fresh token is fetched first so that it can be passed to tokenService in the
            // next step.
            tokenDTO = qywechatClient.getContactToken(compid,secret);
            tokenService.createContactToken(secret,compid, tokenDTO);
        }else {
            // The cached JSON is read as a WechatTokenPO, and its accessToken and expiresIn are
            // copied into a new DTO. The expiry returned is whatever value the stored JSON holds,
            // since nothing here adjusts it.
            WechatTokenPO wechatTokenPO = JSONObject.parseObject(tokenStr,WechatTokenPO.class);
            tokenDTO = new AccessTokenDTO();
            tokenDTO.setAccess_token(wechatTokenPO.getAccessToken());
            tokenDTO.setExpires_in(wechatTokenPO.getExpiresIn());
        }
        // Either the freshly fetched or the cache-built token is returned, in the same DTO shape.
        return tokenDTO;
    }

    /**
     * 获取所有部门列表
     * @param accessToken
     * @return
     */
    @PreAuthorize(isToken = true)
    @ApiOperation("获取所有部门列表")
    @GetMapping(value = "/department/list")
    public DepartmentsDTO getDepartments(@RequestParam("access_token")String accessToken){
        // The token is not checked here; the client call decides whether it is valid.
        return qywechatClient.getDepartments(accessToken);
    }

    /**
     * 获取部门成员
     * @param accessToken
     * @return
     */
    @PreAuthorize(isToken = true)
    @ApiOperation("获取部门成员")
    @GetMapping(value = "/user/simplelist")
    public EmployeeResultDTO getEmployees(@RequestParam("access_token")String accessToken,
                                          @RequestParam("department_id")String departmentId,
                                          @RequestParam("fetch_child")String fetchChild){
        // department_id and fetch_child are forwarded as the raw strings received, with no parsing
        // or defaults.
        return qywechatClient.getEmployees(accessToken,departmentId,fetchChild);
    }

    /**
     * 更新部门
     * @param accessToken
     * @return
     */
    @PreAuthorize(isToken = true)
    @ApiOperation("更新部门")
    @PostMapping(value = "/department/update")
    public WXBaseDTO updateDepartment(@RequestParam("access_token")String accessToken,
                                          @RequestBody Department department){
        // The department in the body is forwarded whole.
        return qywechatClient.updateDepartment(accessToken,department);
    }

    /**
     * 创建部门
     * @param accessToken
     * @return
     */
    @PreAuthorize(isToken = true)
    @ApiOperation("创建部门")
    @PostMapping(value = "/department/create")
    public CreateDepartmentResultDTO createDepartment(@RequestParam("access_token") String accessToken,
                                                      @RequestBody Department department){
        // The client's result DTO for the created department is returned as is.
        return qywechatClient.createDepartment(accessToken,department);
    }

    /**
     * 删除部门
     * @param accessToken
     * @return
     */
    @PreAuthorize(isToken = true)
    @ApiOperation("删除部门")
    @GetMapping(value = "/department/delete")
    public WXBaseDTO deleteDepartment(@RequestParam("access_token") String accessToken,
                                      @RequestParam("id") Integer id){
        // The department id is forwarded as a query parameter, even though this endpoint mutates
        // data and is mapped to GET.
        return qywechatClient.deleteDepartment(accessToken,id);
    }

    /**
     * 创建群聊会话
     * @param accessToken
     * @return
     */
    @PreAuthorize(isToken = true)
    @ApiOperation("创建群聊会话")
    @PostMapping(value = "/appchat/create")
    public WXBaseDTO createAppchat(@RequestParam("access_token") String accessToken,
                                         @RequestBody AppchatCreateDTO appchat){
        // The chat definition from the body is passed through without validation.
        return qywechatClient.createAppchat(accessToken,appchat);
    }

    /**
     * 修改群聊会话
     * @param accessToken
     * @return
     */
    @PreAuthorize(isToken = true)
    @ApiOperation("修改群聊会话")
    @PostMapping(value = "/appchat/update")
    public WXBaseDTO updateAppchat(@RequestParam("access_token") String accessToken,
                                   @RequestBody AppchatUpdateDTO appchat){
        // The update body is forwarded as received.
        return qywechatClient.updateAppchat(accessToken,appchat);
    }

    /**
     * 获取群聊会话
     * @param accessToken
     * @return
     */
    @PreAuthorize(isToken = true)
    @ApiOperation("获取群聊会话")
    @GetMapping(value = "/appchat/get")
    public AppchatGetDTO getAppchat(@RequestParam("access_token") String accessToken,
                                    @RequestParam("chatid") String chatid){
        // chatid selects which group chat the client fetches.
        return qywechatClient.getAppchat(accessToken,chatid);
    }
    /**
     * 应用推送消息
     * @param accessToken
     * @return
     */
    @PreAuthorize(isToken = true)
    @ApiOperation("应用推送消息")
    @PostMapping(value = "/appchat/send")
    public WXBaseDTO sendAppchat(@RequestParam("access_token") String accessToken,
                                         @RequestBody AppchatSendDTO appchat){
        // The message body is relayed to the client for delivery to the group chat.
        return qywechatClient.sendAppchat(accessToken,appchat);
    }

    /**
     * 发送卡片消息
     * @param accessToken
     * @return
     */
    @ApiOperation("发送卡片消息")
    @PostMapping(value = "/message/send")
    public WXBaseDTO sendMessage(@RequestParam("access_token") String accessToken,@RequestBody MessageSendDTO message){
        // The card message body and the token are relayed to the client unchanged.
        return qywechatClient.sendMessage(accessToken,message);
    }
}
