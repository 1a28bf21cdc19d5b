package com.vallevik.invite;

/**
 * One cell of the invites grid: what it shows (an Ad, a PendingInvite, a GroupInvite, a
 * SocialInvite or a SocialInviteRequest) and the section it belongs to.
 */
public final class InviteItem {
    public final InviteKind kind;
    public final Entry item;
    /** Identifies the cell across changes of the lists. */
    public final String key;

    /**
     * The shown object.
     */
    public static final class Entry {
        public final Object content;

        Entry(Object content) {
            this.content = content;
        }
    }

    InviteItem(InviteKind kind, Object content, String key) {
        this.kind = kind;
        this.item = new Entry(content);
        this.key = kind + ":" + key;
    }
}
