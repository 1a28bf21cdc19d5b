package com.vallevik.model;

/**
 * Asks the core to delete the saved chat history: {"type": "clearChatHistory"}.
 */
public class ClearChatHistoryRequest extends Request {

    public ClearChatHistoryRequest() {
        super("clearChatHistory");
    }
}
