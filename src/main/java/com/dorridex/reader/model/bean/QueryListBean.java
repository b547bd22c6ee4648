/*
 * Generic wrapper holding only a results list of T, with no count.
 */
package com.dorridex.reader.model.bean;

import java.util.ArrayList;

public class QueryListBean<T> {
    public ArrayList<T> results;
}
