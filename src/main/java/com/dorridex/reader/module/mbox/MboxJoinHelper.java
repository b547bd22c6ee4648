/*
 * Pages my share groups and friends for the mbox list and manages a stored flag that records
 * joining the configured share group. Each page requests both lists at their own offsets, zips the
 * two replies into one list with groups first, and hands it to the view as a fresh list or an
 * append. The static members work without an instance. showJoinDialog sets the flag and calls
 * join, and join joins only when the flag is 1 and the config has a short code. refresh recomputes
 * the flag from the first page of my groups.
 */
package com.dorridex.reader.module.mbox;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.dorridex.reader.app.App;
import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.ConfigBean;
import com.dorridex.reader.model.bean.mbox.GroupListBean;
import com.dorridex.reader.model.bean.mbox.ShareGroupBean;
import com.dorridex.reader.module.ListContract;
import com.dorridex.reader.util.FormatUtils;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.DefaultSubscriber;
import com.dorridex.reader.widget.ProgressSubscriber;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists my share groups and friends for MboxFragment, and keeps the download gate: the pref
 * KEY_COMFIRM_INVITE_FRIEND is 1 once the user is in the group the config names by its short code.
 */
public class MboxJoinHelper extends RxPresenter<ListContract.ContractView<MboxItem>>
        implements ListContract.Presenter<ListContract.ContractView<MboxItem>> {
    private static final String KEY_COMFIRM_INVITE_FRIEND = "KEY_COMFIRM_INVITE_FRIEND";

    private CloudRepository repository;
    /**
     * Read once at construction; later requests keep using this value.
     */
    private String cookie;
    // Both lists page by offset: the next start is the previous start plus the entries received.
    private int groupStart;
    private int friendStart;
    /**
     * Per-list paging flags; loadMore reports more pages while either is still true.
     */
    private boolean groupsHasMore;
    private boolean friendsHasMore;

    public MboxJoinHelper(CloudRepository repository) {
        this.repository = repository;
        this.cookie = repository.getCookie();
    }

    @Override
    public void loadFirstPage() {
        // Both offsets and both flags are reset, so the next request starts each list from 0.
        groupStart = 0;
        friendStart = 0;
        groupsHasMore = true;
        friendsHasMore = true;
        loadPage(true);
    }

    @Override
    public boolean loadMore() {
        // Load more: the next page of whichever list still has one.
        if (!groupsHasMore && !friendsHasMore) {
            // false tells ListFragment to stop paging; true means a request for the remaining list
            // or lists was sent.
            return false;
        }
        loadPage(false);
        return true;
    }

    private void loadPage(final boolean firstPage) {
        // An exhausted list contributes an immediate empty list, so zip still gets one value from
        // each side.
        Flowable<List<MboxItem>> groups = !groupsHasMore ? Flowable.just(new ArrayList<>())
                : repository.listGroups(cookie, groupStart).map(bean -> {
                    List<MboxItem> list = new ArrayList<>();
                    // Cleared before the reply is read, so a failed or empty answer ends this
                    // list. For example, start 0 with 20 records and has_more 1 gives groupStart
                    // 20 and another page, while has_more 0 stops.
                    groupsHasMore = false;
                    if (bean.getErrno() == 0 && bean.getRecords() != null) {
                        list.addAll(bean.getRecords());
                        groupStart += list.size();
                        groupsHasMore = 1 == bean.getHas_more();
                    }
                    return list;
                });
        Flowable<List<MboxItem>> friends = !friendsHasMore ? Flowable.just(new ArrayList<>())
                : repository.listFriends(cookie, friendStart).map(bean -> {
                    List<MboxItem> list = new ArrayList<>();
                    // Same rules as the group reply, applied to the friend offset.
                    friendsHasMore = false;
                    if (bean.getErrno() == 0 && bean.getRecords() != null) {
                        list.addAll(bean.getRecords());
                        friendStart += list.size();
                        friendsHasMore = 1 == bean.getHas_more();
                    }
                    return list;
                });

        // Groups come before friends in each combined page; the group list is extended in place
        // and returned.
        addSubscribe(Flowable.zip(groups, friends, (g, f) -> {
            g.addAll(f);
            return g;
        }).compose(SchedulerTransformers.<List<MboxItem>>applySchedulers())
                .subscribeWith(new ProgressSubscriber<List<MboxItem>>(view) {
                    @Override
                    public void onNext(List<MboxItem> items) {
                        // The flag fixed at call time decides between replace and append, matching
                        // loadFirstPage and loadMore.
                        if (firstPage) {
                            view.showItems(items);
                        } else {
                            view.appendItems(items);
                        }
                    }
                }));
    }

    private static String groupShort() {
        ConfigBean config = App.getInstance().getConfig();
        // Null when no config is loaded, which callers treat like an empty code.
        return null == config ? null : config.s;
    }

    /**
     * Joins the config's group once the user has agreed to it in the dialog.
     */
    public static void join(CloudRepository repository) {
        String shortCode = groupShort();
        // Joins only when there is a short code and the flag reads 1; otherwise nothing is sent.
        if (TextUtils.isEmpty(shortCode)
                || 1 != FormatUtils.getInt(App.getInstance(), KEY_COMFIRM_INVITE_FRIEND)) {
            return;
        }
        // The result is not read, and the flag is not changed here.
        repository.joinGroup(repository.getCookie(), shortCode)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new DefaultSubscriber<>());
    }

    /**
     * Asks to join the group before a download; agreeing opens the gate and joins.
     */
    public static void showJoinDialog(Context context, CloudRepository repository) {
        ConfigBean config = App.getInstance().getConfig();
        // Falls back to a built-in message when the config has none.
        String msg = null == config ? null : config.getInviteMsg();
        new AlertDialog.Builder(context)
                .setMessage(TextUtils.isEmpty(msg) ? "加入分享群后即可下载" : msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The flag is stored before join so that join's check passes.
                    FormatUtils.putString(context, KEY_COMFIRM_INVITE_FRIEND, "1");
                    join(repository);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Sets the gate from my group list: open while the config's group is among my groups.
     */
    public static void refresh(CloudRepository repository) {
        String shortCode = groupShort();
        if (TextUtils.isEmpty(shortCode)) {
            return;
        }
        // Only the first page of groups, from offset 0, is checked.
        repository.listGroups(repository.getCookie(), 0)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new DefaultSubscriber<GroupListBean>() {
                    @Override
                    public void onNext(GroupListBean bean) {
                        // An error or empty reply leaves the stored flag as it was.
                        if (bean == null || bean.getErrno() != 0 || bean.getRecords() == null) {
                            return;
                        }
                        // Starts at 0 so the flag closes when the group is no longer among those
                        // listed.
                        String joined = "0";
                        for (ShareGroupBean group : bean.getRecords()) {
                            if (shortCode.equals(group.getInvite_short())) {
                                joined = "1";
                            }
                        }
                        FormatUtils.putString(App.getInstance(), KEY_COMFIRM_INVITE_FRIEND, joined);
                    }
                });
    }
}
