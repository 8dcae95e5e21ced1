/*
 * Covers the process-definition endpoints end to end: three ways of deploying, paged listing,
 * suspend and activate, reading XML back, reading an uploaded file without deploying, and removal.
 * Every definition comes from one classpath template through bpmn, with a random key from newKey,
 * so test runs do not see each other's data. Besides the engine tables, deployment writes one
 * node-configuration row per user task and one form-configuration row per definition, and the
 * tests read those tables through jdbcTemplate. A second deployment of the same key must copy the
 * node and form settings of the earlier version onto matching nodes. bpmn and newKey are
 * package-visible and also used by the export and instance tests.
 */
package com.zlw.qms.activiti;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * 流程定义：部署（.bpmn、.zip、字符串）、列表、挂起/激活、XML、上传读取、删除，以及部署时的节点/表单配置
 */
class ProcessDefinitionTest extends BaseActivitiTest {

    /**
     * Replaces every occurrence of wf8_review, so the process id and anything else named after it
     * follow the given key.
     */
    static String bpmn(String key) throws Exception {
        return new String(new ClassPathResource("bpmn/wf8_review.bpmn").getInputStream().readAllBytes(), StandardCharsets.UTF_8)
                .replace("wf8_review", key);
    }

    /**
     * Gives "wf8t" plus 12 hex characters, a 16-character key; callers may append a suffix, as the
     * first test does with a, b and c.
     */
    static String newKey() {
        return "wf8t" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /**
     * queryForObject throws when no row or more than one row matches, so this also checks that the
     * key has exactly one definition at that version.
     */
    private String deploymentId(String key, int version) {
        return jdbcTemplate.queryForObject("select DEPLOYMENT_ID_ from ACT_RE_PROCDEF where KEY_ = ? and VERSION_ = ?", String.class, key, version);
    }

    @Test
    void deployThreeWaysListSuspendReadAndRemove() throws Exception {
        String auth = login("admin");
        String prefix = newKey();
        // The three keys share the prefix, so listing by the prefix finds exactly these three
        // definitions.
        String a = prefix + "a", b = prefix + "b", c = prefix + "c";
        mockMvc.perform(multipart("/processDefinition/uploadStreamAndDeployment").file(new MockMultipartFile("file", a + ".bpmn", "text/xml",
                bpmn(a).getBytes(StandardCharsets.UTF_8))).header("Authorization", auth)).andExpect(jsonPath("$.code").value(200));
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        // try-with-resources closes the zip first, which writes its central directory; without
        // that, toByteArray would return an incomplete archive.
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry(b + ".bpmn"));
            zip.write(bpmn(b).getBytes(StandardCharsets.UTF_8));
        }
        mockMvc.perform(multipart("/processDefinition/uploadStreamAndDeployment").file(new MockMultipartFile("file", b + ".zip",
                "application/zip", zipBytes.toByteArray())).header("Authorization", auth)).andExpect(jsonPath("$.code").value(200));
        mockMvc.perform(post("/processDefinition/addDeploymentByString").param("stringBPMN", bpmn(c)).header("Authorization", auth))
                .andExpect(jsonPath("$.code").value(200));
        // Text that is not XML must fail the deployment with code 500 and leave nothing deployed,
        // which the total of 3 below depends on.
        mockMvc.perform(post("/processDefinition/addDeploymentByString").param("stringBPMN", "not xml").header("Authorization", auth))
                .andExpect(jsonPath("$.code").value(500));

