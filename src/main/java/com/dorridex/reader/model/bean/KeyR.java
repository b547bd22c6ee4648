/*
 * Wraps a results list of KeyRItem records, each a set of public fields with no logic; c starts at
 * zero, and m and mp start false.
 */
package com.dorridex.reader.model.bean;

import java.util.ArrayList;

public class KeyR {
    public ArrayList<KeyRItem> results;
    public static class KeyRItem {

        public String objectId;
        public String updatedAt;
        public String cu;
        public String uuid;
        public String k;
        public String p;
        public String s;
        public int c;
        public boolean m;
        public boolean mp;
    }
}
