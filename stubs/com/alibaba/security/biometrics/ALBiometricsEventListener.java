// Stand-in for the Alibaba face-liveness SDK: events of one capture run.
package com.alibaba.security.biometrics;

import android.os.Bundle;

public interface ALBiometricsEventListener {
    /** 0 = retry, other values stop. */
    int onBeforeRetry(Bundle bundle);

    void onSuccess(Bundle bundle);

    void onFinish(int errorCode);

    void onError(int errorCode, Bundle bundle);

    void onUserCancel();

    void onBiometricsStart();

    void onBiometricsStop(boolean stopped);

    void onLogRecord(Bundle bundle);
}
