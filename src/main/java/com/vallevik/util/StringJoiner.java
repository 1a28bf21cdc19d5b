/*
 * Joins three strings with a pipe between each, e.g. "a", "b", "c" gives "a|b|c".
 */
package com.vallevik.util;

public final class StringJoiner {

    public static String joinWithPipes(String first, String second, String third) {

        return new StringBuffer(first).append('|').append(second)
                .append('|').append(third).toString();
    }

}
