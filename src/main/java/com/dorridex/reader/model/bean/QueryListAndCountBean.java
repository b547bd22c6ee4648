/*
 * Generic wrapper pairing a results list of T with a separate count.
 */
package com.dorridex.reader.model.bean;

import java.util.ArrayList;

public class QueryListAndCountBean<T> {
    public long count;
    public ArrayList<T> results;
}
