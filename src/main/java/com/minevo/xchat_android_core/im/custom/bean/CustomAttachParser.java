/*
 * Maps a custom message's JSON string to a typed attachment, and builds that same envelope in the
 * other direction. The envelope holds an integer first (main type), an integer second (subtype)
 * and an optional data object. parse reads first and second, picks an attachment class through
 * nested switches on them, then passes the data object to that attachment's fromJson. A pair with
 * no match yields null. Any exception is printed and swallowed, and whatever attachment existed at
 * that moment is returned.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.minevo.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.TopBroadcastAttachment;
import com.minevo.xchat_android_library.utils.LogUtil;
import com.minevo.xchat_android_library.utils.log.LogUtils;

public class CustomAttachParser implements MsgAttachmentParser {
    private static final String TAG = "CustomAttachParser";

    /**
     * Builds the envelope that parse reads: first and second are always written, data only when
     * non-null. For example, packData(44, 441, null) gives an object with first 44, second 441 and
     * no data key, which parse turns into a TarotAttachment given a null data object.
     */
    public static String packData(int first, int second, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("first", first);
        object.put("second", second);
        if (data != null) {
            object.put("data", data);
        }
        return object.toJSONString();
    }

    @Override
    public MsgAttachment parse(String json) {
        // The raw string is logged on every call before parsing, so malformed input still appears
        // in the log.
        LogUtils.info(TAG, json);
        CustomAttachment attachment = null;
        try {
            // If first or second is missing, getInteger returns null and unboxing it to int
            // throws. The catch then returns null, because no attachment has been created yet.
            JSONObject jsonObject = JSON.parseObject(json);
            // 消息主类型
            int first = jsonObject.getInteger("first");
            // 消息子类型
            int second = jsonObject.getInteger("second");
            // A main type listed here whose subtype matches no inner case leaves attachment null
            // and logs nothing. Only an unknown main type reaches the logging default.
            switch (first) {
                case 1:
                    attachment = new AuctionAttachment(first, second);
                    break;
                case 2:
                    attachment = new RoomTipAttachment(first, second);
                    break;
                case 3:
                    // One class can serve several pairs: GiftAttachment is also built for 28/281,
                    // FaceAttachment for both 9 and 25, and MultiGiftAttachment for 12/121 and
                    // 26/266.
                    attachment = new GiftAttachment(first, second);
                    break;
                case 6:
                    attachment = new OpenRoomNotiAttachment(first, second);
                    break;
                case 8:
                    // RoomQueueMsgAttachment is also built for 18/181 and 18/182 below.
                    attachment = new RoomQueueMsgAttachment(first, second);
                    break;
                case 9:
                    attachment = new FaceAttachment(first, second);
                    break;
                case 10:
                    attachment = new NoticeAttachment(first, second);
                    break;
                case 12:
                    switch (second) {
                        case 121:
                            attachment = new MultiGiftAttachment(first, second);
                            break;
                        case 122:
                            // This constructor, like several below, takes no type arguments, so
                            // first and second are not handed to the object here.
                            attachment = new MultiLuckyGiftAttachment();
                            break;
                        default:
                            break;
                    }
                    break;
                case 13:
                    attachment = new LotteryAttachment(first, second);
                    break;
                case 14:
                    attachment = new NobleAttachment(first, second);
                    break;
                case 15:
                    attachment = new CarAttachment(first, second);
                    break;
                case 16:
                    switch (second) {
                        case 161:
                            attachment = new MagicAttachment();
                            break;
                        case 162:
                            attachment = new MagicAllMicAttachment();
                            break;
                        default:
                            break;
                    }
                    break;
                case 17:
                    switch (second) {
                        case 173:
                            attachment = new MonsterHuntingResultAttachment();
                            break;
                        case 174:
                            attachment = new MonsterAttackAttachment();
                            break;
                        default:
                            // Any other subtype of 17, for example 171, falls to
                            // MonsterStatusAttachment, which receives that subtype. So main type
                            // 17 is never left without an attachment class.
                            attachment = new MonsterStatusAttachment(second);
                    }
                    break;
                case 18:
                    // Only 181 and 182 match. Both pass literals equal to first and second, which
                    // gives the same result as passing the read values through.
                    if (second == 181) {
                        attachment = new RoomQueueMsgAttachment(18, 181);
                    } else if (second == 182) {
                        attachment = new RoomQueueMsgAttachment(18, 182);
                    }
                    break;
                case 19:
                    if (second == 191) {
                        attachment = new MonsterAwardAttachment();
                    }
                    break;
                case 20:
                    // Every subtype other than 201 becomes 202. For example, second 205 yields
                    // RoomInfoAttachment(20, 202), so the attachment's subtype can differ from the
                    // incoming one.
                    attachment = second == 201
                            ? new RoomInfoAttachment(first, 201) :
                            new RoomInfoAttachment(first, 202);
                    break;
                case 21:
                    switch (second) {
                        case 211:
                            attachment = new LuckyMoneyAttachment();
                            break;
                        case 212:
                            attachment = new LuckyMoneyTipsAttachment();
                            break;
                        default:
                            break;
                    }
                    break;
                case 22:
                    switch (second) {
                        case 221: {
                            attachment = new InAppSharingRoomAttachment();
                        }
                        break;
                        default:
                            break;
                    }
                    break;
                case 23:
                    // Only the subtype is passed; the main type 23 is not given to the
                    // constructor.
                    attachment = new SysMsgAttachment(second);
                    break;
                case 24:
                    attachment = new LevelUpAttachment(first, second);
                    break;
                case 25:
                    attachment = new FaceAttachment(first, second);
                    break;
                // 265 and 266 have their own classes, and 267 to 269 share RoomBoxCritAttachment.
                // Any other subtype, for example 260, reaches RoomBoxPrizeAttachment through the
                // default.
                case 26: {
                    switch (second) {
                        case 265:
                            attachment = new RoomBoxGiftAttachment(first, second);
                            break;
                        case 266:
                            attachment = new MultiGiftAttachment(first, second);
                            break;
                        case 267:
                        case 268:
                        case 269:
                            attachment = new RoomBoxCritAttachment(first, second);
                            break;
                        default:
                            attachment = new RoomBoxPrizeAttachment(first, second);
                    }
                }
                break;
                case 28:
                    switch (second) {
                        case 281: {
                            // Same class as main type 3, built with literals equal to first and
                            // second.
                            attachment = new GiftAttachment(28, 281);
                        }
                        break;
                        case 282: {
                            attachment = new AitFriendsAttachment();
                        }
                        break;
                        case 283: {
                            attachment = new TopBroadcastAttachment();
                        }
                        break;
                        case 284: {
                            attachment = new AitMeAttachment();
                        }
                        break;
                        default:
                            break;
                    }
                    break;
                case 38:
                    switch (second) {
                        case 381:
                            attachment = new SysMsgMengShengCommunityAttachment(first, second);
                            break;
                        case 382:
                            attachment = new SysMsgMengShengTopicAttachment(first, second);
                            break;
                        case 383:
                            attachment = new SysMsgMengShengH5Attachment(first, second);
                            break;
                        default:
                            break;
                    }
                    break;
                case 42:
                    if (second == 421) {
                        attachment = new RoomGiftValueAttachment();
                    }
                    break;
                // The incoming subtype is ignored here. A main type 44 message with second 442,
                // for example, still yields TarotAttachment(44, 441).
                case 44:
                    // 子类型固定为 441
                    attachment = new TarotAttachment(first, 441);
                    break;
                case 46:
                    switch (second) {
                        case 461:
                        case 462:
                        case 463:
                        case 464:
                            // Subtypes 461 to 464 share one class and are told apart only by the
                            // subtype passed in. 465 uses a separate room-message class.
                            attachment = new RedPackageAttachment(second);
                            break;
                        case 465:
                            attachment = new RedPackageRoomMsgAttachment(second);
                            break;
                        default:
                            break;
                    }
                    break;
                case 47: {
                    switch (second) {
                        case 471:
                            attachment = new DynamicGreetAttachment(second);
                            break;
                        default:
                            break;
                    }
                }
                break;
                default:
                    // Reached only for a main type with no case above. It logs the first and
                    // second values, and attachment stays null.
                    LogUtil.log("\u672a\u77e5MsgAttachment,\u8bf7\u68c0\u67e5\u662f\u5426\u5728CustomAttachParser\u4e2d\u52a0\u5165\u8be5\u6d88\u606f\u7684Parser\u65b9\u5f0f!!first=" + first + "&&second=" + second);
                    break;
            }
            // The data object is read even when no attachment was chosen. A missing data key gives
            // null, which is passed to fromJson unchanged.
            JSONObject data = jsonObject.getJSONObject("data");
            if (attachment != null) {
                // If fromJson throws, the attachment already exists, so the catch still returns it
                // with whatever it held at the moment of failure.
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            // Exceptions are only printed, never rethrown. Callers therefore get either null or an
            // attachment object and must handle null.
            e.printStackTrace();
        }
        return attachment;
    }
}
