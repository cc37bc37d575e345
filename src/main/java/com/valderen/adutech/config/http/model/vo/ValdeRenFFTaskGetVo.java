package com.valderen.adutech.config.http.model.vo;

/** An H5 (fire-fly) task: its id, the page it opens, and how often it is to be and was completed. */
public class ValdeRenFFTaskGetVo {
    private String taskId;
    private int taskCount;
    private int taskCompleteCount;
    private String taskOpenUrl;

    public String getTaskId() {
        return taskId;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public int getTaskCompleteCount() {
        return taskCompleteCount;
    }

    public String getTaskOpenUrl() {
        return taskOpenUrl;
    }
}