        // With pageSize 2 the page holds two rows while total still counts all three; the first
        // row is a, and suspendState 1 means active.
        mockMvc.perform(get("/processDefinition/list").param("key", prefix).param("pageSize", "2").header("Authorization", auth))
                .andExpect(jsonPath("$.total").value(3)).andExpect(jsonPath("$.rows.length()").value(2))
                .andExpect(jsonPath("$.rows[0].key").value(a)).andExpect(jsonPath("$.rows[0].suspendState").value(1))
                .andExpect(jsonPath("$.rows[0].deploymentTime").isNotEmpty());
        // 每个用户任务一条节点配置（按位置排序），每个定义一条表单配置
        for (String key : new String[]{a, b, c}) {
            List<Map<String, Object>> nodes = jdbcTemplate.queryForList("select node_key, display_order, deployment_id, procdef_version "
                    + "from activiti_task_info_config where procdef_key = ? order by display_order", key);
            // The template has two user tasks, so two node rows come back, apply first by
            // display_order.
            assertEquals(2, nodes.size());
            assertEquals("apply", nodes.get(0).get("node_key"));
            // Node rows carry the deployment id of version 1, which ties them to the deployment
            // that removal deletes.
            assertEquals(deploymentId(key, 1), nodes.get(1).get("deployment_id"));
            assertEquals(1, jdbcTemplate.queryForObject("select count(*) from activiti_form_info_config where procdef_key = ?", Integer.class, key));
        }

        String bId = jdbcTemplate.queryForObject("select ID_ from ACT_RE_PROCDEF where KEY_ = ?", String.class, b);
        // The %d is filled with 2 to suspend the definition and with 1 to activate it again,
        // matching the suspendState values in the list.
        String body = "{\"id\":\"" + bId + "\",\"suspendState\":%d}";
        mockMvc.perform(post("/processDefinition/suspendOrActiveApply").contentType(MediaType.APPLICATION_JSON)
                .content(String.format(body, 2)).header("Authorization", auth)).andExpect(jsonPath("$.code").value(200));
        mockMvc.perform(get("/processDefinition/list").param("key", b).header("Authorization", auth))
                .andExpect(jsonPath("$.rows[0].suspendState").value(2));
        mockMvc.perform(post("/processDefinition/suspendOrActiveApply").contentType(MediaType.APPLICATION_JSON)
                .content(String.format(body, 1)).header("Authorization", auth)).andExpect(jsonPath("$.code").value(200));
        mockMvc.perform(get("/processDefinition/list").param("key", b).header("Authorization", auth))
                .andExpect(jsonPath("$.rows[0].suspendState").value(1));

        // Reading the resource back by deployment id and resource name must return the deployed
        // text unchanged.
        mockMvc.perform(get("/processDefinition/getDefinitionXML").param("deploymentId", deploymentId(c, 1))
                .param("resourceName", c + ".bpmn").header("Authorization", auth)).andExpect(content().string(bpmn(c)));
        // The prefix doubles as the business key; the response body is the new instance id.
        String instanceId = mockMvc.perform(get("/processInst/getProcessInstId/" + prefix + "/" + a).header("Authorization", auth))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // The definition is looked up from a running instance id, not from a definition id.
        mockMvc.perform(get("/processDefinition/getDefinitions/" + instanceId).header("Authorization", auth))
                .andExpect(jsonPath("$.data.key").value(a)).andExpect(jsonPath("$.data.resourceName").value(a + ".bpmn"));
        mockMvc.perform(get("/processDefinition/getProcessDefineXML").param("processinstid", instanceId).header("Authorization", auth))
                .andExpect(content().string(bpmn(a)));

