/*
 * Tests for the mail server settings at /message/email, with a GreenMail SMTP server standing in
 * as the real mail server. Each config the tests add points at that server's dynamic port and at
 * its single account. Before each test every existing config is disabled, so mail can only go out
 * through a config the test itself enables. After each test all configs marked tse- are deleted.
 * Sending is checked by counting and reading the messages GreenMail has received.
 */
package com.zlw.qms.system;

import com.fasterxml.jackson.databind.JsonNode;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.test.web.servlet.RequestBuilder;

import javax.mail.Address;
import javax.mail.internet.MimeMessage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 邮箱服务信息（/message/email），发信到 GreenMail
 */
class SysEmailInfoTest extends BaseSystemTest {
    /**
     * The field is static so that one server and its account serve the whole class. The dynamic
     * port avoids clashing with anything already bound to the standard SMTP port.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetup.SMTP.dynamicPort())
            .withConfiguration(GreenMailConfiguration.aConfig().withUser("qms@qms.local", "secret"));

    @BeforeEach
    void disableAll() {
        // Also disables configs that were there before the test, so that sendEmail has no enabled
        // config until the test adds one.
        jdbcTemplate.update("update sys_email_info set status = '1'");
    }

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("delete from sys_email_info where mark like 'tse-%'");
    }

    private JsonNode call(RequestBuilder request) throws Exception {
        return objectMapper.readTree(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JsonNode postJson(String url, String body) throws Exception {
        // Logs in as admin afresh for each call.
        return call(post(url).header("Authorization", login("admin")).contentType("application/json").content(body));
    }

    private JsonNode addConfig(String mark, String status) throws Exception {
        // The port is read from the running GreenMail server, and the username and password match
        // its configured account.
        return postJson("/message/email", "{\"mark\":\"" + mark + "\",\"host\":\"127.0.0.1\",\"port\":" + greenMail.getSmtp().getPort()
                + ",\"username\":\"qms@qms.local\",\"password\":\"secret\",\"protocol\":\"smtp\",\"status\":\"" + status + "\"}");
    }

    private String status(String mark) {
        return jdbcTemplate.queryForObject("select status from sys_email_info where mark = ?", String.class, mark);
    }

    private String id(String mark) {
        return jdbcTemplate.queryForObject("select id from sys_email_info where mark = ?", String.class, mark);
    }

    /** 新增（标识重复被拒）、列表、详情、修改、导出、删除；保存为启用（0）的配置是唯一启用的 */
    @Test
    void crudKeepsOneEnabled() throws Exception {
        String admin = login("admin");
        assertEquals(200, addConfig("tse-a", "0").get("code").asInt());
        assertEquals(200, addConfig("tse-b", "0").get("code").asInt());
        // Saving tse-b as enabled switched tse-a to disabled, so only one config stays enabled.
        assertEquals("1", status("tse-a"));
        assertEquals("0", status("tse-b"));
        // A duplicate mark is rejected, whatever status is sent with it.
        assertEquals("新增邮箱'tse-a'失败，邮箱标识已存在", addConfig("tse-a", "1").get("msg").asText());

        // The mark filter tse- matches both test configs. With pageSize 1, total is 2 while rows
        // holds 1.
        JsonNode page = call(get("/message/email/list").header("Authorization", admin).param("mark", "tse-").param("pageNum", "1").param("pageSize", "1"));
        assertEquals(2, page.get("total").asInt());
        assertEquals(1, page.get("rows").size());
        String a = id("tse-a");
        assertEquals("tse-a", call(get("/message/email/" + a).header("Authorization", admin)).get("data").get("mark").asText());

        // Enabling tse-a through edit disables tse-b again, keeping the one-enabled rule.
        assertEquals(200, postJson("/message/email/edit", "{\"id\":\"" + a + "\",\"status\":\"0\",\"remark\":\"改\"}").get("code").asInt());
        assertEquals("0", status("tse-a"));
        assertEquals("1", status("tse-b"));

        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(mockMvc.perform(post("/message/email/export")
                .header("Authorization", admin).param("mark", "tse-")).andReturn().getResponse().getContentAsByteArray()))) {
            // getLastRowNum is zero-based, so 2 means a header row plus the two test configs.
            assertEquals(2, wb.getSheetAt(0).getLastRowNum());
        }

        assertEquals(200, call(get("/message/email/remove/" + a + "," + id("tse-b")).header("Authorization", admin)).get("code").asInt());
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from sys_email_info where mark like 'tse-%'", Integer.class));
    }

    /** 无启用的配置或未知标识时不发信、返回失败；经启用的配置发信：地址与用户名（解析为其邮箱）都收到；批量发信每封各发 */
    @Test
    void sendThroughEnabledConfig() throws Exception {
        addConfig("tse-off", "1");
        String mail = "{\"email\":[\"guest@example.com\",\"admin\"],\"subject\":\"质量通知\",\"content\":\"<p>hello-qms</p>\"}";
        // Fails with 500 because the only test config is disabled and setup disabled all others.
        assertEquals(500, postJson("/message/email/sendEmail", mail).get("code").asInt());
        assertEquals(0, greenMail.getReceivedMessages().length);

        addConfig("tse-on", "0");
        for (String url : new String[]{"/message/email/sendEmail", "/message/email/batchSendEmail"}) {
            // qa01 is refused with 403 on both endpoints. The batch endpoint gets the same mail
            // wrapped in a JSON array.
            assertEquals(403, call(post(url).header("Authorization", login("qa01")).contentType("application/json").content(url.contains("batch") ? "[" + mail + "]" : mail)).get("code").asInt());
        }
        assertEquals(0, greenMail.getReceivedMessages().length);
        assertEquals(200, postJson("/message/email/sendEmail", mail).get("code").asInt());
        MimeMessage[] messages = greenMail.getReceivedMessages();
        // One send to two recipients yields 2, because GreenMail stores a received copy per
        // recipient.
        assertEquals(2, messages.length);
        assertEquals("质量通知", messages[0].getSubject());
        Set<String> to = Arrays.stream(messages[0].getAllRecipients()).map(Address::toString).collect(Collectors.toSet());
        assertEquals(Set.of("guest@example.com", "admin@qms.local"), to);
        assertTrue(GreenMailUtil.getBody(messages[0]).contains("hello-qms"));
        // An unknown mark in the path fails with the generic message, and the count below stays at
        // 2.
        assertEquals("操作失败", postJson("/message/email/sendEmail/tse-none", mail).get("msg").asText());
        assertEquals(2, greenMail.getReceivedMessages().length);

        assertEquals(200, postJson("/message/email/batchSendEmail",
                "[{\"email\":[\"b1@example.com\"],\"subject\":\"s1\",\"content\":\"c1\"},{\"email\":[\"b2@example.com\"],\"subject\":\"s2\",\"content\":\"c2\"}]")
                .get("code").asInt());
        // The batch sends each of its two single-recipient mails separately, adding 2 to reach 4.
        assertEquals(4, greenMail.getReceivedMessages().length);
        assertEquals("s2", greenMail.getReceivedMessagesForDomain("b2@example.com")[0].getSubject());
    }
}
