/*
 * Adds start_time, status and taskid to PanBaseBean's errno, message and request id; start_time is
 * an int here, while GarbageTaskQueryBean stores it as a String.
 */
package com.dorridex.reader.model.bean;

public class GarbageScanBean extends PanBaseBean {

    private int start_time;
    private String status;
    private String taskid;

    public int getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }
}
