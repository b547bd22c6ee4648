package com.dorridex.reader.model.bean.task;

import java.util.Map;

/**
 * Reply of cloud_dl query_task: the status of each task, keyed by task id.
 */
public class TaskStatusBean {

    /**
     * Keyed by task id as a string; null when the reply has no task_info.
     */
    private Map<String, TaskInfoBean> task_info;

    public Map<String, TaskInfoBean> getTask_info() {
        return task_info;
    }

    public static class TaskInfoBean {
        private String task_name;
        /**
         * Both sizes are longs, so sizes past 2 GiB don't overflow.
         */
        private long file_size;
        private long finished_size;

        public String getTask_name() {
            return task_name;
        }

        public long getFile_size() {
            return file_size;
        }

        public long getFinished_size() {
            return finished_size;
        }
    }
}
