/*
 * Adds capture start and stop callbacks to RealIdentityListener, so an implementer gets both the
 * capture events and the final result.
 */
package com.alibaba.security.realidentity;

/**
 * A verification callback that also wants to know when the face capture starts and stops.
 */
public interface BiometricsLifecycleListener extends RealIdentityListener {

    void onBiometricsStart();

    void onBiometricsStop(boolean stopped);
}
