/*
 * Holds the new task's id and a flag that reads true only when rapid_download is 1.
 */
package com.dorridex.reader.model.bean.task;

/**
 * Reply of cloud_dl add_task.
 */
public class AddTaskBean {

    private long task_id;
    private int rapid_download;

    public long getTask_id() {
        return task_id;
    }

    public boolean isRapid_download() {
        return rapid_download == 1;
    }
}
