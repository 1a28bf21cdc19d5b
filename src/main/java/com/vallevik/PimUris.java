/*
 * Builds group and conversation URIs for the two pim schemes.
 */
package com.vallevik;

public final class PimUris {
    public static String getGroupUri(String path) {
        // Takes the text between the last slash and the next underscore; for example, "a/b/g12_x"
        // gives "g12". With no underscore after that slash, substring throws
        // StringIndexOutOfBoundsException.
        String groupId = path.substring(path.lastIndexOf("/") + 1, path.indexOf("_", path.lastIndexOf("/")));
        return "bbgpim://group/" + groupId;
    }

    public static String getConversationUri(String conversationId) {
        return "bbmpim://conversation/" + conversationId;
    }
}
