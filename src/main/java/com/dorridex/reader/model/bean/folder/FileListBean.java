/*
 * Public-field holder for a file listing: an errno, two lists of FileB entries and a small Thumbs
 * type carrying one URL. addMetaInfo stamps the same cookie, uk and name onto every entry of list
 * and leaves the entries of info as they are.
 */
package com.dorridex.reader.model.bean.folder;

import java.util.ArrayList;

public class FileListBean {

    public int errno;
    public ArrayList<FileB> list;
    public ArrayList<FileB> info;

    /**
     * Overwrites the three caller-supplied values on each FileB in list, so list must be non-null
     * before this is called.
     */
    public void addMetaInfo(String cookie, String uk, String name) {
        for (FileB f : list) {
            f.cookie = cookie;
            f.uk = uk;
            f.n = name;
        }
    }

    public class Thumbs {
        public String url2;
    }

    public static class FileB {
        public int category;// 文件类型
        public long fs_id;// 文件在云端的唯一标识ID
        public String md5;// 文件的md5值
        public String path;// 文件的绝对路径
        public String server_filename;// 文件名称
        public long server_mtime;// 文件在服务器修改时间
        public long size;// 文件大小，单位B
        public int isdir;// 是否是目录
        public Thumbs thumbs;

        /**
         * These three are not part of the listing entry itself; they are filled in afterwards by
         * addMetaInfo.
         */
        public String cookie;
        public String uk;
        public String n;
    }
}
