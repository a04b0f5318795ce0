/*
 * Holds one day's attendance entry as a plain mutable value: a day id, a status string, two int
 * fields named presence and registered, and an optional note.
 */
package com.cynovel.calender;

public class PresenceData {

    private int dayId, presence, registered;
    private String dayStatus, dayNote;

    public PresenceData(int dayId, String dayStatus, int presence, int registered) {
        this.dayId = dayId;
        this.dayStatus = dayStatus;
        this.presence = presence;
        this.registered = registered;
    }

    /**
     * This constructor and setDayNote are the only ways to set the note; the four-argument
     * constructor leaves dayNote null, so callers of getDayNote must handle null.
     */
    public PresenceData(int dayId, String dayStatus, int presence, int registered, String dayNote) {
        this.dayId = dayId;
        this.dayStatus = dayStatus;
        this.presence = presence;
        this.registered = registered;
        this.dayNote = dayNote;
    }

    public int getDayId() {
        return dayId;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    public String getDayStatus() {
        return dayStatus;
    }

    public void setDayStatus(String dayStatus) {
        this.dayStatus = dayStatus;
    }

    public int getPresence() {
        return presence;
    }

    public void setPresence(int presence) {
        this.presence = presence;
    }

    public int getRegistered() {
        return registered;
    }

    public void setRegistered(int registered) {
        this.registered = registered;
    }

    public String getDayNote() {
        return dayNote;
    }

    public void setDayNote(String dayNote) {
        this.dayNote = dayNote;
    }

}
