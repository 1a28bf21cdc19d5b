package com.vallevik.util.vcard;

import android.util.Base64;

import com.google.common.base.Optional;
import com.vallevik.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Reads vCard files (.vcf) for their inline photo: a PHOTO property whose value is base64 data,
 * as vCard 2.1 and 3.0 write it (ENCODING=BASE64 or ENCODING=b) or 4.0 writes it (a
 * "data:...;base64," URI). A photo given by URL counts as none.
 */
public final class ContactCardUtils {

    private ContactCardUtils() {
    }

    /**
     * The card in the file; a file that cannot be read gives a card without a photo.
     */
    public static ContactCard parse(File file) {
        String photo = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String property = null;
                String line;
                while ((line = reader.readLine()) != null) {
                    // A line that starts with a space or tab continues the one before it
                    // (folding); 2.1 base64 values also continue on lines of their own until a
                    // blank line.
                    if (property != null && (line.startsWith(" ") || line.startsWith("\t")
                            || (isPhoto(property) && !line.isEmpty() && line.indexOf(':') < 0))) {
                        property += line.trim();
                        continue;
                    }
                    if (property != null && isPhoto(property)) {
                        photo = property;
                        break;
                    }
                    property = line;
                }
                if (photo == null && property != null && isPhoto(property)) {
                    photo = property;
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Logger.error(e);
        }
        return new ContactCard(photo == null ? null : decodePhoto(photo));
    }

    public static boolean hasPhoto(ContactCard card) {
        return card.photo != null;
    }

    public static Optional<byte[]> getPhoto(ContactCard card) {
        return Optional.fromNullable(card.photo);
    }

    private static boolean isPhoto(String property) {
        String upper = property.toUpperCase(Locale.US);
        // The name may carry a group prefix ("item1.PHOTO").
        return upper.startsWith("PHOTO;") || upper.startsWith("PHOTO:") || upper.contains(".PHOTO;")
                || upper.contains(".PHOTO:");
    }

    /**
     * The bytes of the property's base64 value; null for a value that is not inline data.
     */
    private static byte[] decodePhoto(String property) {
        int colon = property.indexOf(':');
        String parameters = property.substring(0, colon).toUpperCase(Locale.US);
        String value = property.substring(colon + 1);
        if (value.startsWith("data:")) {
            int comma = value.indexOf(',');
            if (comma < 0 || !value.substring(0, comma).endsWith(";base64")) {
                return null;
            }
            value = value.substring(comma + 1);
        } else if (!parameters.contains("ENCODING=B")) {
            // ENCODING=BASE64 and ENCODING=b both start so.
            return null;
        }
        try {
            return Base64.decode(value, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Logger.error(e);
            return null;
        }
    }
}
