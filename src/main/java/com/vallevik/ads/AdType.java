/*
 * Ad categories, each tied to a string value that toString returns and fromString maps back.
 */
package com.vallevik.ads;

public enum AdType {

    Post("Post"),
    Invite("Invite"),
    ChatList("ChatList"),
    InChat("InChat"),
    Unspecified(""),;
    private final String value;

    AdType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match; null or any unknown string, such as "post", gives Unspecified.
     */
    public static AdType fromString(String value) {
        return Post.value.equals(value) ? Post
                : Invite.value.equals(value) ? Invite
                : ChatList.value.equals(value) ? ChatList
                : InChat.value.equals(value) ? InChat
                : Unspecified;
    }

    public String toString() {
        return value;
    }

}
