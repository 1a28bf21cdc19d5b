package com.vallevik.model;

import android.content.res.Resources;

import com.vallevik.Alaska;
import com.vallevik.events.DataSource;
import com.vallevik.groups.ContactInfo;
import com.vallevik.util.CharUtils;
import com.google.common.base.Optional;

/**
 * Avatars drawn for people who have no picture of their own.
 */
public final class DefaultAvatars {

    private DefaultAvatars() {
    }

    /**
     * For a group contact without a picture of their own, the avatar showing the first letter of
     * their name; absent when they have a picture (avatarUrl) or the name has no letter.
     */
    public static Optional<DataSource<ImageSource>> forContact(Resources resources, ContactInfo contact) {
        char firstChar = CharUtils.firstLetter(contact.displayName);
        if (!contact.avatarUrl.isEmpty() || Character.isWhitespace(firstChar)) {
            return Optional.absent();
        }
        return Optional.of(Alaska.getBbmdsModel().avatarCache.getInitialAvatar(firstChar));
    }
}
