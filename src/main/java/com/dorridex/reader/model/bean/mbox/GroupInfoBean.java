/*
 * Has no fields, so replies typed as this carry nothing readable.
 */
package com.dorridex.reader.model.bean.mbox;

public class GroupInfoBean {
}
