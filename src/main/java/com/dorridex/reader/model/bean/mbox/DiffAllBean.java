/*
 * Groups two nested results, mbox and sf, under the BaseRequestBean status; each nested part
 * carries its own errno, so the outer isSuccess says nothing about them.
 */
package com.dorridex.reader.model.bean.mbox;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiffAllBean extends BaseRequestBean {
    public MboxBean mbox;
    public SfBean sf;

    public static class MboxBean {
        /**
         * Gson maps the errno key onto errnoX.
         */
        @SerializedName("errno")
        public int errnoX;
        public int single_msg_read;
        public int group_list_read;
        public int timestamp;
        public int query_period;
        @SerializedName("request_id")
        public long request_idX;
        public List<String> group_msg_read;
    }

    public static class SfBean {
        @SerializedName("errno")
        public int errnoX;
        public List<?> list;
    }
}
