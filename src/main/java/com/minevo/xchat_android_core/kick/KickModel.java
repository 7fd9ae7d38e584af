/*
 * Singleton that republishes custom chat room messages whose attachment first value is 8 or 18 as
 * event 3 on the chat room event stream. Messages reported as sent successfully wait in a list
 * that a Handler drains one at a time, 150 ms apart. Messages passed to sendMessage skip the list;
 * each gets its own 150 ms RxJava timer.
 */
package com.minevo.xchat_android_core.kick;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class KickModel extends BaseModel implements IKickModel {

    private static KickModel model;
    /**
     * Messages waiting to be published; the head is removed first, so order of arrival is kept.
     */
    private List<ChatRoomMessage> magicQueue = new ArrayList<>();
    private KickModel.UiHandler handler;

    public static KickModel get() {
        if (model == null) {
            synchronized (KickModel.class) {
                if (model == null) {
                    model = new KickModel();
                }
            }
        }
        return model;
    }

    private KickModel() {
        handler = new KickModel.UiHandler(this);
    }

    /**
     * Holds the model weakly, so pending delayed messages do not keep it alive.
     */
    private static class UiHandler extends Handler {

        WeakReference<KickModel> mReference;

        UiHandler(KickModel model) {
            this.mReference = new WeakReference(model);
        }

        @Override
        public void handleMessage(Message msg) {
            KickModel model = (KickModel) this.mReference.get();
            if (model != null) {
                super.handleMessage(msg);
                if (model.magicQueue.size() > 0) {
                    ChatRoomMessage message = (ChatRoomMessage) model.magicQueue.remove(0);
                    if (message != null) {
                        model.parseChatRoomAttachment(message);
                    }
                }

                // The chain reschedules itself only while messages remain; once the list is empty
                // it stops until the next add.
                if (model.magicQueue.size() > 0) {
                    this.sendEmptyMessageDelayed(0, 150L);
                }

            }
        }
    }



    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getFirst() == 8 || attachment.getFirst() == 18) {
                this.magicQueue.add(message);
                // A size of 1 means the list was empty, so no drain is pending. Three quick
                // messages are published at about 150, 300 and 450 ms.
                if (this.magicQueue.size() == 1) {
                    this.handler.sendEmptyMessageDelayed(0, 150L);
                }
            }
        }
    }
    @SuppressLint("CheckResult")
    @Override
    public void sendMessage(ChatRoomMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getFirst() == 8 || attachment.getFirst() == 18) {
                // Each message has its own timer, so a burst is published almost together after
                // 150 ms rather than spaced out.
                Single.timer(150L, TimeUnit.MILLISECONDS).compose(RxHelper.handleSchedulers()).subscribe(aLong -> {
                    this.notifyMessageView(message);
                });
            }
        }
    }

    private void notifyMessageView(ChatRoomMessage message) {
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(3).setChatRoomMessage(message));
    }




    private void parseChatRoomAttachment(ChatRoomMessage message) {
        IMNetEaseManager.get().getChatRoomEventObservable().onNext((new RoomEvent()).setEvent(3).setChatRoomMessage(message));
    }

}
