package com.vallevik.util.vcard;

/**
 * What ContactCardUtils read from a vCard file: the card's photo, if it holds one inline.
 */
public final class ContactCard {
    /** The photo's image bytes; null when the card has no inline photo. */
    final byte[] photo;

    ContactCard(byte[] photo) {
        this.photo = photo;
    }
}
