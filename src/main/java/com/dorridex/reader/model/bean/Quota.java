/*
 * Holds total and used figures plus an errno; Account refers to it through q.
 */
package com.dorridex.reader.model.bean;

public class Quota {
    public long total;
    public long used;
    public int errno;
}
