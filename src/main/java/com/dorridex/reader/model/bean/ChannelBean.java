/*
 * Describes a channel by name, tags and source entries; both classes override toString to return
 * name alone, so string conversion shows only that field.
 */
package com.dorridex.reader.model.bean;

import java.util.List;

public class ChannelBean {
    public String name;
    public List<String> tags;
    public List<ChannelSourceBean> sourceBeans;

    @Override
    public String toString() {
        return name;
    }

    public static class ChannelSourceBean {
        public String name;
        public String pCode;
        public String channelid;
        public String src;

        @Override
        public String toString() {
            return name;
        }
    }
}