        // 删除部署连同其流程实例和配置；再删同一部署答“操作失败”
        for (String key : new String[]{a, b, c}) {
            String deploymentId = deploymentId(key, 1);
            // The first removal succeeds and a second removal of the same deployment answers 500.
            mockMvc.perform(get("/processDefinition/remove/" + deploymentId).header("Authorization", auth)).andExpect(jsonPath("$.code").value(200));
            mockMvc.perform(get("/processDefinition/remove/" + deploymentId).header("Authorization", auth)).andExpect(jsonPath("$.code").value(500));
        }
        // One query adds both counts, and LIKE prefix% covers all three keys, so 0 means no
        // configuration row of any of them remains.
        assertEquals(0, jdbcTemplate.queryForObject("select (select count(*) from activiti_task_info_config where procdef_key like ?)"
                + " + (select count(*) from activiti_form_info_config where procdef_key like ?)", Integer.class, prefix + "%", prefix + "%"));
        mockMvc.perform(get("/processDefinition/list").param("key", prefix).header("Authorization", auth)).andExpect(jsonPath("$.total").value(0));
    }

    @Test
    void newVersionCarriesOverNodeAndFormSettings() throws Exception {
        String auth = login("admin");
        String key = newKey();
        // This first deployment is version 1 of the key.
        mockMvc.perform(post("/processDefinition/addDeploymentByString").param("stringBPMN", bpmn(key)).header("Authorization", auth));
        // Custom settings are written onto the version 1 approve node and the form row, so the
        // version 2 deployment has something to copy.
        jdbcTemplate.update("update activiti_task_info_config set node_type = 'compete', node_url = 'u/approve', node_view_url = 'v/approve' "
                + "where procdef_key = ? and node_key = 'approve'", key);
        jdbcTemplate.update("update activiti_form_info_config set node_url = 'u/form', node_view_url = 'v/form' where procdef_key = ?", key);
        // Version 2 sends the flow that ended the process to a new archive task and adds flow f4
        // from archive to end, giving three user tasks.
        String v2 = bpmn(key).replace("targetRef=\"end\"", "targetRef=\"archive\"")
                .replace("<endEvent", "<userTask id=\"archive\" name=\"归档\" activiti:assignee=\"admin\"/>"
                        + "<sequenceFlow id=\"f4\" sourceRef=\"archive\" targetRef=\"end\"/><endEvent");
        mockMvc.perform(post("/processDefinition/addDeploymentByString").param("stringBPMN", v2).header("Authorization", auth));

        List<Map<String, Object>> nodes = jdbcTemplate.queryForList("select node_key, node_type, node_url, node_view_url, display_order "
                + "from activiti_task_info_config where procdef_key = ? and procdef_version = 2 order by display_order", key);
        assertEquals(3, nodes.size());
        // apply had no URL in version 1, so none is copied.
        assertEquals(null, nodes.get(0).get("node_url"));
        // The values follow the selected column order node_key, node_type, node_url,
        // node_view_url, display_order: approve keeps all three settings from version 1 at
        // position 2.
        assertEquals(Arrays.asList("approve", "compete", "u/approve", "v/approve", 2), new ArrayList<>(nodes.get(1).values()));
        assertEquals("archive", nodes.get(2).get("node_key"));
        // archive did not exist in version 1, so it starts without settings.
        assertEquals(null, nodes.get(2).get("node_type"));
        // concat joins both form URLs, so one string shows that the form settings reached version
        // 2.
        assertEquals("u/form|v/form", jdbcTemplate.queryForObject("select concat(node_url, '|', node_view_url) from activiti_form_info_config "
                + "where procdef_key = ? and procdef_version = 2", String.class, key));
        // Removes version 2 before version 1, then checks that no node row of the key remains.
        for (int version = 2; version >= 1; version--) {
            mockMvc.perform(get("/processDefinition/remove/" + deploymentId(key, version)).header("Authorization", auth));
        }
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from activiti_task_info_config where procdef_key = ?", Integer.class, key));
    }

    @Test
    void uploadReturnsTextWithoutDeployingAndRefusesEmptyFile() throws Exception {
        String auth = login("admin");
        String key = newKey();
        // The upload endpoint returns the file's text in data without deploying it, as the zero
        // count below shows.
        mockMvc.perform(multipart("/processDefinition/upload").file(new MockMultipartFile("processFile", key + ".bpmn", "text/xml",
                bpmn(key).getBytes(StandardCharsets.UTF_8))).header("Authorization", auth)).andExpect(jsonPath("$.data").value(bpmn(key)));
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from ACT_RE_PROCDEF where KEY_ = ?", Integer.class, key));
        // An empty file is refused with a message and is not read.
        mockMvc.perform(multipart("/processDefinition/upload").file(new MockMultipartFile("processFile", "empty.bpmn", "text/xml", new byte[0]))
                .header("Authorization", auth)).andExpect(jsonPath("$.msg").value("不允许上传空文件！"));
    }
}
