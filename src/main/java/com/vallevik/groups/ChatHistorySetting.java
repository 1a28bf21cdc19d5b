package com.vallevik.groups;

/**
 * How long a group chat keeps its history; the chat history settings screen offers the choices.
 */
public enum ChatHistorySetting {
    Forever, ThirtyDays, SevenDays;

    /**
     * The setting of that name; null for none or any other text.
     */
    public static ChatHistorySetting parse(String name) {
        for (ChatHistorySetting setting : values()) {
            if (setting.name().equals(name)) {
                return setting;
            }
        }
        return null;
    }
}
