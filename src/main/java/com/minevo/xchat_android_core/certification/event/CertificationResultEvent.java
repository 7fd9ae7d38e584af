/*
 * Carries an audit status int; Lombok chained accessors make setStatus return the event itself.
 */
package com.minevo.xchat_android_core.certification.event;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CertificationResultEvent {
    /**
     * 状态：0：正在审核，1：未通过，2：通过
     */
    private int status;
}
