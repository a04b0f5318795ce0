/*
 * Holds one text message as a plain bean: four string fields, each with a getter and a setter. No
 * setter checks its value, so any field stays null until set. Being Serializable, a whole message
 * can be written out or passed along, for instance as a Bundle extra.
 */
package com.cynovel.hjrp.model;

import java.io.Serializable;

/**
 * One text message to send: its recipient, its body and its status ("PENDING" or "SENT").
 */
public class ObjSms implements Serializable {

    private String message;
    private String recipientName;
    private String recipientNumber;
    /**
     * Free text: nothing here limits it to the two values the class comment names, and a new
     * object starts with null.
     */
    private String status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientNumber() {
        return recipientNumber;
    }

    public void setRecipientNumber(String recipientNumber) {
        this.recipientNumber = recipientNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
