/*
 * Mbox list screen: after ListFragment's setup it installs an MboxAdapter over the shared items,
 * shows the loading dialog and asks MboxJoinHelper for the first page. A tap opens
 * SharePanelFragment in DispatcherActivity, titled with the item's name.
 */
package com.dorridex.reader.module.mbox;

import android.os.Bundle;
import android.view.View;

import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.ListFragment;
import com.dorridex.reader.module.mbox.share.SharePanelFragment;

/**
 * My share groups and friends; a tap opens the shares of that group or friend.
 */
public class MboxFragment extends ListFragment<MboxItem, MboxJoinHelper> {

    BaseCardAdapter.OnItemClickListener itemClickListener = new BaseCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            // A stale position past the end of the list is dropped instead of throwing from
            // items.get.
            if (position >= items.size())
                return;
            MboxItem item = items.get(position);
            // A group is opened by its gid, a friend by its uk.
            Bundle bundle = new Bundle();
            if (item.isGroup()) {
                // The key tells the share panel which kind of id it got: MBOX_GID for a group,
                // PAN_SHARE_UK for a friend.
                bundle.putString("MBOX_GID", item.getId());
            } else {
                bundle.putString("PAN_SHARE_UK", item.getId());
            }
            DispatcherActivity.start(activity, SharePanelFragment.class, item.getName(), bundle);
        }
    };

    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectMboxFragment(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        adapter = new MboxAdapter(context, items);
        rvContent.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);
        showLoading();
        presenter.loadFirstPage();
    }
}
