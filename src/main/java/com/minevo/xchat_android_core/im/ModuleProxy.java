/*
 * Declares the hooks a chat module supplies. It may claim an outgoing message instead of the
 * default send, rewrite each batch of received messages before display, decide whether list items
 * react to long presses, and react to the input panel collapsing or expanding and to taps on an
 * item's footer text.
 */
package com.minevo.xchat_android_core.im;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface ModuleProxy {

    // 发送消息，返回值表示是否已处理该消息
    boolean sendMessage(IMMessage message);

    // 过滤接收消息，返回处理后的消息列表
    List<IMMessage> filterMessage(List<IMMessage> messages);

    // 断言是否允许ListView长按操作
    boolean isLongClickEnabled();

    // 点击InputPanel收起按钮时调用
    void shouldCollapseInputPanel();

    // 展开输入panel时调用
    void onInputPanelExpand();

    // 点击item底部文字时调用
    void onItemFooterClick(IMMessage message);
}
