/*
 * Contract between the chat hall "my messages" screen and its presenter. The presenter reports
 * pages and errors through the default methods, which turn them into the two abstract calls the
 * screen implements.
 */
package com.minevo.doudou.chathall.view;

import com.minevo.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.minevo.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * View of the public chat hall's "@ me" / "sent by me" message lists
 * (PublicChatHallMessageFragment2), driven by PublicChatHallMyMessagePresenter.
 * <p>
 * The fragment implements the abstract methods; the presenter reports through the default
 * methods.
 */
public interface MyMessageView extends MvpView {

    /**
     * @param loadType 1 replaces the list (first page), any other value puts an older page in
     *                 front of the list
     */
    void onMessagesLoaded(List<PublicChatHallMessage> datas, int loadType);

    void showToast(String msg);

    /** A page of messages; page 1 replaces the list, later pages are older messages. */
    default void showMessages(List<PublicChatHallMessage> datas, int page) {
        // Maps the page number to a load type. Page 1 gives 1 (replace the list), and page 3 gives
        // 2 (older messages put in front). Page 0 or a negative page also gives 2.
        onMessagesLoaded(datas, page == 1 ? 1 : 2);
    }

    default void showError(String error) {
        showToast(error);
    }
}
