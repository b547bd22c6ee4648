/*
 * Finds the installed activities that can open video and hands the list to the attached view.
 * loadFirstPage runs the query inside a Flowable that uses the schedulers from
 * SchedulerTransformers.applySchedulers. The subscription is kept through addSubscribe. loadMore
 * always returns false, so the list is a single page. The package manager comes from the
 * application instance, not from the view.
 */
package com.dorridex.reader.module.SettingPlayer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.dorridex.reader.app.App;
import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.ProgressSubscriber;

import io.reactivex.Flowable;

import java.util.List;

import javax.inject.Inject;

public class SettingPlayerPresenter extends RxPresenter<SettingPlayerContract.View>
        implements SettingPlayerContract.Presenter {
    private static final String TAG = SettingPlayerPresenter.class.getName();

    private PackageManager packageManager;

    public CloudRepository dataManager;

    @Inject
    SettingPlayerPresenter(CloudRepository dataManager) {
        this.dataManager = dataManager;
        this.packageManager = App.getInstance().getPackageManager();
    }

    @Override
    public boolean loadMore() {
        return false;
    }

    @Override
    public void attachView(SettingPlayerContract.View view) {
        super.attachView(view);
    }

    @Override
    public void loadFirstPage() {
        loadPlayers();
    }


    private Flowable<List<ResolveInfo>> queryVideoPlayers(Integer integer) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file-scheme URI with a video MIME type matches players that declare they open local
        // video.
        intent.setDataAndType(Uri.parse("file://"), "video/*");
        int flag = PackageManager.MATCH_DEFAULT_ONLY;
        // On API 23 and later, MATCH_ALL turns off the platform's result filtering, so more apps
        // can be listed than with MATCH_DEFAULT_ONLY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){ //6.0+
            flag = PackageManager.MATCH_ALL;
        }
        List<ResolveInfo> items = packageManager.queryIntentActivities(intent, flag);
        // An empty list is emitted as well, so the view still receives a result when no player
        // exists.
        return Flowable.just(items);
    }

    private void loadPlayers() {

        // Starting from a single dummy value puts the query inside the chain, so it runs only on
        // subscription, under whatever schedulers applySchedulers sets.
        addSubscribe(Flowable
            .just(1)
            .flatMap(integer -> {
                return queryVideoPlayers(integer);
            })
            .compose(SchedulerTransformers.applySchedulers())
            .subscribeWith(new ProgressSubscriber<List<ResolveInfo>>(view) {
                public void showPlayers(List<ResolveInfo> resolveInfos) {
                    // The view may have been detached before the query finishes, so the result is
                    // dropped in that case.
                    if (SettingPlayerPresenter.this.view != null) {
                        SettingPlayerPresenter.this.view.showItems(resolveInfos);
                    }
                }

                @Override
                public void onNext(List<ResolveInfo> resolveInfos) {

                    showPlayers(resolveInfos);
                }
            }));

    }

}
