/*
 * Holds the parsed response to saving a public share: a top-level status, a task id, results for
 * each path, and an extra block listing from/to path pairs. The three nested types only carry
 * values and are read through plain getters, with no logic of their own.
 */
package com.dorridex.reader.model.bean.panshare;

import java.util.List;

/**
 * 保存公开分享目录
 */
public class PublicShareSaveBean {
    private ExtraBean extra;
    private int errno;
    private long task_id;
    /**
     * Each item has its own path and errno next to the top-level errno, so a caller can read the
     * outcome path by path.
     */
    private List<TaskResultBean> info;

    public int getErrno() {
        return errno;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public List<TaskResultBean> getInfo() {
        return info;
    }

    public long getTask_id() {
        return task_id;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public void setInfo(List<TaskResultBean> info) {
        this.info = info;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public static class TaskResultBean {
        private String path;
        private int errno;

        public int getErrno() {
            return errno;
        }

        public String getPath() {
            return path;
        }

        public void setErrno(int errno) {
            this.errno = errno;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    public static class ExtraBean {
        /**
         * May be null when absent; each element pairs a source path (from) with a destination path
         * (to).
         */
        private List<TaskBean> list;

        public List<TaskBean> getList() {
            return list;
        }

        public void setList(List<TaskBean> list) {
            this.list = list;
        }

        public static class TaskBean {
            private String to;
            private String from;

            public String getFrom() {
                return from;
            }

            public String getTo() {
                return to;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public void setTo(String to) {
                this.to = to;
            }
        }
    }
}
