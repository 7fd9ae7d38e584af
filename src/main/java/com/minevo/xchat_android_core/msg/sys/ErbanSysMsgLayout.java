/*
 * A plain data holder for the parsed layout, with no logic of its own. Because it is Serializable,
 * ErbanSysMsgComponent must be Serializable too, or Java serialization of a layout fails.
 */
package com.minevo.xchat_android_core.msg.sys;

import java.io.Serializable;
import java.util.List;

/**
 * The layout of a system message (the JSON in {@link ErbanSysMsgInfo#getLayout()}): a title, a
 * time line and the pieces of the body text in order; a piece whose content is "/r/n" is a line
 * break.
 */
public class ErbanSysMsgLayout implements Serializable {
    private ErbanSysMsgComponent title;
    private ErbanSysMsgComponent time;
    /**
     * This is null when the parsed JSON had no contents array. The list order is the order of the
     * text.
     */
    private List<ErbanSysMsgComponent> contents;

    public ErbanSysMsgComponent getTitle() {
        return title;
    }

    public void setTitle(ErbanSysMsgComponent title) {
        this.title = title;
    }

    public ErbanSysMsgComponent getTime() {
        return time;
    }

    public void setTime(ErbanSysMsgComponent time) {
        this.time = time;
    }

    public List<ErbanSysMsgComponent> getContents() {
        return contents;
    }

    public void setContents(List<ErbanSysMsgComponent> contents) {
        this.contents = contents;
    }
}
