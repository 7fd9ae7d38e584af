/*
 * Contract for models that keep a readable and writable certification type int.
 */
package com.minevo.xchat_android_core.certification;

import com.minevo.xchat_android_core.base.IModel;

public interface ICertificationModel extends IModel {
    int getCertificationType();

    void setCertificationType(int certificationType);
}
