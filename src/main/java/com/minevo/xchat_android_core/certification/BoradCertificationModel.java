/*
 * Stores a single certification type int in a singleton created when get() is first called, and
 * exposes it through the ICertificationModel getter and setter. Until it is set, the value reads
 * 0, which matches CER_TYPE_NONE.
 */
package com.minevo.xchat_android_core.certification;

import com.minevo.xchat_android_core.base.BaseModel;

/**
 * Description: 认证模块
 */
public class BoradCertificationModel extends BaseModel implements ICertificationModel{
    /**
     * These are the possible type values, but the setter accepts any int.
     */
    public static final int CER_TYPE_NONE = 0;
    public static final int CER_TYPE_FORCE = 1;
    public static final int CER_TYPE_GUIDE = 2;

    private int certificationType;

    public static BoradCertificationModel get() {
        return Helper.INSTANCE;
    }

    private BoradCertificationModel() {
    }

    @Override
    public int getCertificationType() {
        return certificationType;
    }

    @Override
    public void setCertificationType(int certificationType) {
        this.certificationType = certificationType;
    }

    private static final class Helper {
        public static final BoradCertificationModel INSTANCE = new BoradCertificationModel();
    }
}
