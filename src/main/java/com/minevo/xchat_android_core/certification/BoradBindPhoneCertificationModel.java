/*
 * Holds one process-wide certification type int in a singleton that the Helper holder class
 * creates on the first get() call. Callers read and write the value through the
 * ICertificationModel getter and setter, and nothing here checks that it is one of the declared
 * constants.
 */
package com.minevo.xchat_android_core.certification;

import com.minevo.xchat_android_core.base.BaseModel;

public class BoradBindPhoneCertificationModel extends BaseModel implements ICertificationModel {

    /**
     * These are the candidate values for certificationType; the field starts at 0, which equals
     * BIND_PHONE_CER_TYPE_NONE.
     */
    public static final int BIND_PHONE_CER_TYPE_NONE = 0;
    public static final int BIND_PHONE_CER_TYPE_FORCE = 1;
    public static final int BIND_PHONE_CER_TYPE_GUIDE = 2;

    private int certificationType;

    public static BoradBindPhoneCertificationModel get() {
        return Helper.INSTANCE;
    }

    private BoradBindPhoneCertificationModel() {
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
        public static final BoradBindPhoneCertificationModel INSTANCE = new BoradBindPhoneCertificationModel();
    }
}
