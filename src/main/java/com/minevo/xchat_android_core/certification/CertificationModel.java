/*
 * Keeps one certification type int in a singleton built on the first get() call and shares it
 * through the ICertificationModel getter and setter. Until it is set, the value reads 0, which
 * matches CER_TYPE_NONE.
 */
package com.minevo.xchat_android_core.certification;

import com.minevo.xchat_android_core.base.BaseModel;

/**
 * Description: 认证模块
 */
public class CertificationModel extends BaseModel implements ICertificationModel{
    public static final int CER_TYPE_NONE = 0;
    public static final int CER_TYPE_FORCE = 1;
    public static final int CER_TYPE_GUIDE = 2;

    /**
     * AUDIT_NOT is -1 and AUDIT_EXCEPTION is -2. Only 0 to 2 match the status values described in
     * CertificationResultEvent (0 in audit, 1 failed, 2 passed).
     */
    public static final int AUDIT_NOT = -1;
    public static final int AUDIT_IN_AUDIT = 0;
    public static final int AUDIT_FAIL = 1;
    public static final int AUDIT_PASS = 2;
    public static final int AUDIT_EXCEPTION = -2;

    private int certificationType;

    public static CertificationModel get() {
        return Helper.INSTANCE;
    }

    private CertificationModel() {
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
        public static final CertificationModel INSTANCE = new CertificationModel();
    }
}
