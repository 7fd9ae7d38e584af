/*
 * Holds an initialize hook with an empty body, so calling it has no effect.
 */
package com.minevo.doudou.helper;

public class AppHelper {

    public static void initialize() {
    }

}
