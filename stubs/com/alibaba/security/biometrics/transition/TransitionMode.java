// Stand-in for the Alibaba face-liveness SDK: page transition shown around the capture
// (NULL = none, no progress bar).
package com.alibaba.security.biometrics.transition;

public enum TransitionMode {
    NULL,
    LEFT,
    RIGHT,
    BOTTOM
}
