/*
 * Turns a one-letter attendance code into the color, square drawable and label string resource ids
 * used to show it, and fixes all three in the constructor. The eight codes P, L, E, B, H, I, C and
 * A each get their own set. Matching is exact and case-sensitive, so lower-case letters, other
 * strings and null keep the defaults.
 */
package com.cynovel.hjrp.model;

import com.cynovel.hjrp.R;

public class ObjAttnStatus {
    private String attnStatus;
    /**
     * These are the defaults for unmatched codes. The label is the same as code A's, but the
     * blue_600 color and the black square differ from A's, so an unknown code still looks
     * distinct.
     */
    private int textColor = R.color.material_blue_600;
    private int leftDrawable = R.drawable.square_black;
    private int attnStatusText = R.string.attn_status_absent_no_reason;
    public ObjAttnStatus(String attnStatus) {
        this.attnStatus = attnStatus;
        // Putting the constant first in each equals call lets a null code fall through every
        // branch without a NullPointerException.
        if ("P".equals(attnStatus)) {
            textColor = R.color.material_green_700;
            leftDrawable = R.drawable.square_green;
            attnStatusText = R.string.attn_status_present_full;
        } else if ("L".equals(attnStatus)) {
            textColor = R.color.material_blue_700;
            leftDrawable = R.drawable.square_blue;
            attnStatusText = R.string.attn_status_present_late;
        } else if ("E".equals(attnStatus)) {
            textColor = R.color.material_purple_700;
            leftDrawable = R.drawable.square_purple;
            attnStatusText = R.string.attn_status_present_leave;
        } else if ("B".equals(attnStatus)) {
            textColor = R.color.material_pink_700;
            leftDrawable = R.drawable.square_pink;
            attnStatusText = R.string.attn_status_present_bunk;
        } else if ("H".equals(attnStatus)) {
            textColor = R.color.material_grey_700;
            leftDrawable = R.drawable.square_grey;
            attnStatusText = R.string.attn_status_absent_work;
        } else if ("I".equals(attnStatus)) {
            textColor = R.color.material_yellow_700;
            leftDrawable = R.drawable.square_yellow;
            attnStatusText = R.string.attn_status_absent_illness;
        } else if ("C".equals(attnStatus)) {
            textColor = R.color.material_orange_700;
            leftDrawable = R.drawable.square_orange;
            attnStatusText = R.string.attn_status_absent_event;
        } else if ("A".equals(attnStatus)) {
            textColor = R.color.material_red_700;
            leftDrawable = R.drawable.square_red;
            attnStatusText = R.string.attn_status_absent_no_reason;
        }
    }
    /**
     * Returns the code exactly as passed in, null included, even when it matched no branch.
     */
    public String getAttnStatus() {
        return attnStatus;
    }
    public int getLeftDrawable() {
        return leftDrawable;
    }
    public int getTextColor() {
        return textColor;
    }
    public int getAttnStatusText() { return attnStatusText; }
}
