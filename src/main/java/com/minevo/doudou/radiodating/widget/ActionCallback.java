/*
 * Callback contract with one hook for an action and one for dismissal.
 */
package com.minevo.doudou.radiodating.widget;

public interface ActionCallback {

        void onAction();

        void onDismiss();
    }
