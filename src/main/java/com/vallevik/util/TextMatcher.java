package com.vallevik.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Matches text against a search pattern: a text matches when the pattern occurs anywhere in it,
 * ignoring case. The pattern is a regular expression (callers quote text they want matched
 * literally); text that is not a valid expression is matched literally. The empty pattern matches
 * every text.
 */
public final class TextMatcher {
    private final Pattern pattern;

    private TextMatcher(Pattern pattern) {
        this.pattern = pattern;
    }

    public static TextMatcher create(String filter) {
        String text = filter != null ? filter : "";
        int flags = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        Pattern pattern;
        try {
            pattern = Pattern.compile(text, flags);
        } catch (PatternSyntaxException e) {
            pattern = Pattern.compile(Pattern.quote(text), flags);
        }
        return new TextMatcher(pattern);
    }

    /**
     * Returns whether the pattern occurs in text; a null text matches only the empty pattern.
     */
    public boolean matches(String text) {
        if (text == null) {
            return pattern.pattern().isEmpty();
        }
        return pattern.matcher(text).find();
    }
}
