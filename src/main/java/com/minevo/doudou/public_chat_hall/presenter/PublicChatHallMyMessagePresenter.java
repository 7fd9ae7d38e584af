/*
 * Loads one page of the user's chat hall message history and hands it to the view. Type 1 requests
 * sent messages and any other value requests messages that mention the user, with the request
 * bound to the view lifecycle. A request error, a null result and an unsuccessful result each
 * become showError text, while a success passes the data along with its page number.
 */
package com.minevo.doudou.public_chat_hall.presenter;

import android.annotation.SuppressLint;

import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.doudou.chathall.view.MyMessageView;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;

public class PublicChatHallMyMessagePresenter extends BaseMvpPresenter<MyMessageView> {

    @SuppressLint("CheckResult")
    public void loadMessages(int messageType, int page) {
        (messageType == 1 ? PublicChatHallModel.get().getSentHistoryMessage(page)
                : PublicChatHallModel.get().getAitMeHistoryMessage(page)).compose(bindToLifecycle()).subscribe((result, error) -> {
            if (error == null) {
                if (result != null) {
                    if(result.isSuccess()){
                        getMvpView().showMessages(result.getData(), page);
                    }else {
                        // The code and the message are joined with no separator.
                        getMvpView().showError(result.getCode() + result.getMessage());
                    }
                } else {
                    getMvpView().showError("nothing is responded");
                }
            } else {
                getMvpView().showError(error.getMessage());
            }
        });
    }
}
