/*
 * Keeps the catalogue of chat-room faces: a face list decoded from a Base64/DES-wrapped JSON
 * string, a picture zip checked by MD5, and the folder that zip is unpacked into. init must run
 * first. It builds the Api proxy, loads the cached list as the offline copy, sets the folder paths
 * and calls getFaceInfos, which may fetch the online list. Fetched JSON goes through
 * onReceiveOnlineFaceJson, which downloads the zip, unpacks it, or just points each FaceInfo at
 * its picture folder, and posts FaceIsReadyEvent when the faces are ready. Sending builds a custom
 * room message with random result indexes. Both sent and received face messages are parsed, may
 * set isShowingFace, and reach addMessagesImmediately three seconds later.
 */
package com.minevo.xchat_android_core.room.face;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.ProgressInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.bean.response.RequestError;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.FaceAttachment;
import com.minevo.xchat_android_core.initial.FaceComponent;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.event.FaceIsReadyEvent;
import com.minevo.xchat_android_core.room.event.ReceiveFaceEvent;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.NetworkUtils;
import com.minevo.xchat_android_library.utils.encrypt.Base64DesUtils;
import com.minevo.xchat_android_library.utils.encrypt.FileMd5Utils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Single shared instance reached through get(). Its fields are written from io-scheduler download
 * and fetch callbacks and from main-thread delay callbacks.
 */
public class DynamicFaceModel extends BaseModel implements IDynamicFaceModel {
    /**
     * List parsed from the latest server JSON. It stays null until a fetch parses, and
     * findFaceInfoById prefers it over the offline copy.
     */
    private FaceListInfo onlineFacesList;
    /**
     * List decrypted from DemoCache in init. It stays null when the cache is missing or fails to
     * decrypt or parse.
     */
    private FaceListInfo offlineFaceList;
    /**
     * Points to faces/face.zip under the app files dir, set in init. Downloads write face.zip.tmp
     * first and rename it to this path when done.
     */
    private File facesZipPath;
    /**
     * Root folder for faces under the app files dir. Each list version unpacks into a subfolder
     * named by its version number, for example faces/4.
     */
    private File facesRootDir;
    /**
     * Set true by parseAttachment when a face message has results for the current user. Cleared in
     * the delayed callback three seconds after any face message that passes the checks.
     */
    private boolean isShowingFace;
    private Api api;
    /**
     * Guards getOnlineFaceZipFile so a second call does nothing while a download is running.
     * Cleared when the download completes or fails.
     */
    private boolean isRequestingZip;

    /**
     * volatile so a thread that sees a non-null instance also sees it fully built under
     * double-checked locking.
     */
    private static volatile IDynamicFaceModel instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance. The constructor sets nothing, so init must still be called.
     */
    public static IDynamicFaceModel get() {
        if (instance == null) {
            synchronized (DynamicFaceModel.class) {
                if (instance == null) {
                    instance = new DynamicFaceModel();
                }
            }
        }

        return instance;
    }

    private DynamicFaceModel() {
    }

