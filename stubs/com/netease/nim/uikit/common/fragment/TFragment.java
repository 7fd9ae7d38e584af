// Stand-in for the NetEase NIM UIKit: base fragment of the UI kit (lifecycle-bound Rx, the id of
// the container it is shown in, and whether it is destroyed).
package com.netease.nim.uikit.common.fragment;

import android.os.Bundle;

import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class TFragment extends RxFragment {

    private int containerId;
    private boolean destroyed;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
