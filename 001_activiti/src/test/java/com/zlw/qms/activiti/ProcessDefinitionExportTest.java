/*
 * Checks the two export endpoints for process definitions: a zip of chosen definitions and a
 * backup zip of all of them. Two definitions are deployed from the shared template, and one form
 * setting is changed so its value can be found in the exported JSON. Each download is unpacked by
 * unzip into a map from entry name to text, and the checks look entries up by the key_V<version>
 * naming. The deployments are removed at the end through the normal endpoint.
 */
package com.zlw.qms.activiti;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 流程定义导出：所选定义的 zip 与全部定义的备份 zip，各含 key_V版本.bpmn 和节点/表单配置 .json
 */
class ProcessDefinitionExportTest extends BaseActivitiTest {

    /**
     * Reads every entry into a name-to-text map as UTF-8; readAllBytes on a ZipInputStream stops
     * at the end of the current entry, so each value holds one file. A repeated entry name would
     * keep only the last text.
     */
    private static Map<String, String> unzip(byte[] data) throws Exception {
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }

    @Test
    void exportChosenAndBackupZips() throws Exception {
        String auth = login("admin");
        String a = ProcessDefinitionTest.newKey(), b = ProcessDefinitionTest.newKey();
        for (String key : new String[]{a, b}) {
            mockMvc.perform(post("/processDefinition/addDeploymentByString").param("stringBPMN", ProcessDefinitionTest.bpmn(key))
                    .header("Authorization", auth));
        }
        String[] deploymentIds = new String[2];
        for (int i = 0; i < 2; i++) {
            deploymentIds[i] = jdbcTemplate.queryForObject("select DEPLOYMENT_ID_ from ACT_RE_PROCDEF where KEY_ = ?", String.class, i == 0 ? a : b);
        }
        jdbcTemplate.update("update activiti_form_info_config set node_view_url = 'v/form' where procdef_key = ?", a);
        // The request uses parallel arrays, so index 0 of keys, versions, deploymentIds and
        // resourceNames all describe definition a; the version is 1 because each key was deployed
        // once.
        String body = String.format("{\"keys\":[\"%s\",\"%s\"],\"versions\":[1,1],\"deploymentIds\":[\"%s\",\"%s\"],"
                + "\"resourceNames\":[\"%s.bpmn\",\"%s.bpmn\"]}", a, b, deploymentIds[0], deploymentIds[1], a, b);
        byte[] chosen = mockMvc.perform(post("/processDefinitionExport/exportProcessinfoZip").contentType(MediaType.APPLICATION_JSON)
                .content(body).header("Authorization", auth)).andReturn().getResponse().getContentAsByteArray();
        Map<String, String> entries = unzip(chosen);
        // Four entries means two definitions, each with one .bpmn and one .json.
        assertEquals(4, entries.size());
        // The exported BPMN must equal the deployed text exactly.
        assertEquals(ProcessDefinitionTest.bpmn(a), entries.get(a + "_V1.bpmn"));
        assertTrue(entries.get(a + "_V1.json").contains("\"nodeViewUrl\":\"v/form\""));
        assertTrue(entries.get(b + "_V1.json").contains("\"nodeKey\":\"approve\""));

        byte[] backup = mockMvc.perform(get("/processDefinitionExport/exportBackupZip").header("Authorization", auth))
                .andReturn().getResponse().getContentAsByteArray();
        entries = unzip(backup);
        // The backup holds every deployed definition, so only these names are required instead of
        // an exact size; qms_circulate_V1.bpmn is expected to be deployed already in the test
        // database.
        assertTrue(entries.keySet().containsAll(java.util.List.of(a + "_V1.bpmn", a + "_V1.json", b + "_V1.bpmn", "qms_circulate_V1.bpmn")));

        for (String deploymentId : deploymentIds) {
            mockMvc.perform(get("/processDefinition/remove/" + deploymentId).header("Authorization", auth));
        }
    }
}
