// Stand-in for the Alibaba face-liveness SDK: one captured image (file path and/or JPEG bytes).
package com.alibaba.security.biometrics.service.model.result;

import java.io.Serializable;

public class ABImageResult implements Serializable {

    private String p;
    private byte[] bf;

    /** Path of the image file. */
    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    /** Image bytes. */
    public byte[] getBf() {
        return bf;
    }

    public void setBf(byte[] bf) {
        this.bf = bf;
    }
}
