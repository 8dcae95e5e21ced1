package com.zlw.qms.activiti.flow.service;

/**
 * Builds process definition files into zip archives returned as byte arrays, either all of them or
 * a chosen subset.
 */
public interface IProcessDefinitionExportService {

    // 导出所有的流程定义文件
    byte[] downloadBackupZip();
    // 根据文件Id 下载指定的流程定义文件
    byte[] downloadProcessinfoZip(String[] fileIdNames, Integer[] deploymentVersions, String[] deploymentKeys, String[] deploymentNames);
}
