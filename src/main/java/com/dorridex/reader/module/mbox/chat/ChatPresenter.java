/*
 * Loads and sends messages for one conversation, either a group mailbox selected by mboxGid or a
 * single friend given by panShareUk and panShareName. Pages come from the repository; each result
 * is sorted newest first and handed to the view, and the cursor and hasMore values from the
 * response decide whether loadMore can fetch another page. The loadingMore flag chooses between
 * replacing the list and appending to it. The setters must be called before loadFirstPage, since
 * every request reads these fields.
 */
package com.dorridex.reader.module.mbox.chat;

import android.text.TextUtils;

import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.mbox.FriendMsgListBean;
import com.dorridex.reader.model.bean.mbox.MsgListBean;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.ProgressSubscriber;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatPresenter extends RxPresenter<ChatContract.ChatView> implements ChatContract.ChatPresenterContract {
    private CloudRepository repository;

    private String mboxGid;
    private String panShareUk;
    private String panShareName;

    /**
     * Starts as the repository's cookie; setFolderCookie overrides it.
     */
    private String folderCookie;
    /**
     * Paging position taken from the last response; null for the first page and after a response
     * that could not be read.
     */
    private String cursor;
    /**
     * Set by loadMore and cleared only by loadFirstPage, so every load after the first loadMore
     * appends.
     */
    private boolean loadingMore;
    private boolean hasMore;

    private static final String TAG = ChatPresenter.class.getName();

    public ChatPresenter(CloudRepository repository) {
        this.repository = repository;
        this.folderCookie = repository.getCookie();
    }

    private void renderMessages(List<ChatMessage> messageList) {
        // A null list becomes empty, so the view always receives a list.
        if (messageList == null) messageList = new ArrayList<>();
        if (!loadingMore) {
            view.showItems(messageList);
        } else {
            view.appendItems(messageList);
        }
    }

    private boolean hasMoreMessages() {
        return hasMore;
    }

    private void loadMessages() {
        // a group mailbox is addressed by its gid, otherwise the chat is with a single friend
        if (!TextUtils.isEmpty(mboxGid)) {
            loadMboxMessages();
        } else {
            loadFriendMessages();
        }
    }

    private void loadMboxMessages() {
        String time = cursor;
        // The mailbox request needs a time; with no cursor the current time in milliseconds is
        // used, so the first page starts from now.
        if (TextUtils.isEmpty(time)) time = "" + System.currentTimeMillis();
        addSubscribe(repository.getMboxMessages(folderCookie, mboxGid, time).compose(SchedulerTransformers.applySchedulers()).subscribeWith(new ProgressSubscriber<MsgListBean>(null) {
            @Override
            public void onNext(MsgListBean msgList) {
                // Both are reset before parsing, so a response with an error code or missing
                // records ends paging.
                cursor = null;
                hasMore = false;
                if (msgList != null && msgList.getErrno() == 0 && msgList.getRecords() != null && msgList.getRecords().getMsg_list() != null) {
                    List<ChatMessage> messages = new ArrayList<>(msgList.getRecords().getMsg_list().size());
                    messages.addAll(msgList.getRecords().getMsg_list());
                    sortByTime(messages);
                    renderMessages(messages);
                    // last_msg_time becomes the next request's time, e.g. 12345 gives "12345";
                    // has_more must equal 1 to allow another page.
                    cursor = "" + msgList.getLast_msg_time();
                    hasMore = 1 == msgList.getHas_more();
                } else {
                    renderMessages(null);
                }
            }
        }));
    }

    private void loadFriendMessages() {
        // Unlike the mailbox branch, the cursor is passed as is, even when null.
        addSubscribe(repository.getFriendMessages(folderCookie, panShareUk, cursor)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<FriendMsgListBean>(null) {
                    @Override
                    public void onNext(FriendMsgListBean msgList) {
                        cursor = null;
                        hasMore = false;
                        if (msgList != null && msgList.getErrno() == 0 && msgList.getRecords() != null && msgList.getRecords().getList() != null) {
                            List<ChatMessage> messages = new ArrayList<>(msgList.getRecords().getList().size());
                            messages.addAll(msgList.getRecords().getList());
                            sortByTime(messages);
                            renderMessages(messages);
                            // The friend response carries its own cursor string and has_more flag
                            // inside records.
                            cursor = msgList.getRecords().getCursor();
                            hasMore = 1 == msgList.getRecords().getHas_more();
                        } else {
                            renderMessages(null);
                        }
                    }
                }));
    }

    @Override
    public void attachView(ChatContract.ChatView view) {
        super.attachView(view);
    }

    /**
     * The result string is ignored; sending does not reload or change the list.
     */
    public void sendMessage(String msg) {
        addSubscribe(createSendRequest(msg)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<String>(view) {
                    @Override
                    public void onNext(String bean) {
                    }
                }));
    }

    // newest first
    public void sortByTime(List<ChatMessage> messages) {
        Collections.sort(messages, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage message, ChatMessage t1) {
                // The arguments are swapped, so larger times sort first: times 5 and 9 come out as
                // 9, 5.
                return t1.getTime().compareTo(message.getTime());
            }
        });
    }

    /**
     * Chooses the same branch as loadMessages: mboxGid when set, otherwise the friend identifiers.
     */
    public Flowable<String> createSendRequest(String msg) {
        if (!TextUtils.isEmpty(mboxGid)) {
            return repository.sendMboxMessage(folderCookie, msg, mboxGid);
        } else {
            return repository.sendFriendMessage(folderCookie, msg, panShareUk, panShareName);
        }
    }

    @Override
    public void loadFirstPage() {
        // Clearing the cursor restarts paging, and loadingMore false makes the result replace the
        // list.
        cursor = null;
        loadingMore = false;
        loadMessages();
    }

    /**
     * As with sendMessage, the response is not used.
     */
    public void sendFile(final String fileId) {
        addSubscribe(createSendFileRequest(fileId).compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<String>(view) {
                    @Override
                    public void onNext(String bean) {
                    }
                }));
    }

    @Override
    public boolean loadMore() {
        // Loads the next page when one exists. It returns whether a load started.
        if (hasMoreMessages()) {
            loadingMore = true;
            loadMessages();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The request sends the file the fragment picked, by its id.
     */
    public Flowable<String> createSendFileRequest(final String fileId) {
        if (!TextUtils.isEmpty(mboxGid)) {
            return repository.sendMboxFile(folderCookie, fileId, mboxGid);
        } else {
            return repository.sendFriendFile(folderCookie, fileId, panShareUk, panShareName);
        }
    }

    public void setFolderCookie(String folderCookie) {
        this.folderCookie = folderCookie;
    }

    public void setMboxGid(String mboxGid) {
        this.mboxGid = mboxGid;
    }

    public void setPanShareUk(String panShareUk) {
        this.panShareUk = panShareUk;
    }

    public void setPanShareName(String panShareName) {
        this.panShareName = panShareName;
    }
}
