// Stand-in for the Alibaba face-liveness SDK: the result of one capture (quality image, actions,
// global and local images), passed in a Bundle under "K_RESULT_DATA".
package com.alibaba.security.biometrics.service.model.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ALBiometricsResult implements Serializable {

    private ABImageResult qi;
    private List<ABActionResult> as = new ArrayList<>();
    private ABImageResult gi;
    private ABImageResult li;

    /** Best-quality face image. */
    public ABImageResult getQi() {
        return qi;
    }

    public void setQi(ABImageResult qi) {
        this.qi = qi;
    }

    /** Actions done during the capture. */
    public List<ABActionResult> getAs() {
        return as;
    }

    public void setAs(List<ABActionResult> as) {
        this.as = as == null ? new ArrayList<>() : as;
    }

    /** Global (whole frame) image. */
    public ABImageResult getGi() {
        return gi;
    }

    public void setGi(ABImageResult gi) {
        this.gi = gi;
    }

    /** Local (face crop) image. */
    public ABImageResult getLi() {
        return li;
    }

    public void setLi(ABImageResult li) {
        this.li = li;
    }
}
