/*
 * Groups static hooks for the start, finish, failure and cancellation of a share, each taking a
 * ShareDialog.ShareListener; every body is empty.
 */
package com.minevo.doudou.ui.widget;

public final class ShareHelper {

    public static void notifyShareStarted(ShareDialog.ShareListener shareListener) {
    }

    public static void notifyShareFinished(ShareDialog.ShareListener shareListener) {
    }

    public static void notifyShareFailed(ShareDialog.ShareListener shareListener) {
    }

    public static void notifyShareCancelled(ShareDialog.ShareListener shareListener) {
    }
}
