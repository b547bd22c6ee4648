/*
 * Shows the user's share records using PanshareAdapter over the fragment's items list. Tapping a
 * row opens PanShareFragment through DispatcherActivity, passing the record's short link, plus its
 * password if one is set, with the file name as the title. A context menu on a row offers to
 * cancel the share, which sends the record's share id to the presenter. The row position is read
 * from the view's tag.
 */
package com.dorridex.reader.module.share;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;

import com.dorridex.reader.model.bean.panshare.ShareRecordBean;
import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.ListFragment;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.panshare.PanshareAdapter;

public class ShareRecordFragment extends ListFragment<ShareRecordBean.ListBean, SharePresenter> implements ShareContract.View {

    private static final String TAG = ShareRecordFragment.class.getName();

    BaseCardAdapter.OnItemClickListener itemClickListener = new BaseCardAdapter.OnItemClickListener(){

        @Override
        public void onItemClick(int position, View v) {
            // Taps on a position past the end of the list are ignored.
            if(position >= items.size()){
                return;
            }
            ShareRecordBean.ListBean bean = items.get(position);
            String link = bean.getShortlink();
            if(!TextUtils.isEmpty(bean.getPasswd())){
                // With short link L and password abcd the passed text becomes "L 密码: abcd".
                link += " 密码: " + bean.getPasswd();
            }
            DispatcherActivity.start(activity, PanShareFragment.class, bean.getServer_filename(),
                    new PanShareFragment.PanShareArgsBuilder().setUrl(link).getArgs());
        }
    };

    View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

            // The view's tag is read as the row's position. A tag past the end of the list adds no
            // menu item.
            if((int)v.getTag()  >= items.size()){
                return;
            }
            menu.add(0, 1, 1, "取消分享").setActionView(v).setOnMenuItemClickListener(item -> {
                // The position is read again when the item is clicked and checked once more,
                // because the list can change while the menu is open.
                int pos = (int) item.getActionView().getTag();
                if (pos >= items.size()) {
                    return false;
                }
                ShareRecordBean.ListBean bean = items.get(pos);
                presenter.cancelShare("" + bean.getShareId());

                return true;
            });
        }
    };

    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectShareRecordFragment(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        adapter = new PanshareAdapter<ShareRecordBean.ListBean>(context, this.items);
        rvContent.setAdapter(adapter);
        showLoading();
        // loadFirstPage() resets to the first page and starts loading; the loading indicator is shown
        // first so it covers that request.
        presenter.loadFirstPage();

        // Both listeners are set on the adapter right after the first-page request, before any
        // response can fill the list.
        adapter.setItemClickListener(itemClickListener);
        ((PanshareAdapter<ShareRecordBean.ListBean>)(this.adapter)).setContextMenuListener(contextMenuListener);
    }
}
