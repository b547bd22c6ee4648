/*
 * Hosts one conversation: it reads the mailbox or friend identifiers from its arguments, hands
 * them to the presenter and loads the first page. Typed text, and files picked in a folder screen
 * started for a result, are passed to the presenter to send. When a first page holds fewer than 15
 * messages, another page is requested right away.
 */
package com.dorridex.reader.module.mbox.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorridex.reader.R;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.ListFragment;
import com.dorridex.reader.module.folder.FolderFragment;
import com.dorridex.reader.widget.DefaultSubscriber;

import io.reactivex.Flowable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatFragment extends ListFragment<ChatMessage, ChatPresenter> implements ChatContract.ChatView {
    @BindView(R.id.text) EditText mText;

    @Override
    public void showItems(List<ChatMessage> list) {
        super.showItems(list);
        // a short first page does not fill the list, so fetch more right away
        if (list != null && list.size() < 15) {
            // The short delay lets the first page render before more is requested.
            Flowable.just(1).delay(30, TimeUnit.MILLISECONDS).map(i -> {
                ChatFragment.this.presenter.loadMore();
                return i;
            }).subscribeWith(new DefaultSubscriber());
        }
    }

    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectChatFragment(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        adapter = new ChatAdapter(context, items);
        rvContent.setAdapter(adapter);
        showLoading();
        String folderCookie = getArguments().getString("FOLDER_COOKIE");
        String mboxGid = getArguments().getString("MBOX_GID");
        String panShareUk = getArguments().getString("PAN_SHARE_UK");
        String panShareName = getArguments().getString("PAN_SHARE_NAME");
        // The setters run before loadFirstPage because the presenter picks the mailbox or the
        // friend request from mboxGid when it loads.
        presenter.setMboxGid(mboxGid);
        presenter.setPanShareUk(panShareUk);
        presenter.setPanShareName(panShareName);
        // An empty or missing cookie argument keeps the presenter's default cookie from the
        // repository.
        if (!TextUtils.isEmpty(folderCookie)) presenter.setFolderCookie(folderCookie);
        presenter.loadFirstPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mbox_chat;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 matches the request code sendFile starts the picker with; a missing or non-positive
        // id is ignored.
        if (requestCode == 100 && Activity.RESULT_OK == resultCode) {
            long panShareId = data.getLongExtra("PAN_SHARE_ID", -1L);
            if (panShareId > 0) presenter.sendFile("" + panShareId);
        }
    }

    @OnClick(R.id.send)
    public void send() {
        String text = mText.getText().toString();
        // The field is cleared before the empty check, so empty input only resets it.
        mText.setText(null);
        if (TextUtils.isEmpty(text)) return;
        presenter.sendMessage(text);
    }

    @OnClick(R.id.send_file)
    public void sendFile() {
        Bundle bundle = new Bundle();
        bundle.putString("PICK_CONTENT_TYPE", "all");
        DispatcherActivity.startForResult(activity, FolderFragment.class, "选择文件", bundle, 100);
    }
}
