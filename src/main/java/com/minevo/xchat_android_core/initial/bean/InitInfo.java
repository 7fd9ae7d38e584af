/*
 * Carries a block of startup settings as plain fields, filled by Gson from JSON and usable with
 * Java serialization. Lombok generates all the accessors, so the class holds no logic; nested
 * component, tax and list types are carried inside it.
 */
package com.minevo.xchat_android_core.initial.bean;

import com.google.gson.annotations.SerializedName;
import com.minevo.xchat_android_core.initial.NobleResourceComponent;
import com.minevo.xchat_android_core.initial.SplashComponent;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterInitInfo;
import com.minevo.xchat_android_core.noble.NobleRight;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class InitInfo implements Serializable {
    /**
     * Java serialization of this object fails with NotSerializableException if any non-null nested
     * value's class is not Serializable.
     */
    private SplashComponent splashVo;
    private List<NobleRight> rights;
    /**
     * Gson reads and writes this field under the JSON key nobleZip rather than under its field
     * name.
     */
    @SerializedName("nobleZip")
    private NobleResourceComponent nobleResource;
    /**
     * 怪物列表
     */
    private List<MonsterInitInfo> monsters;
    //金币兑换率
    private double exchangeGoldRate;
    //钻石兑换钱包余额
    private double exchangeRate;
    //钻石兑换REC钻石兑换比例
    private double exchangeDiamondsRate;
    //系统扣税
    private TaxInfo tax;

    /**
     * 语音打招呼计价开关  0 关闭  1 开启
     */
    private boolean hitCallSwitch;
    /**
     * 开盲盒开关，0-关闭，其余可开启
     */
    private int openBoxSwitchLevelNo;
    /**
     * 塔罗牌开关 0 关闭  1 开启
     */
    private boolean tarotSwitch;
    //塔罗牌展示等级
    private int tarotLevelNo;
    /**
     * Keys absent from the JSON leave fields at Java defaults: null for strings and lists, 0 for
     * numbers, false for booleans.
     */
    private String webHostName;
    private long publicChatRoomId;
    private String publicChatRoomUid;
    private int publicChatRoomLevelNo;
    private int certificationType;
    private int firstTab;
    private int redPacketGiftId;
    /**
     * 接入域名列表
     */
    private List<String> domainList;
    private String imageDomain;
    /**
     * 小秘书账户uid
     */
    private long secretaryUid;
    /**
     *  "系统消息" uid
     */
    private long systemMessageUid;

    /**
     * 加入家族后自动设置pyq未读数，pyq消息通过im推送
     */
    private String pyqPushUserId;
    private String redEnvelopePushUserId;

    /**
     * 实名认证随机认证开关，关闭时支付宝实名认证，打开时ocr实名认证
     */
    private boolean certify;
    /**
     * Lombok drops the is prefix on a boolean field, so the accessors are isThirdLoginBind() and
     * setThirdLoginBind(). Gson still uses the key isThirdLoginBind.
     */
    private boolean isThirdLoginBind;

    /**
     * pyq举报原因类型
     */
    private List<String> pyqReportReasons;

    /**
     * 朋友圈棋牌游戏动态开关
     */
    private boolean pyqSwitch;
    /**
     * 语音直播的发出展示时哪一行
     */
    private int pyqShowIndex;
    /**
     * 朋友圈发布按钮开关
     */
    private boolean pyqPublishSwitch;
    /**
     * pyq发布到达多少人认证
     */
    private int pyqAuthTypeCode;

    private int broadChatTime;

    /**
     * 是否绑定手机号=1 可以有声调用 =-1 需要重新绑定手机号
     */
    private int broadBindPhone;

    /**
     * 是否实名认证=1 可直接调用=0 不需要否未通过=-1
     */
    private int broadCertified;

    /**
     * 我的好友、房间在线用户抢冲L数量（小于等于多少可点击抢冲）
     */
    private int broadLimit;

    private double rate;
    //房间红包最小个数
    private int roomRedEnvelopeMinNum;
    //房间红包最大个数
    private int roomRedEnvelopeMaxNum;
    //专属红包最小个数
    private int serverRedEnvelopeMinNum;
    //专属红包最大个数
    private int serverRedEnvelopeMaxNum;
    //房间红包单个红包钻石最小值
    private int roomRedEnvelopeMinAmount;
    //专属红包单个红包钻石最小值
    private int serverRedEnvelopeMinAmount;
    //专属红包总钻石最大值
    private int serverRedEnvelopeMaxAmount;
    //房间红包总钻石最大值
    private int roomRedEnvelopeMaxAmount;
    //是否开启红包功能
    private boolean redEnvelopeSwitch;
    /**
     * Like every numeric field here, no range is checked, so the JSON value is stored as given.
     */
    private int voiceSDK;
    //已拆红包位置配置
    private int redEnvelopedPosition;
    //参考 ChatRoomRedEnvelopeTypeEnum
    private int redEnvelopeType;

}
