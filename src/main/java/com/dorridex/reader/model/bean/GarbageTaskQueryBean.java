/*
 * Adds progress, start_time, status and taskid to PanBaseBean's error fields, with start_time held
 * as a String, unlike GarbageScanBean's int. The nested InfoBean holds stored and total file
 * counts and sizes as longs, but no field of the outer class refers to it, so code that needs it
 * must create or map it separately.
 */
package com.dorridex.reader.model.bean;

public class GarbageTaskQueryBean extends PanBaseBean {

    /**
     * progress is an int with no range check, so any value, negative ones included, is stored as
     * given.
     */
    private int progress;
    private String start_time;
    private String status;
    private String taskid;

    public int getProgress() {
        return progress;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public static class InfoBean {

        private long storedFileNum;
        private long storedSize;
        private long totalFileNum;
        private long totalSize;

        public long getStoredFileNum() {
            return storedFileNum;
        }

        public long getStoredSize() {
            return storedSize;
        }

        public long getTotalFileNum() {
            return totalFileNum;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public void setStoredFileNum(long storedFileNum) {
            this.storedFileNum = storedFileNum;
        }

        public void setStoredSize(long storedSize) {
            this.storedSize = storedSize;
        }

        public void setTotalFileNum(long totalFileNum) {
            this.totalFileNum = totalFileNum;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }
    }
}
