/*
 * String identifiers for app sections, used as statistic names according to LogFactory's Javadoc.
 */
package com.minevo.xchat_android_core.statistic;

public interface StatID {
    String LOGIN = "login";

    String HOME = "home";

    String INFORMATION = "information";

    String NEW_USER = "newuser";

    String SEX = "sex";

    String BOX = "box";

    String FIND = "find";

    String CUTE_CIRCLE = "cute_circle";

    String MY_COIN = "my_coin";

    String ROOM = "room";

}
