package com.dorridex.reader.module.pdd;

import android.view.View;

import com.dorridex.reader.model.bean.panshare.PublicShareListBean;
import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.ListFragment;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.panshare.PanshareAdapter;

/**
 * A share author's page, opened from a search result with the author's uk in arg "ID" and the
 * author's name as title: the author's public shares; a tap opens one.
 */
public class PddFragment extends ListFragment<PublicShareListBean.RecordsBean, PddPresenter> {

    BaseCardAdapter.OnItemClickListener itemClickListener = new BaseCardAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position, View v) {
            // A stale position after the list was replaced with fewer items is ignored.
            if (position >= items.size()) {
                return;
            }
            PublicShareListBean.RecordsBean bean = items.get(position);
            // The share is opened by its public link, built from the record's short URL, with the
            // share's title as the screen title.
            DispatcherActivity.start(activity, PanShareFragment.class, bean.getTitle(),
                    new PanShareFragment.PanShareArgsBuilder()
                            .setUrl("https://pan.baidu.com/s/" + bean.getShorturl()).getArgs());
        }
    };

    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectPddFragment(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        adapter = new PanshareAdapter<PublicShareListBean.RecordsBean>(context, this.items);
        rvContent.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);
        // setUk must come before loadFirstPage, because the request reads uk. A missing ID
        // argument sends null.
        presenter.setUk(getArguments().getString("ID"));
        presenter.loadFirstPage();
    }
}
