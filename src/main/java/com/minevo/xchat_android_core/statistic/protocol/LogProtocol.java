/*
 * Defines the fixed string and number values used to build uploaded log records: topic names,
 * severity levels, event IDs and the attribute keys of a record. Each constant carries its wire
 * value in a field set by its constructor and read through a getter, so a constant's name()
 * differs from the value it stands for (TOPIC_IM_LOG carries "IMLog"). Editing a string here
 * changes the value produced for every record that uses it.
 */
package com.minevo.xchat_android_core.statistic.protocol;

/**
 * 日志上传协议描述
 */
public class LogProtocol {

    /**
     * Topic类型
     */
    public enum Topic {
        // 系统
        TOPIC_SYSTEM_LOG("SystemLog"),
        //IM
        TOPIC_IM_LOG("IMLog"),
        //音频SDK
        TOPIC_AUDIO_LOG("AudioLog"),
        //分享SDK
        TOPIC_SOCIALIZATION_LOG("SocializationLog"),
        //第三方SDK,(如数据库、stat等)
        TOPIC_OTHER_SDK_LOG("OtherSDKLog"),
        //与SDK无关的业务流程日志
        TOPIC_BUSINESS_LOG("BusinessLog"),
        //打怪真实日志
        TOPIC_MONSTER_LOG("MonsterLog");

        /**
         * This holds the value used in records, not the constant's name(), and only the
         * constructor assigns it.
         */
        private String name;

        Topic(String name) {
            this.name = name;
        }

        /**
         * Returns the topic string, for example "SocializationLog" for TOPIC_SOCIALIZATION_LOG.
         */
        public String getName() {
            return name;
        }
    }


    /**
     * Level类型
     */
    public enum LogLevel {
        /**
         * 	Verbose < Debug < Info < Warn < Error;
         */
        LEVEL_VERBOSE(1),
        LEVEL_DEBUG(2),
        LEVEL_INFO(3),
        LEVEL_WARN(4),
        LEVEL_ERROR(5);

        /**
         * Numeric severity running from Verbose 1 up to Error 5, so a threshold test compares
         * getLevel() values. For example, LEVEL_WARN (4) passes a check of at least LEVEL_INFO
         * (3), while LEVEL_DEBUG (2) does not.
         */
        private int level;

        LogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * 上传日志的事件ID
     * 如：收到消息、上传文件等
     */
    public enum Event {

