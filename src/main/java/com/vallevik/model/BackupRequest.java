package com.vallevik.model;

/**
 * Asks the core to write the chat history backup now, to the file the "dataBackup" global names:
 * {"type": "backupNow"}.
 */
public class BackupRequest extends Request {

    public BackupRequest() {
        super("backupNow");
    }
}
