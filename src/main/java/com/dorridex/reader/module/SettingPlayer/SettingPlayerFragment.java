/*
 * Shows the video players found on the device and lets the user pick one as the preferred player.
 * Clicking a row saves that row's package and redraws every row so the checkbox moves. onInitViews
 * builds the adapter over the fragment's items list, shows loading and asks the presenter for the
 * first page. A separate button opens a share page through the dispatcher activity.
 */
package com.dorridex.reader.module.SettingPlayer;

import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.dorridex.reader.R;
import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.ListFragment;
import com.dorridex.reader.module.panshare.PanShareFragment;

public class

SettingPlayerFragment extends ListFragment<ResolveInfo, SettingPlayerPresenter>
        implements SettingPlayerContract.View {

    @OnClick(R.id.download_player)
    void downloadPlayer() {
        String title = getString(R.string.download_player);
        // The builder only sets a fixed share address before producing the argument bundle.
        Bundle args = new PanShareFragment.PanShareArgsBuilder()
                .setUrl("https://pan.baidu.com/s/1exampleLink")
                .getArgs();
        DispatcherActivity.start(activity, PanShareFragment.class, title, args);
    }


    @Override
    protected void injectDependencies() {
        // The presenter and other injected fields come through the fragment component.
        super.getFragmentComponent().injectSettingPlayerFragment(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // The adapter is attached before loading starts, so results from loadFirstPage always have a
        // list to fill.
        adapter = new SettingPlayerAdapter(context, items);
        rvContent.setAdapter(adapter);
        showLoading();
        adapter.setItemClickListener(new BaseCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes the same items list that the adapter draws from.
                ResolveInfo resolveInfo = items.get(position);
                String packageName = resolveInfo.activityInfo.packageName;
                SettingPlayerAdapter.savePreferredPlayer(context, packageName);
                // A full refresh is needed because both the previously checked row and the new one
                // change.
                adapter.notifyDataSetChanged();
            }
        });
        presenter.loadFirstPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_player;
    }
}
