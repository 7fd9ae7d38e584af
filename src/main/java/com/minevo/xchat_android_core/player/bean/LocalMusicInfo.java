/*
 * Plain holder for one scanned song: id, names, location, duration and a play-list flag. Its
 * setters store values with no checks.
 */
package com.minevo.xchat_android_core.player.bean;

/**
 * A song found on the device.
 */
public class LocalMusicInfo {
    /**
     * The key PlayerModel compares songs by, in playNext and start, instead of object identity.
     */
    private long localId;
    private String songName;
    private String artistName;
    private String localUri;
    private long duration;
    private boolean inPlayerList;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isInPlayerList() {
        return inPlayerList;
    }

    public void setInPlayerList(boolean inPlayerList) {
        this.inPlayerList = inPlayerList;
    }
}
