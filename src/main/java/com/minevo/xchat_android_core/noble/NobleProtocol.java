/*
 * Payload of a noble title broadcast, typed through BaseProtocol as DataBean. DataBean names the
 * user (uid, nick, avatar) and embeds the whole NobleInfo.
 */
package com.minevo.xchat_android_core.noble;

import com.minevo.xchat_android_core.bean.BaseProtocol;

/**
 * Broadcast about a noble title being opened, renewed or expiring.
 */
public class NobleProtocol extends BaseProtocol<NobleProtocol.DataBean> {

    public static class DataBean {
        private int type;
        private String avatar;
        private String nick;
        private long uid;
        /**
         * A nested bean, so level, name, badge and enterHide travel together. It is null when the
         * payload carries no title.
         */
        private NobleInfo nobleInfo;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public NobleInfo getNobleInfo() {
            return nobleInfo;
        }

        public void setNobleInfo(NobleInfo nobleInfo) {
            this.nobleInfo = nobleInfo;
        }
    }
}
