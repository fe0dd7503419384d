/*
 * A plain mutable holder: each setter stores its argument unchanged and each getter returns the
 * field, with no checks or defaults beyond Java's. sender_id and entry can be set but have no
 * getters here. count stays 0 until setCount runs, and the string fields stay null until they are
 * set, so callers must handle null for a message that was never filled.
 */
package com.cynefen.admin.PENKRAFT.chat;

/**
 * One chat message, or for the first model of Inbox the number of messages already shown. An
 * empty message marks a file row.
 */
public class InboxModel {
    private String message;
    private String sender_id;
    private String receiver_id;
    private String filename;
    private String path;
    private String extension;
    private String entry;
    private int count;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
