/*
 * Pairs a path with Host entries; Host is a non-static inner class, so each one needs an enclosing
 * CdnList instance.
 */
package com.dorridex.reader.model.bean;

import java.util.ArrayList;

public class CdnList {
    public class Host {
        public String host;
    }
    public ArrayList<Host> list;
    public String path;
}
