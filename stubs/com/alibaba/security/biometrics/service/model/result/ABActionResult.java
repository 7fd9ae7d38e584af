// Stand-in for the Alibaba face-liveness SDK: one liveness action (blink, turn head, ...) and
// the images taken during it.
package com.alibaba.security.biometrics.service.model.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ABActionResult implements Serializable {

    private int at;
    private List<ABImageResult> is = new ArrayList<>();

    /** Action type. */
    public int getAt() {
        return at;
    }

    public void setAt(int at) {
        this.at = at;
    }

    /** Images of the action, in capture order. */
    public List<ABImageResult> getIs() {
        return is;
    }

    public void setIs(List<ABImageResult> is) {
        this.is = is == null ? new ArrayList<>() : is;
    }
}
