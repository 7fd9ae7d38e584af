// Stand-in for the Alibaba face-liveness SDK: the capture screen's look (skin paths / colours,
// the page transition) and whether a sound prompt is played.
package com.alibaba.security.biometrics.theme;

import com.alibaba.security.biometrics.transition.TransitionMode;

public class ALBiometricsConfig {

    private final String skinPath;
    private final String skinInAssetPath;
    private final String backgroundColor;
    private final String primaryColor;
    private final String secondaryColor;
    private final String titleColor;
    private final String textColor;
    private final TransitionMode transitionMode;
    private final boolean needSound;

    public ALBiometricsConfig(String skinPath, String skinInAssetPath, String backgroundColor,
                              String primaryColor, String secondaryColor, String titleColor,
                              String textColor, TransitionMode transitionMode, boolean needSound) {
        this.skinPath = skinPath;
        this.skinInAssetPath = skinInAssetPath;
        this.backgroundColor = backgroundColor;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.titleColor = titleColor;
        this.textColor = textColor;
        this.transitionMode = transitionMode == null ? TransitionMode.NULL : transitionMode;
        this.needSound = needSound;
    }

    public TransitionMode getTransitionMode() {
        return transitionMode;
    }

    public boolean isNeedSound() {
        return needSound;
    }
}