    /**
     * Non-noble faces are always allowed. A noble face needs a non-zero current uid, cached user
     * info with noble info, and a noble level of at least the face's nobleId. For example, level 3
     * against nobleId 4 gives false, and level 4 gives true. Only cached info is read, so a user
     * whose info is not cached yet is refused.
     */
    @Override
    public boolean canUseNobleFaceOrNot(FaceInfo faceInfo) {
        if (!faceInfo.isNobleFace()) {
            return true;
        }

        long myUid = AuthModel.get().getCurrentUid();
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(myUid);
        if (myUid == 0 || userInfo == null || userInfo.getNobleInfo() == null ||
                userInfo.getNobleInfo().getLevel() < faceInfo.getNobleId()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only network reachability is checked here. Room state and permissions are checked by the
     * callers.
     */
    private boolean usable() {
        if (!NetworkUtils.isNetworkAvailable(BasicConfig.INSTANCE.getAppContext())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends one face from the logged-in user to the current room. It returns silently when
     * offline, when a noble face is not allowed, or when no room is open. The single receive entry
     * carries the sender's own nick and uid. The sent message then goes through the same local
     * handling as a received one.
     */
    @Override
    public void sendFace(FaceInfo faceInfo) {
        //网络是否可用
        if (!usable()) {
            return;
        }

        if (!canUseNobleFaceOrNot(faceInfo)) {
            return;
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        if (roomInfo == null) {
            return;
        }

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

        List<FaceReceiveInfo> resultInfos = new ArrayList<>();
        FaceReceiveInfo receiveInfo = new FaceReceiveInfo();
        receiveInfo.setNick(userInfo.getNick());
        receiveInfo.setFaceId(faceInfo.getId());
        receiveInfo.setUid(userInfo.getUid());
        // Result indexes are drawn only when the face has results. For example, resultCount 2
        // gives two indexes from the face's range. With no results the entry has no indexes, and
        // the delayed re-add in onSendRoomMessageSuccess is skipped.
        if(faceInfo.getResultCount() > 0)
            receiveInfo.setResultIndexes(generateRandomNumber(faceInfo.getResultCount(), faceInfo));
        resultInfos.add(receiveInfo);

        // parseAttachment and the receive and send handlers test the first value, 9, to route the
        // message down the face path.
        FaceAttachment attachment = new FaceAttachment(9, 91);
        attachment.setUid(userInfo.getUid());
        attachment.setFaceReceiveInfos(resultInfos);

        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
        // The BiConsumer gets the message on success or an error otherwise. Errors are dropped,
        // and only a non-null message triggers local handling.
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                        if (chatRoomMessage != null) {
                            onSendRoomMessageSuccess(chatRoomMessage);
                        }
                    }
                });
    }


    /**
     * Sends one face to everyone seated on a mic, with the message attributed to the room owner's
     * uid, which must already be cached. Each seated member with a nick and an account gets an
     * entry holding one random index. If every seat is empty, the list is empty and
     * onSendRoomMessageSuccess returns early.
     */
    @Override
    public void sendAllFace(FaceInfo faceInfo) {
        //网络是否可用
        if (!usable()) {
            return;
        }

        if (!canUseNobleFaceOrNot(faceInfo)) {
            return;
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        if (roomInfo == null) {
            return;
        }

        UserInfo curRoomOwner = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
        if (curRoomOwner == null) {
            return;
        }

        SparseArray<RoomQueueInfo> roomQueueInfos = AvRoomDataManager.get().mMicQueueMemberMap;
        List<FaceReceiveInfo> resultInfos = new ArrayList<>();
        for (int index = 0; index < roomQueueInfos.size(); index++) {
            // keyAt walks the seats in key order. mChatRoomMember is null for an empty seat, so
            // that seat is skipped.
            ChatRoomMember chatRoomMember = roomQueueInfos.get(roomQueueInfos.keyAt(index)).mChatRoomMember;
            if (chatRoomMember == null) {
                continue;
            }
            if (TextUtils.isEmpty(chatRoomMember.getNick()) ||
                    TextUtils.isEmpty(chatRoomMember.getAccount())){
                continue;
            }
            FaceReceiveInfo receiveInfo = new FaceReceiveInfo();
            receiveInfo.setFaceId(faceInfo.getId());
            receiveInfo.setNick(chatRoomMember.getNick());
            // The account string is parsed as a numeric uid. A non-numeric account throws
            // NumberFormatException out of this method.
            receiveInfo.setUid(Long.valueOf(chatRoomMember.getAccount()));
            // Each member gets exactly one index, whatever the face's resultCount.
            receiveInfo.setResultIndexes(generateRandomNumber(1, faceInfo));
            resultInfos.add(receiveInfo);
        }

        FaceAttachment attachment = new FaceAttachment(9, 91);
        // The sender uid is the room owner, not the user who pressed send.
        attachment.setUid(curRoomOwner.getUid());
        attachment.setFaceReceiveInfos(resultInfos);

        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                        if (chatRoomMessage != null) {
                            onSendRoomMessageSuccess(chatRoomMessage);
                        }
                    }
                });
    }

