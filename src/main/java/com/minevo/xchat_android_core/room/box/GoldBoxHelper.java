/*
 * Decides from cached init config and the current user's experience level whether the box and
 * tarot entries should appear.
 */
package com.minevo.xchat_android_core.room.box;

import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.bean.InitInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

public class GoldBoxHelper {
    /**
     * Returns true (hide) when init info, user info or level data is missing, when check mode is
     * on, or when the hit-call switch is off. Only with the switch on and the level at or above
     * the threshold does it return false; for example, level 5 against threshold 3 gives false.
     */
    public static boolean isHindBox() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo == null
                || UserUtils.getUserInfo() == null
                || UserUtils.getUserInfo().getUserLevelVo() == null
                || BasicConfig.INSTANCE.isCheck()) {
            return true;
        }
        if(initInfo.isHitCallSwitch()){
            if (UserUtils.getUserInfo().getUserLevelVo().getExperLevelSeq() >= initInfo.getOpenBoxSwitchLevelNo()) {
                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    /**
     * Returns true only when all the data is present, the tarot switch is on and the level reaches
     * the tarot threshold. Check mode is not consulted here.
     */
    public static boolean isShowTarot() {
        boolean isShow = false;
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo != null && UserUtils.getUserInfo() != null
                && UserUtils.getUserInfo().getUserLevelVo() != null
                && initInfo.isTarotSwitch()) {
            if (UserUtils.getUserInfo().getUserLevelVo().getExperLevelSeq() >= initInfo.getTarotLevelNo()) {
                isShow = true;
            } else {
                isShow = false;
            }
        }
        return isShow;
    }
}
