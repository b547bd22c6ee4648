/*
 * Reuses FirendMsgBean for unread records, adding a timestamp to the inherited status.
 */
package com.dorridex.reader.model.bean.mbox;

import java.util.List;

public class FriendMsgUnreadBean extends BaseRequestBean {
    public List<FriendMsgListBean.RecordsBean.FirendMsgBean> records;
    public int timestamp;
}
