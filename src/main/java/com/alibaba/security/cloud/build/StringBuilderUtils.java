/*
 * Small helpers that append strings to a StringBuilder. concat appends both strings to the given
 * builder, changing it, and returns the whole accumulated text.
 */
package com.alibaba.security.cloud.build;

public class StringBuilderUtils {

    public static String concat(StringBuilder builder, String first, String last){
        builder.append(first);
        builder.append(last);
        return builder.toString();
    }


    public static StringBuilder newBuilder(String contentMsg) {
        StringBuilder sb = new StringBuilder();
        sb.append(contentMsg);
        return sb;
    }

}
