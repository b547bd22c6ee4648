/*
 * Public-field holder pairing a host with a path, with no behaviour of its own.
 */
package com.dorridex.reader.model.bean.folder;

public class FileLocateBean {
    public String host;
    public String path;
}
