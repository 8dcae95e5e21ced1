/*
 * Holds the data for one view of a workflow's history: the list of past reviewers, the form
 * entries filled in along the way, the current step, and two flags saying whether the flow has
 * ended and whether this is a read-only record view. A caller fills it through the setters and
 * reads it back through the getters, with no checks or defaults beyond Java's.
 */
package com.zlw.qms.activiti.flow.domain;

import com.zlw.qms.activiti.flow.domain.dto.CurrentDataDTO;
import com.zlw.qms.activiti.flow.domain.dto.HistoryDataDTO;
import com.zlw.qms.activiti.flow.domain.dto.HistoryFormDataDTO;

import java.util.List;

/**
 * 返回历史审核人列表对象
 */
public class HistoryDataM {
    /*审核人列表信息*/
    private List<HistoryDataDTO> historyDataDTOS;
    /*表单填写信息*/
    private List<HistoryFormDataDTO> historyFormDataDTOS;
    /*当前环节信息*/
    private CurrentDataDTO currentDataDTO;
    /*流程是否结束*/
    private boolean isOver;
    /*是否为记录查看*/
    private boolean isView;

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up here too; it
     * is null until set.
     */
    public List<HistoryDataDTO> getHistoryDataDTOS() {
        return historyDataDTOS;
    }

    public void setHistoryDataDTOS(List<HistoryDataDTO> historyDataDTOS) {
        this.historyDataDTOS = historyDataDTOS;
    }

    public List<HistoryFormDataDTO> getHistoryFormDataDTOS() {
        return historyFormDataDTOS;
    }

    public void setHistoryFormDataDTOS(List<HistoryFormDataDTO> historyFormDataDTOS) {
        this.historyFormDataDTOS = historyFormDataDTOS;
    }

    public CurrentDataDTO getCurrentDataDTO() {
        return currentDataDTO;
    }

    public void setCurrentDataDTO(CurrentDataDTO currentDataDTO) {
        this.currentDataDTO = currentDataDTO;
    }

    /**
     * The getter and setter for the isOver field are named isOver and setOver. Both flags default
     * to false until set.
     */
    public boolean isOver() {
        return isOver;
    }

    public void setOver(boolean over) {
        isOver = over;
    }

    public boolean isView() {
        return isView;
    }

    public void setView(boolean view) {
        isView = view;
    }
}
