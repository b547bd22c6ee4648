package com.dorridex.reader.module.mbox.chat;

import com.dorridex.reader.module.LoginContract;

/**
 * Chat reuses the login contract; its presenter and view add no methods.
 */
public interface ChatContract {

    interface ChatPresenterContract extends LoginContract.Presenter<ChatView> {
    }

    interface ChatView extends LoginContract.ContractView<ChatMessage> {
    }

}
