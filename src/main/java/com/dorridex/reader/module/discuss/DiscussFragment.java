/*
 * Chat screen fragment: it puts a DiscussAdapter on the list, hands the URL and CHANNEL arguments
 * to the presenter and starts loading. Typed text goes to the presenter on send. Loaded messages
 * come back through showItems, which also ends any pull-to-refresh spinner.
 */
package com.dorridex.reader.module.discuss;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorridex.reader.R;
import com.dorridex.reader.module.ListFragment;

import java.util.List;

public class DiscussFragment extends ListFragment<ChatMessage, DiscussPresenter> implements DiscussContract.DiscussView {

    @BindView(R.id.text)
    EditText mText;

    @BindView(R.id.send_file)
    Button mSendFile;

    @Override
    protected void attachPresenter() {
        getPresenter().attachView(this);
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new DiscussAdapter(context, dataList);
        rvContent.setAdapter(adapter);
        mSendFile.setVisibility(View.GONE);
        // The fragment must be created with an arguments bundle; without one this line throws on a
        // null bundle.
        Bundle bundle = getArguments();
        String url = bundle.getString("URL");
        String channel = bundle.getString("CHANNEL");
        presenter.setUrl(url);
        presenter.setChannel(channel);
        presenter.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mbox_chat;
    }

    @OnClick(R.id.send)
    public void send() {
        String msg = mText.getText().toString();
        // The field is cleared even when the text was empty, and empty text is then not sent.
        mText.setText(null);
        if (!TextUtils.isEmpty(msg)) {
            presenter.sendMessage(msg);
        }
    }

    @Override
    public void showItems(List<ChatMessage> result) {
        if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);
        super.showItems(result);
    }
}
