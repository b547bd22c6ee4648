/*
 * Exposes the three identifiers, named uk, msgid and fsid, that a share entry carries.
 */
package com.dorridex.reader.module.mbox.share;

public interface ShareItem {
	String getUk();
	String getMsgid();
	String getFsid();
}
