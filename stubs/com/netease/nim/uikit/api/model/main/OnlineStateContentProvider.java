// Stand-in for the NetEase NIM UIKit: text that describes an account's online state.
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {

    String getDetailDisplay(String account);
}
