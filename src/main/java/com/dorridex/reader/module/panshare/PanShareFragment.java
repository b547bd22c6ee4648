/*
 * Shows one public share and acts on its entries, taking its adapter and list from
 * HotshareFragment and replacing that adapter with a PanshareAdapter that reports item menu
 * actions back here. A tap on a folder opens another PanShareFragment through DispatcherActivity,
 * passing the cookie, uk, share id, timestamp and sign that the presenter already holds, plus the
 * folder's path. A tap on a category 1 file asks the presenter to play it, and openVideo then
 * hands the path to playVideo. Saving and downloading go through the presenter, and their results
 * come back as messages on this screen.
 */
package com.dorridex.reader.module.panshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorridex.reader.R;
import com.dorridex.reader.app.StoragePaths;
import com.dorridex.reader.component.LocalVideoServer;
import com.dorridex.reader.model.bean.panshare.PublicShareInfoBean.ListBean;
import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.SettingPlayer.SettingPlayerAdapter;
import com.dorridex.reader.module.hotshare.HotshareFragment;
import com.dorridex.reader.util.ToastUtil;

import java.io.IOException;
import java.util.List;

/**
 * One public share, read from the same PAN_SHARE_* arguments as HotshareFragment: a folder opens in
 * a new screen of this kind, a video plays, and the item menu saves a file to my drive or downloads
 * it.
 */
public class PanShareFragment extends HotshareFragment implements PanshareAdapter.ItemActionListener {

    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectPanShareFragment(this);
    }

    @Override
    protected void onInitViews() {
        // The parent sets up the list first, so the adapter assigned here replaces the parent's
        // adapter both in the field and on the RecyclerView.
        super.onInitViews();
        PanshareAdapter<ListBean> panshareAdapter = new PanshareAdapter<>(context, items);
        panshareAdapter.setActionListener(this);
        panshareAdapter.setItemClickListener(openListener);
        adapter = panshareAdapter;
        rvContent.setAdapter(adapter);
    }

    private BaseCardAdapter.OnItemClickListener openListener = new BaseCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // A position past the end of the current items is ignored, so a click that comes after
            // the list was replaced by a shorter one does nothing.
            if (position >= items.size()) return;
            ListBean bean = items.get(position);
            if (bean.isdir()) {
                // The sub folder is listed remotely with what this share's first page gave.
                Bundle args = new Bundle();
                // Each value comes from this screen's presenter, so every deeper folder reuses the
                // same share credentials and only the path changes.
                args.putString("PAN_SHARE_COOKIE", presenter.cookie);
                args.putString("PAN_SHARE_UK", presenter.uk);
                args.putString("PAN_SHARE_ID", presenter.shareId);
                args.putString("PAN_SHARE_PATH", bean.getPath());
                args.putString("PAN_SHARE_TIMESTAMP", presenter.timestamp);
                args.putString("PAN_SHARE_SIGN", presenter.sign);
                // This flag marks the new screen as listing a sub folder rather than opening the
                // share from scratch.
                args.putBoolean("PAN_SHARE_LISTSUB", true);
                DispatcherActivity.start(activity, PanShareFragment.class, bean.getServer_filename(), args);
            } else if (bean.getCategory() == 1) {
                // Files of any other category do nothing on tap.
                presenter.playFromLink(bean.getFs_id());
            }
        }
    };

    @Override
    public void onDownload(int position) {
        ListBean bean = items.get(position);
        presenter.downloadFile(bean.getFs_id(), bean.getServer_filename());
    }

    @Override
    public void onSave(int position) {
        presenter.saveShare(items.get(position).getFs_id());
    }

    @Override
    public void onSaveSuccess(String fileId) {
        showMessage(activity, getString(R.string.save_success));
    }

    @Override
    public void showVerifyRequired() {
        showMessage(activity, getString(R.string.share_verify_required));
    }

    @Override
    public void openVideo(String filePath) {
        playVideo(context, filePath);
    }

    public void showShareMessage(String msg) {
        showMessage(activity, msg);
    }

    /**
     * Plays through LocalVideoServer: the playlist file as /p.m3u8, any other local file by its path,
     * in the player chosen in the player settings when there is one.
     */
    public static void playVideo(Context context, String path) {
        LocalVideoServer server = LocalVideoServer.getInstance();
        // The server is started only if it is not already running. If start throws, the error is
        // only printed and the intent below is still sent.
        if (!server.isAlive()) {
            try {
                server.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String url = StoragePaths.playlistFile.equals(path) ? "http://127.0.0.1:8086/p.m3u8"
                : "http://127.0.0.1:8086" + Uri.encode(path, "/");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        // An empty preference leaves the intent without a package, so the system picks the player.
        String player = SettingPlayerAdapter.loadPreferredPlayer(context);
        if (!TextUtils.isEmpty(player)) {
            intent.setPackage(player);
        }
        // Any failure to start the player, such as no app handling video, ends in a toast instead
        // of a crash.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(context.getString(R.string.play_fail));
        }
    }

    /**
     * The lookup uses the list's own indexOf, so it matches by equals and returns -1 when the item
     * is absent.
     */
    public static int indexOf(List<?> list, Object item) {
        return list.indexOf(item);
    }

    public static class PanShareArgsBuilder {
        /**
         * Each builder owns one Bundle. getArgs returns that same Bundle, so setters called
         * afterwards still change it.
         */
        private Bundle args = new Bundle();

        public PanShareArgsBuilder setName(String name) {
            args.putString("PAN_SHARE_NAME", name);
            return this;
        }

        public PanShareArgsBuilder setUrl(String url) {
            args.putString("PAN_SHARE_URL", url);
            return this;
        }

        public Bundle getArgs() {
            return args;
        }
    }
}
