/*
 * Holds a torrent's details in two levels: torrent_info, with a sha1 and a list of file entries,
 * and each entry carries only a file name.
 */
package com.dorridex.reader.model.bean.task;

import java.util.List;

/**
 * Reply of cloud_dl query_sinfo: the files inside a torrent.
 */
public class SInfoBean {

    private TorrentInfoBean torrent_info;

    public TorrentInfoBean getTorrent_info() {
        return torrent_info;
    }

    public static class TorrentInfoBean {
        private String sha1;
        private List<FileInfoBean> file_info;

        public String getSha1() {
            return sha1;
        }

        /**
         * Returns the list itself, not a copy; it is null when the reply never set it.
         */
        public List<FileInfoBean> getFile_info() {
            return file_info;
        }
    }

    public static class FileInfoBean {
        private String file_name;

        public String getFile_name() {
            return file_name;
        }
    }
}
