/*
 * Declares the contract for the animated face feature, which callers drive in order: init first,
 * then fetching the list and the picture package, then sending and receiving faces. Lookups by id
 * or uid read whatever list has been loaded so far, so they can come back empty while loading is
 * still under way.
 */
package com.minevo.xchat_android_core.room.face;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.xchat_android_core.base.IModel;

import java.util.List;

/**
 * The room's animated faces: the face list (online, else the cached offline one), its picture
 * package, sending a face to the room or to every seat, and showing the faces others sent.
 */
public interface IDynamicFaceModel extends IModel {

    /** Whether the current user's noble title allows this face (faces without one always do). */
    boolean canUseNobleFaceOrNot(FaceInfo faceInfo);

    /** Sends the face, with its random results, from the current user to the room. */
    void sendFace(FaceInfo faceInfo);

    /** Sends the face to every user on a seat, each with his own random result. */
    void sendAllFace(FaceInfo faceInfo);

    /** Handles the room messages received: face messages start the animation and their result. */
    void onReceiveChatRoomMessages(List<ChatRoomMessage> chatRoomMessages);

    /** Takes the (encrypted) face list JSON from the server and makes its pictures ready. */
    void onReceiveOnlineFaceJson(String faceJson);

    /** The face played together ("一起玩"), fetching the list when needed. */
    FaceInfo getPlayTogetherFace(long uid);

    /**
     * Maps a face id, such as the one a FaceReceiveInfo carries, to its FaceInfo in the loaded
     * list.
     */
    FaceInfo findFaceInfoById(int faceId);

    /** The faces usable now (uid 0: the global list, else the room's), or null while loading. */
    List<FaceInfo> getFaceInfos(long uid);

    /** Reads the cached list and prepares the face folder; call once at start. */
    void init();

    /** Whether the current user's own face result is being shown. */
    boolean isShowingFace();

    /** Fetches the face list of the room owned by uid. */
    void getOnlineFaces(long uid);

    /** Fetches the face list when none is known, else the picture package when it is missing. */
    void getOnlineFaceJsonOrZip(long uid);

    /** Downloads and unpacks the picture package of the online list. */
    void getOnlineFaceZipFile();
}
