/*
 * Carries n, total and used as plain public fields with no logic.
 */
package com.dorridex.reader.model.bean;

public class AccountUpdate {
    public String n;
    public long total;
    public long used;
}
