/*
 * Holds one page of the task list: a total count and task entries that each carry only a task id,
 * kept as a String.
 */
package com.dorridex.reader.model.bean.task;

import java.util.List;

/**
 * Reply of cloud_dl list_task.
 */
public class TaskListBean {

    private int total;
    private List<TaskInfoBean> task_info;

    public int getTotal() {
        return total;
    }

    public List<TaskInfoBean> getTask_info() {
        return task_info;
    }

    public static class TaskInfoBean {
        private String task_id;

        public String getTask_id() {
            return task_id;
        }
    }
}