        /**
         * APNs消息到达
         * 用户点击APNs消息
         */
        EVENT_APNS("APNs"),
        /**
         * LinkMe确认排队
         * LinkMe收到麦序并上麦成功
         * LinkMe收到麦序但上麦失败
         * LinkMe连接短信验证码
         * LinkMe连接推流器
         */
        EVENT_LINK_ME("LinkMe"),
        /**
         * 收到内存警告
         */
        EVENT_MEMORY_WARNING("MemoryWarning"),
        /**
         * 临近Crash的空指针
         */
        EVENT_NULL_CRASH("NullCrash"),
        /**
         * 登录IM
         * Token失效重新登录IM
         */
        EVENT_IM_LOGIN("ImLogin"),
        /**
         * 业务层收到二代服务器回调的好友操作
         * 业务层发送二代服务器的好友操作
         */
        EVENT_IM_FRIEND("ImFriend"),
        /**
         * 一代服务器收到消息
         * 一代服务器发出消息
         */
        EVENT_IM_MESSAGE("ImMessage"),
        /**
         * 频道，API错误
         * 频道，WebSocket连接失败
         */
        EVENT_IM_CHANNEL("ImChannel"),
        /**
         * 连接一代服务器失败
         */
        EVENT_IM_KICK("ImKick"),
        /**
         * 与一代服务器的Socket Disconnected被踢
         */
        EVENT_IM_KICKED("ImKicked"),
        /**
         * 音频SDK尝试初始化
         */
        EVENT_AUDIO_SDK("AudioSDK"),
        /**
         * AudioChannelManager.proxyWithSuccess_3
         * AudioChannelManager.roomEnterWithSuccess
         */
        EVENT_AUDIO_CHANNEL("AudioChannel"),
        /**
         * 分享到微信
         * 分享到QQ
         * 分享到微博
         */
        EVENT_SHARE("Share"),
        /**
         * 使用Realm操作sqlite数据
         */
        EVENT_REALM("Realm"),
        /**
         * WCDB插入数据失败
         */
        EVENT_WCDB("WCDB"),
        /**
         * 送礼失败
         */
        EVENT_GIFT_P2P("Gift_P2P"),
        /**
         * 频道收到礼物
         */
        EVENT_GIFT_CHANNEL("Gift_channel"),
        /**
         * 刷新余额
         */
        EVENT_PURSE("Purse"),
        /**
         * 保存贵族失败
         * 更新贵族失败
         */
        EVENT_NOBLE("Noble"),
        /**
         * 注册账号
         */
        EVENT_REGISTER("Register"),
        /**
         * 登陆失败
         */
        EVENT_LOGIN("Login"),
        /**
         * 获取验证码失败
         */
        EVENT_VERIFY_CODE("VerifyCode"),
        /**
         * 提交用户信息失败
         */
        EVENT_FILL_USER_DATA("FillUserData"),
        /**
         * 显示精灵获取失败
         */
        EVENT_MONSTER_WILL_APPEAR("Monster_willAppear"),
        /**
         * 游戏报错
         */
        EVENT_MONSTER_GAME_RESULT("Monster_gameResult"),
        /**
         *上一场游戏未结束
         */
        EVENT_MONSTER_ONGOING_MONSTER("Monster_onGoingMonster"),
        /**
         * Event values mix styles (room_get, Gift_P2P, Monster_willAppear). Each is used exactly
         * as written, so changing a value changes the reported event ID even if the constant name
         * stays the same.
         */
        EVENT_ROOM_GET("room_get");

        private String name;

        Event(String name) {
            this.name = name;
        }

        /**
         * Returns the event ID string rather than the constant name, for example "ImKicked" for
         * EVENT_IM_KICKED.
         */
        public String getName() {
            return name;
        }
    }

    /**
     * 事件属性 Key,用于对事件进行扩展属性描述
     * (如附加了LinkMe信息, 那么需要知道当前麦序是全部I,还是全部麦序, 还是走大厅等)
     */
    public enum CommonKey {
        /**
         * 日志等级
         */
        KEY_LOG_LEVEL("LogLevel"),
        /**
         * IP
         */
        KEY_IP("ip"),
        /**
         * 设备ID
         */
        KEY_DEVICE_ID("device_id"),
        /**
         * 设备型号
         */
        KEY_PHONE_MODEL("model"),
        /**
         * 手机系统
         */
        KEY_OS("OS"),
        /**
         * 手机系统版本
         */
        KEY_OS_VERSION("OSVersion"),
        /**
         * APP版本
         */
        KEY_APP_VERSION("AppVersion"),
        /**
         * TOPIC
         */
        KEY_TOPIC("__topic__"),
        /**
         * 日志ID
         */
        KEY_EVENT_ID("event_id"),
        /**
         * 错误信息，由服务端下发
         */
        KEY_ERROR("error"),
        /**
         * 是否成功
         */
        KEY_SUCCESS("success"),
        /**
         * 用户ID
         */
        KEY_UID("uid"),
        /**
         * 频道ID
         */
        KEY_ROOM_ID("room_id"),
        /**
         * 当前用户ID
         */
        KEY_HANDLE_UID("handleUid");
        /**
         * Holds the key string written into a record. The keys are case- and underscore-sensitive
         * and differ from the constant names: KEY_TOPIC maps to "__topic__" and KEY_HANDLE_UID to
         * "handleUid".
         */
        private String name;
        CommonKey(String key) {
            this.name = key;
        }

        public String getName() {
            return name;
        }
    }


}
