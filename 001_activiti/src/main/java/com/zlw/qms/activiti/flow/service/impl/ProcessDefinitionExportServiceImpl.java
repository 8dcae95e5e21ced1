/*
 * Builds an in-memory zip of Activiti process definitions. It exports either every deployed
 * definition except those keyed "process_leave", or a caller-chosen set given as parallel arrays.
 * For each definition, generatorCode copies the deployed BPMN resource into a
 * "<key>_V<version>.bpmn" entry, and generatorinfo serializes that deployment's task and form
 * configuration into a matching ".json" entry. Both pass their text to addZip, which writes one
 * entry to the shared ZipOutputStream. An IOException on one entry is logged and the export goes
 * on to the next definition.
 */
package com.zlw.qms.activiti.flow.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zlw.qms.activiti.configuration.domain.ActivitiFormInfoConfig;
import com.zlw.qms.activiti.configuration.domain.ActivitiTaskInfoConfig;
import com.zlw.qms.activiti.configuration.service.IActivitiFormInfoConfigService;
import com.zlw.qms.activiti.configuration.service.IActivitiTaskInfoConfigService;
import com.zlw.qms.activiti.flow.service.IProcessDefinitionExportService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.repository.ProcessDefinitionQuery;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProcessDefinitionExportServiceImpl implements IProcessDefinitionExportService {

    private static final Logger log = LoggerFactory.getLogger(ProcessDefinitionExportServiceImpl.class);
    @Autowired
    private RepositoryService repositoryService;
    @Autowired
    private IActivitiTaskInfoConfigService activitiTaskInfoConfigService;
    @Autowired
    private IActivitiFormInfoConfigService activitiFormInfoConfigService;

    @Override
    public byte[] downloadBackupZip() {
        // desc() applies to the last ordering, so entries come out by definition id ascending and,
        // within that, version descending.
        ProcessDefinitionQuery processDefinitionQuery = repositoryService.createProcessDefinitionQuery().orderByProcessDefinitionId().orderByProcessDefinitionVersion().desc();
        List<ProcessDefinition> processDefinitions = processDefinitionQuery.list().stream().filter(t -> !t.getKey().equals("process_leave")).collect(Collectors.toList());
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(outputStream);
        processDefinitions.forEach(pro -> {
            generatorCode(pro.getDeploymentId(), pro.getResourceName(), pro.getKey(), pro.getVersion(), zip);
            generatorinfo(pro.getDeploymentId(), pro.getResourceName(), pro.getKey(), pro.getVersion(), zip);
        });
        // Closing the zip writes the archive's central directory, so it must happen before
        // toByteArray or the bytes are not a complete zip.
        IOUtils.closeQuietly(zip);
        return outputStream.toByteArray();

    }

    @Override
    public byte[] downloadProcessinfoZip(String[] keys, Integer[] versions, String[] deploymentIds, String[] resourceNames) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(outputStream);
        // The four arrays are read by the same index, so each must be at least as long as
        // deploymentIds, and each versions element is unboxed to int. A repeated key and version
        // pair makes putNextEntry throw ZipException, which the helpers catch and log, so only the
        // first such entry is kept.
        for (int i = 0; i < deploymentIds.length; i++) {
            generatorCode(deploymentIds[i], resourceNames[i], keys[i], versions[i], zip);
            generatorinfo(deploymentIds[i], resourceNames[i], keys[i], versions[i], zip);
        }
        IOUtils.closeQuietly(zip);
        return outputStream.toByteArray();
    }

    /**
     * 生成流程的配置信息
     *
     * @param deploymentId 流程部署ID
     * @param resourceName 资源名
     * @param key          流程key
     * @param version      流程版本号
     * @param zip          zip包
     */
    private void generatorinfo(String deploymentId, String resourceName, String key, int version, ZipOutputStream zip) {
        // The task configuration lookup is filtered only by deployment id, so every task config of
        // that deployment is exported.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("deploymentId", deploymentId);
        List<ActivitiTaskInfoConfig> taskInfoConfigs = activitiTaskInfoConfigService.getTaskInfoConfigList(map);
        JSONObject json = new JSONObject();
        JSONArray taskInfoJSONs = new JSONArray();
        // A null result still produces an empty "taskInfo" array rather than omitting the field.
        if (null != taskInfoConfigs) {
            taskInfoConfigs.forEach(taskinfo -> taskInfoJSONs.add(JSONObject.toJSON(taskinfo)));
        }
        ActivitiFormInfoConfig formConfig = activitiFormInfoConfigService.getFormInfoConfig(deploymentId);
        json.put("formInfo", JSONObject.toJSON(formConfig));
        json.put("taskInfo", taskInfoJSONs);
        try {
            Writer writerTask = new StringWriter();
            writerTask.write(json.toJSONString());
            // For example, key "purchase" at version 3 yields the entry "purchase_V3.json",
            // pairing with "purchase_V3.bpmn" from generatorCode.
            addZip(writerTask, zip, key + "_V" + version + ".json");
        } catch (IOException e) {
            log.error("生成流程配置信息JSON失败：" + resourceName, e);
        }
    }

    /**
     * 生成流程的xml
     *
     * @param resourceName 资源名
     * @param deploymentId 流程部署ID
     * @param key          流程key
     * @param version      流程版本号
     * @param zip          zip包
     */
    private void generatorCode(String deploymentId, String resourceName, String key, int version, ZipOutputStream zip) {
        InputStream inputStream = null;
        Reader reader = null;
        // The resource is decoded as UTF-8 in 1024-char chunks and accumulated whole in a
        // StringWriter before anything is written to the zip.
        char[] buffer = new char[1024];
        try {
            inputStream = repositoryService.getResourceAsStream(deploymentId, resourceName);
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            Writer writer = new StringWriter();
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            addZip(writer, zip, key + "_V" + version + ".bpmn");
        } catch (IOException e) {
            log.error("生成流程定义xml失败：" + resourceName, e);

        } finally {
            // Closing the reader also closes the wrapped stream, so the second close is a harmless
            // repeat that covers the case where the reader was never created.
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * zip添加文件流
     *
     * @param w    writer
     * @param zip  zip包
     * @param name 名称
     * @throws IOException
     */
    private void addZip(Writer w, ZipOutputStream zip, String name) throws IOException {
        // Each entry must be closed before the next putNextEntry, which is why this method opens
        // and closes exactly one entry per call.
        zip.putNextEntry(new ZipEntry(name));
        // The text is re-encoded as UTF-8, matching the charset used when the BPMN resource was
        // read.
        IOUtils.write(w.toString(), zip, "UTF-8");
        IOUtils.closeQuietly(w);
        zip.flush();
        zip.closeEntry();
    }


}