    /**
     * Draws numberOfNum values in the inclusive range from resultIndexStart to resultIndexEnd. For
     * example, start 1 and end 6 give nextInt(6), which is 0 to 5, plus 1, so 1 to 6. When repeat
     * is 0, duplicates are thrown away and drawing goes on, so numberOfNum must not exceed end
     * minus start plus 1 or the loop never finishes. An end below the start makes nextInt throw
     * IllegalArgumentException.
     */
    public static List<Integer> generateRandomNumber(int numberOfNum, FaceInfo faceInfo) {
        int minNumber = faceInfo.getResultIndexStart();
        int maxNumber = faceInfo.getResultIndexEnd();
        List<Integer> list = new ArrayList<>();
        int number = 0;
        // 循环生成给定的个数
        Random random = new Random();
        while (list.size() < numberOfNum) {
            number = random.nextInt(maxNumber - minNumber + 1) + minNumber;
            // Any repeat value other than 0 lets the same index appear more than once.
            if(faceInfo.getRepeat() == 0) {
                if (!list.contains(number)) {
                    list.add(number);
                }
            } else {
                list.add(number);
            }
        }

        return list;
    }

    /**
     * parseAttachment runs for every custom message first, posting ReceiveFaceEvent and perhaps
     * setting isShowingFace. Face messages whose first receive entry names a known face and has
     * result indexes are then held back three seconds before addMessagesImmediately. Only the
     * first entry is checked. Other custom messages are not passed on here.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> chatRoomMessages) {
        if (chatRoomMessages != null && chatRoomMessages.size() > 0) {
            for (ChatRoomMessage message : chatRoomMessages) {
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    // The cast assumes every custom message carries a CustomAttachment.
                    CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                    parseAttachment(attachment);
                    if (attachment.getFirst() == 9) {
                        List<FaceReceiveInfo> faceReceiveInfos = ((FaceAttachment) attachment).getFaceReceiveInfos();
                        if (CollectionUtils.isEmpty(faceReceiveInfos)) continue;
                        FaceReceiveInfo receiveInfo = faceReceiveInfos.get(0);
                        if (findFaceInfoById(receiveInfo.getFaceId()) == null) {
                            continue;
                        }

                        if(receiveInfo.getResultIndexes() == null || receiveInfo.getResultIndexes().size() <= 0) {
                            continue;
                        }

                        // delay runs on RxJava's default computation scheduler, then observeOn
                        // moves the callback to the main thread.
                        Single.just(message)
                                .delay(3000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                                    @Override
                                    public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                                        // The flag is cleared for any face message that got this
                                        // far, even one not aimed at the current user, and even
                                        // when the delay ended in an error.
                                        isShowingFace = false;
                                        if (throwable != null) return;
                                        IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Mirrors the receive path for the sender's own message once the send succeeds. It applies the
     * same parse, the same first-entry checks and the same three-second delay before the message
     * is added.
     */
    @SuppressLint("CheckResult")
    private void onSendRoomMessageSuccess(final ChatRoomMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            parseAttachment(attachment);
            if (attachment.getFirst() == 9) {
                FaceAttachment faceAttachment = (FaceAttachment) attachment;
                List<FaceReceiveInfo> faceReceiveInfos = faceAttachment.getFaceReceiveInfos();
                if (faceReceiveInfos == null || faceReceiveInfos.isEmpty()) {
                    return;
                }
                FaceReceiveInfo receiveInfo = faceReceiveInfos.get(0);
                if(findFaceInfoById(receiveInfo.getFaceId()) == null) {
                    return;
                }

                if(receiveInfo.getResultIndexes() == null || receiveInfo.getResultIndexes().size() <= 0) {
                    return;
                }

                Single.just(message)
                        .delay(3000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                            @Override
                            public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                                isShowingFace = false;
                                if (throwable != null) return;
                                IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                            }
                        });

            }
        }
    }

    /**
     * Decrypts and parses the server string, then stores it as the online list. A zip download is
     * started when the offline list has an older version, or when face.zip does not match the
     * online MD5. For example, offline version 3 against online 4 downloads even if the MD5
     * matches. With no offline list, only the MD5 decides. Otherwise the zip is unpacked when its
     * version folder is missing or empty, or the faces are pointed at the existing folder and
     * FaceIsReadyEvent is posted.
     */
    @Override
    public void onReceiveOnlineFaceJson(String faceJson) {
        if (TextUtils.isEmpty(faceJson)) {
            return;
        }

        // The root folder is made again in case it was removed, since the zip and the version
        // folders live inside it.
        if (!facesRootDir.exists()) {
            facesRootDir.mkdirs();
        }
        FaceListInfo faceListInfo = null;
        try {
            // Decrypt or parse failures are caught and leave the list null, so nothing is stored
            // or cached.
            faceListInfo = new Gson().fromJson(Base64DesUtils.decrypt(faceJson), FaceListInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (faceListInfo == null) {
            return;
        }

        onlineFacesList = faceListInfo;
        // The still-encrypted string is cached, which matches the decrypt step init applies when
        // reading it back.
        DemoCache.saveFaceList(faceJson);
        if ((offlineFaceList != null && offlineFaceList.getVersion() < onlineFacesList.getVersion()) ||
                !hasFacesZipPacket(onlineFacesList.getZipMd5())) {
            getOnlineFaceZipFile();
        } else {
            // Version folder path, for example faces/4 for version 4.
            File tempGolder = new File(facesRootDir.getAbsolutePath() + "/" + onlineFacesList.getVersion());
            if(!tempGolder.exists() || tempGolder.list().length <= 0) {
                unzipFaceZipFile(onlineFacesList);
            } else {
                setPicRootDirectoryIntoFaceInfo(onlineFacesList);
                EventBus.getDefault().post(new FaceIsReadyEvent(onlineFacesList));
            }
        }
    }

    /**
     * Always returns the face with id 17 from whichever list findFaceInfoById picks, possibly
     * null. An unusable online list starts a fetch, but this call does not wait for it.
     */
    @Override
    public FaceInfo getPlayTogetherFace(long uid) {
        FaceListInfo faceListInfo = onlineFacesList;
        if (!checkFaceCanUseOrNot(faceListInfo)) {
            getOnlineFaceJsonOrZip(uid);
        }

        return findFaceInfoById(17);
    }

    /**
     * Uses the online list when it has faces, else the offline list, whether or not the zip is on
     * disk. The linear search returns the first face with a matching id, or null when neither list
     * is valid or the id is missing.
     */
    @Override
    public FaceInfo findFaceInfoById(int faceId) {
        FaceListInfo faceListInfo = null;
        if (checkFaceListInfoValid(onlineFacesList)) {
            faceListInfo = onlineFacesList;
        } else if (checkFaceListInfoValid(offlineFaceList)) {
            faceListInfo = offlineFaceList;
        }

        if (faceListInfo == null) {
            return null;
        }

        List<FaceInfo> faces = faceListInfo.getFaces();

        FaceInfo faceInfo = null;
        for (int index = 0; index < faces.size(); index++) {
            if (faces.get(index).getId() == faceId) {
                faceInfo = faces.get(index);
                break;
            }
        }

        return faceInfo;
    }

    /**
     * Returns the online faces only when that list has faces and face.zip matches its MD5,
     * unpacking first if the version folder is missing or empty. Otherwise it starts a fetch and
     * returns the offline faces if they pass the same check, or null. A fetched list arrives later
     * through FaceIsReadyEvent. Passing uid 0 picks the general endpoint.
     */
    @Override
    public List<FaceInfo> getFaceInfos(long uid) {
        FaceListInfo faceListInfo = onlineFacesList;
        if (checkFaceCanUseOrNot(faceListInfo)) {
            File tempGolder = new File(facesRootDir.getAbsolutePath() + "/" + faceListInfo.getVersion());
            if(!tempGolder.exists() || tempGolder.list().length <= 0) {
                // Unpacking runs on the caller's thread and posts FaceIsReadyEvent when it is
                // done.
                unzipFaceZipFile(faceListInfo);
            } else {
                setPicRootDirectoryIntoFaceInfo(faceListInfo);
            }
            return faceListInfo.getFaces();
        }

        // The fetch is asynchronous, so the lines below still see the state from before it.
        getOnlineFaceJsonOrZip(uid);

        faceListInfo = offlineFaceList;
        if (checkFaceCanUseOrNot(faceListInfo)) {
            return faceListInfo.getFaces();
        }

        return null;
    }

    /**
     * Must run before the other methods, since they use api, facesRootDir and facesZipPath. api is
     * built first because getFaceInfos(0) at the end may call it. Paths are set before
     * setPicRootDirectoryIntoFaceInfo and getFaceInfos need them. uid 0 makes any fetch use the
     * general endpoint.
     */
    @Override
    public void init() {
        api = ApiFactory.create(Api.class);
        String faceListJson = DemoCache.readFaceList();
        try {
            // A missing or undecryptable cache is caught, which leaves offlineFaceList null.
            offlineFaceList = new Gson().fromJson(Base64DesUtils.decrypt(faceListJson), FaceListInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        facesRootDir = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir() + "/faces");
        facesZipPath = new File(facesRootDir.getAbsolutePath() + "/face.zip");
        if (!facesRootDir.exists()) {
            facesRootDir.mkdirs();
        }
        // Points the offline faces at their version folder if it was unpacked earlier. It does
        // nothing for a null list or a missing folder.
        setPicRootDirectoryIntoFaceInfo(offlineFaceList);
        getFaceInfos(0);
    }

    /**
     * For face messages with receive entries, it posts ReceiveFaceEvent with the whole list. It
     * then sets isShowingFace if any entry for a known face names the current uid and has result
     * indexes. It never clears the flag, and other message types are ignored.
     */
    private void parseAttachment(CustomAttachment attachment) {
        // 9：表情消息
        if (attachment.getFirst() == 9) {
            FaceAttachment faceAttachment = (FaceAttachment) attachment;
            List<FaceReceiveInfo> faceReceiveInfos = faceAttachment.getFaceReceiveInfos();
            if (faceReceiveInfos == null || faceReceiveInfos.size() <= 0) return;

            Logger.e("face receive infos results: " + faceReceiveInfos);
            EventBus.getDefault().post(new ReceiveFaceEvent(faceReceiveInfos));

            for (int index = 0; index < faceReceiveInfos.size(); index++) {
                FaceReceiveInfo receiveInfo = faceReceiveInfos.get(index);

                if (findFaceInfoById(receiveInfo.getFaceId()) == null) {
                    continue;
                }

                // With sendAllFace, this sets the flag for a current user who sits on a mic seat,
                // not only for the sender.
                long uid = AuthModel.get().getCurrentUid();
                if (uid == receiveInfo.getUid() && receiveInfo.getResultIndexes() != null &&
                        receiveInfo.getResultIndexes().size() > 0) {
                    isShowingFace = true;
                }
            }

        }
    }

    @Override
    public boolean isShowingFace() {
        return isShowingFace;
    }

    /**
     * Always fetches the room's list for uid on the io scheduler, even when an online list already
     * exists. The string goes straight to onReceiveOnlineFaceJson.
     */
    @Override
    @SuppressLint("CheckResult")
    public void getOnlineFaces(long uid) {
        api.getFaceJson(uid)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onReceiveOnlineFaceJson);
    }

    /**
     * With no online list, it fetches. uid 0 uses the general endpoint and takes json from the
     * returned FaceComponent, and any other uid is sent as roomUid. With a list already present,
     * it only downloads the zip again when the file on disk does not match the list's MD5.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getOnlineFaceJsonOrZip(long uid) {
        if (onlineFacesList == null) {
            if (uid == 0) {
                api.getFaceJson()
                        .compose(RxHelper.handleBeanData())
                        .subscribeOn(Schedulers.io())
                        .subscribe(component -> onReceiveOnlineFaceJson(component.getJson()));
            } else {
                api.getFaceJson(uid)
                        .compose(RxHelper.handleBeanData())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::onReceiveOnlineFaceJson);
            }
        } else {
            if (!hasFacesZipPacket(onlineFacesList.getZipMd5())) {
                getOnlineFaceZipFile();
            }
        }
    }

    /**
     * True only when the list has faces and face.zip matches its MD5. The MD5 is not computed for
     * an invalid list.
     */
    private boolean checkFaceCanUseOrNot(FaceListInfo faceListInfo) {
        boolean isFaceListInfoValid = checkFaceListInfoValid(faceListInfo);

        boolean hasContainFacesZipPktOrNot = false;
        if (isFaceListInfoValid) {
            hasContainFacesZipPktOrNot = hasFacesZipPacket(faceListInfo.getZipMd5());
        }

        return isFaceListInfoValid && hasContainFacesZipPktOrNot;
    }

    /**
     * Reads the whole of face.zip to hash it on every call, then compares case-insensitively. Any
     * exception, such as a missing file or a null md5, gives false. The local File has the same
     * path as the field.
     */
    private boolean hasFacesZipPacket(String md5) {
        boolean isEquals = false;
        File facesZipPath = new File(facesRootDir.getAbsolutePath() + "/face.zip");

        try {
            long startTime = System.currentTimeMillis();
            isEquals = md5.equalsIgnoreCase(FileMd5Utils.getFileMd5(facesZipPath.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEquals;
    }

    /**
     * Valid means non-null with at least one face.
     */
    private boolean checkFaceListInfoValid(FaceListInfo faceListInfo) {
        return faceListInfo != null &&
                faceListInfo.getFaces() != null &&
                faceListInfo.getFaces().size() > 0;
    }

    /**
     * Reads zipUrl from onlineFacesList, so that list must be set. The old face.zip is deleted
     * first, so hasFacesZipPacket reports false until a full download is renamed into place. When
     * the download completes, the online list is unpacked on the io thread and FaceIsReadyEvent is
     * posted.
     */
    @Override
    public void getOnlineFaceZipFile() {
        if (isRequestingZip) return;
        isRequestingZip = true;
        Logger.e("getOnlineFaceZipFile", "start getting zip file");
        if (facesZipPath.exists()) {
            facesZipPath.delete();
        } else {
            if(!facesZipPath.getParentFile().exists()) {
                facesZipPath.getParentFile().mkdirs();
            }
        }
        String url = onlineFacesList.getZipUrl();

        // Wraps the download in an Observable so it can emit ProgressInfo. subscribeOn makes the
        // subscription happen on the io scheduler.
        Observable.create(
                new ObservableOnSubscribe<ProgressInfo>() {
                    @Override
                    public void subscribe(final ObservableEmitter<ProgressInfo> emitter) throws Exception {
                        api.downloadFaceResource(url)
                                .subscribe(new SingleObserver<ResponseBody>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onSuccess(ResponseBody responseBody) {
                                        String path = facesZipPath.getAbsolutePath();
                                        // Bytes go to face.zip.tmp, so face.zip appears only after
                                        // every chunk has been written.
                                        File file = new File(path + ".tmp");

                                        InputStream inputStream = null;
                                        OutputStream outputStream = null;

                                        try {
                                            // An existing tmp file is reused. FileOutputStream
                                            // truncates it before writing.
                                            if (!file.exists() && !file.createNewFile()) {
                                                emitter.onError(new RequestError("can not create file !"));
                                                return;
                                            }

                                            outputStream = new BufferedOutputStream(new FileOutputStream(file));
                                            inputStream = responseBody.byteStream();

                                            if (inputStream == null)
                                                emitter.onError(new RequestError());
                                            else {
                                                // Copies in 1 KB chunks and emits the running byte
                                                // count after each one. total comes from
                                                // contentLength, which can be -1 when the server
                                                // gives no length. Progress values are ignored by
                                                // the subscriber below.
                                                byte[] data = new byte[1024];
                                                long total = responseBody.contentLength();
                                                long sum = 0;
                                                int count;
                                                while ((count = inputStream.read(data)) != -1) {
                                                    outputStream.write(data, 0, count);
                                                    sum += count;
                                                    emitter.onNext(new ProgressInfo(sum,total));
                                                }
                                                outputStream.flush();

                                                Logger.d("File download completed");

                                                // Renames the finished file to face.zip, which was
                                                // deleted at the start.
                                                file.renameTo(new File(path));
                                                Logger.d("File rename completed");

                                                emitter.onNext(new ProgressInfo(total, total));

                                                emitter.onComplete();
                                            }
                                        } catch (Exception e) {
                                            // An IO error reaches the subscriber's onError, which
                                            // resets the request flag.
                                            emitter.onError(e);
                                        } finally {
                                            // Both streams are closed whether the copy worked or
                                            // failed.
                                            try {
                                                if (inputStream != null)
                                                    inputStream.close();
                                                if (outputStream != null)
                                                    outputStream.close();
                                            } catch (IOException ignore) {
                                                Logger.d("entity to bytes consumingContent error");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        emitter.onError(e);
                                    }
                                });
                    }
                }
        ).subscribeOn(Schedulers.io())
                .subscribe(new Observer<ProgressInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProgressInfo downloadProgress) {

                    }

                    // Resetting the flag lets a later call retry. Nothing is unpacked.
                    @Override
                    public void onError(Throwable e) {
                        isRequestingZip = false;
                    }

                    @Override
                    public void onComplete() {
                        // The zip is unpacked before the flag is cleared, so no second download
                        // can start while unpacking.
                        Logger.e("zip response dir: " + facesRootDir.getAbsolutePath());
                        unzipFaceZipFile(onlineFacesList);
                        isRequestingZip = false;
                    }
                });
    }

    /**
     * Returns when face.zip does not match the list's MD5. Entries are extracted into the version
     * folder, and entries that resolve outside it are skipped. Existing non-empty files are kept,
     * so a rerun only fills in missing or empty ones. Afterwards the faces are pointed at the
     * folder and FaceIsReadyEvent is posted, even when extraction threw and was caught.
     */
    private void unzipFaceZipFile(FaceListInfo faceListInfo) {
        try {
            boolean md5Valid = facesZipPath.exists()
                    && faceListInfo != null
                    && faceListInfo.getZipMd5()
                    .equalsIgnoreCase(
                            FileMd5Utils.getFileMd5(facesZipPath.getAbsolutePath()));
            if (!md5Valid) return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        long startTime = System.currentTimeMillis();
        try {
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(facesZipPath));
            // Single-byte reads through this wrapper stop at -1 at the end of each entry, because
            // ZipInputStream reports end of data per entry and a buffer fill never crosses into
            // the next.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(zipInputStream);
            ZipEntry zipEntry;
            String rootPath = facesRootDir.getAbsolutePath() + "/" + faceListInfo.getVersion();
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Directory entries only matter when a plain file sits where the directory
                // belongs. In that case the file is replaced by a directory. Other folders come
                // from the parent mkdirs for file entries.
                if (zipEntry.isDirectory()) {
                    File tempFile = new File(rootPath, zipEntry.getName());
                    if (!isInsideDirectory(new File(rootPath), tempFile)) {
                        continue;
                    }
                    if (tempFile.exists()) {
                        if (tempFile.isFile()) {
                            if (tempFile.delete()) {
                                tempFile.mkdirs();
                            }
                        }
                    }
                } else {
                    File file = new File(rootPath, zipEntry.getName());
                    if (!isInsideDirectory(new File(rootPath), file)) {
                        continue;
                    }
                    // New files get their parent folders made. An existing non-empty file is
                    // skipped, and an existing empty one is written again.
                    if (!file.exists()) {
                        new File(file.getParent()).mkdirs();
                    } else {
                        if (file.exists()) {
                            if (file.isFile() && file.length() > 0) continue;
                        }
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    int b = 0;
                    while ((b = bufferedInputStream.read()) != -1) {
                        bufferedOutputStream.write(b);
                    }
                    bufferedOutputStream.close();
                    fileOutputStream.close();
                }
            }
            bufferedInputStream.close();
            zipInputStream.close();
        } catch (Exception e) {
            Logger.e("hehe", "", e);
        }
        Logger.e("hehe", "total time: " + (System.currentTimeMillis() - startTime));
        // Runs after extraction whatever its outcome, so listeners always get the event.
        setPicRootDirectoryIntoFaceInfo(faceListInfo);
        EventBus.getDefault().post(new FaceIsReadyEvent(faceListInfo));
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. With base /files/faces/4, the
     * entry "../x" resolves to /files/faces/x and is rejected, and "face/a.png" gives
     * /files/faces/4/face/a.png and is accepted. The separator suffix stops /files/faces/40 from
     * passing as inside /files/faces/4.
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    /**
     * Picks the picture folder inside the version folder. A single entry that is a non-empty
     * directory is used as-is, for example faces/4/emoji. More than one entry means the version
     * folder itself. Anything else falls back to version/face. The choice is set on every face,
     * and nothing happens when the version folder does not exist.
     */
    private void setPicRootDirectoryIntoFaceInfo(FaceListInfo faceListInfo) {
        if (faceListInfo == null) return;
        if (facesRootDir == null) return;
        if (faceListInfo.getFaces() == null) return;

        File currentDir = null;
        File tmp = new File(facesRootDir.getAbsolutePath() + "/" + faceListInfo.getVersion());

        if(!tmp.exists()) {
            return;
        }

        File[] files = tmp.listFiles();
        if (files.length == 1 && files[0].list().length > 0) {
            currentDir = files[0];
            Logger.e("files[0]: " + files[0].getAbsolutePath());
        } else if (files.length > 1) {
            currentDir = tmp;
            Logger.e("tmp: " + currentDir.getAbsolutePath());
        }

        if(currentDir == null) {
            currentDir = new File(facesRootDir.getAbsolutePath() + "/" + faceListInfo.getVersion() + "/face");
            Logger.e("default: " + currentDir.getAbsolutePath());
        }

        for (int index = 0; index < faceListInfo.getFaces().size(); index++) {
            FaceInfo faceInfo = faceListInfo.getFaces().get(index);
            faceInfo.setPicturesRootDirectory(currentDir.getAbsolutePath());
        }
    }

    private interface Api {
        /**
         * 获取最新的表情json文件
         */
        @GET("facejson/get")
        Single<ServiceResult<FaceComponent>> getFaceJson();

        /**
         * 获取房间的表情json文件
         */
        @GET("room/emoji")
        Single<ServiceResult<String>> getFaceJson(@Query("roomUid") long roomUid);

        @Headers("_NO_PARAMS_HEADER_:1")
        @GET
        @Streaming
        Single<ResponseBody> downloadFaceResource(@Url String url);
    }
}
