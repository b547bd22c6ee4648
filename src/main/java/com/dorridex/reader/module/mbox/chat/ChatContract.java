package com.dorridex.reader.module.mbox.chat;

import com.dorridex.reader.module.ListContract;

/**
 * Chat reuses the list contract; its presenter and view add no methods.
 */
public interface ChatContract {

    interface ChatPresenterContract extends ListContract.Presenter<ChatView> {
    }

    interface ChatView extends ListContract.ContractView<ChatMessage> {
    }

}
