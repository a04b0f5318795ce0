/*
 * Keeps running totals of sixteen attendance counts, eight prefixed reg and eight without, by
 * adding the matching integer columns of one cursor row on each addValueFromCursor call. The
 * public string constants hold the column names that call looks up, so the query feeding the
 * cursor must return columns with exactly those sixteen count names. The per-gender and grand
 * totals are not stored; they are computed from the fields on each call, so they reflect the
 * latest additions or setter calls. Every counter starts at zero, so a fresh sum needs a fresh
 * instance.
 */
package com.cynovel.hjrp.model;

import android.database.Cursor;

public class ObjAttnStatSum {

    /**
     * addValueFromCursor fills these eight from the reg_ columns, and the setters can also
     * overwrite them directly.
     */
    private int regBoysSC = 0;
    private int regGirlsSC = 0;
    private int regBoysST = 0;
    private int regGirlsST = 0;
    private int regBoysBC = 0;
    private int regGirlsBC = 0;
    private int regBoysGE = 0;
    private int regGirlsGE = 0;

    /**
     * These eight take the unprefixed columns such as boys_sc and feed getTotBoys, getTotGirls and
     * getGrandTot.
     */
    private int boysSC = 0;
    private int girlsSC = 0;
    private int boysST = 0;
    private int girlsST = 0;
    private int boysBC = 0;
    private int girlsBC = 0;
    private int boysGE = 0;
    private int girlsGE = 0;

    /**
     * These are the column names addValueFromCursor reads. If a cursor lacks one of them,
     * getColumnIndex returns -1 for that name.
     */
    public static final String RGD_BOYS_SC = "reg_boys_sc";
    public static final String RGD_BOYS_ST = "reg_boys_st";
    public static final String RGD_BOYS_BC = "reg_boys_bc";
    public static final String RGD_BOYS_GE = "reg_boys_ge";

    public static final String RGD_GIRLS_SC = "reg_girls_sc";
    public static final String RGD_GIRLS_ST = "reg_girls_st";
    public static final String RGD_GIRLS_BC = "reg_girls_bc";
    public static final String RGD_GIRLS_GE = "reg_girls_ge";

    public static final String BOYS_SC = "boys_sc";
    public static final String BOYS_ST = "boys_st";
    public static final String BOYS_BC = "boys_bc";
    public static final String BOYS_GE = "boys_ge";

    public static final String GIRLS_SC = "girls_sc";
    public static final String GIRLS_ST = "girls_st";
    public static final String GIRLS_BC = "girls_bc";
    public static final String GIRLS_GE = "girls_ge";

    public static final String CLASSID = "class_id";
    public static final String DAYID = "day_id";
    public static final String CLASS_NAME = "classname";
    public static final String DAY_DATE = "day_date";
    public static final String CLASS_ORDER = "class_order";
    public static final String DAY_STATUS = "day_status";
    public static final String DAY_NOTE = "day_note";
    public static final String CLASS_ACTIVE = "active_status";

    /**
     * Adds the current row's sixteen count columns to the running totals, and a null cursor leaves
     * everything unchanged. The cursor must already sit on a row, for example after moveToNext
     * returns true. Calling once per row sums a whole result set, while calling twice on the same
     * row counts it twice. Example: with regBoysSC at 3 and reg_boys_sc holding 5 in the row,
     * regBoysSC becomes 8.
     */
    public void addValueFromCursor(Cursor cursor) {
        if(cursor == null) return;
        // Each line passes the old value plus the column value to the setter, so the setter stores
        // the new sum rather than the raw column value.
        setRegBoysSC(this.regBoysSC + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.RGD_BOYS_SC)));
        setRegGirlsSC(this.regGirlsSC + cursor.getInt(cursor.getColumnIndex(ObjAttnStatSum.RGD_GIRLS_SC)));
        setRegBoysST(this.regBoysST + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.RGD_BOYS_ST)));
        setRegGirlsST(this.regGirlsST + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.RGD_GIRLS_ST)));
        setRegBoysBC(this.regBoysBC + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.RGD_BOYS_BC)));
        setRegGirlsBC(this.regGirlsBC + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.RGD_GIRLS_BC)));
        setRegBoysGE(this.regBoysGE + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.RGD_BOYS_GE)));
        setRegGirlsGE(this.regGirlsGE + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.RGD_GIRLS_GE)));

        setBoysSC(this.boysSC + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.BOYS_SC)));
        setGirlsSC(this.girlsSC + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.GIRLS_SC)));
        setBoysST(this.boysST + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.BOYS_ST)));
        setGirlsST(this.girlsST + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.GIRLS_ST)));
        setBoysBC(this.boysBC + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.BOYS_BC)));
        setGirlsBC(this.girlsBC + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.GIRLS_BC)));
        setBoysGE(this.boysGE + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.BOYS_GE)));
        setGirlsGE(this.girlsGE + cursor.getInt( cursor.getColumnIndex(ObjAttnStatSum.GIRLS_GE)));

    }

    /**
     * Sums all eight reg counters through the two per-gender totals. For example, regBoysSC 2 and
     * regBoysST 1 give getTotRegBoys 3, and if regGirlsGE 4 is the only girls' count the result is
     * 7. The sum wraps to a negative value past Integer.MAX_VALUE.
     */
    public int getGrandTotReg() { return (getTotRegBoys() + getTotRegGirls()); }
    /**
     * Does the same for the eight unprefixed counters, so reg and non-reg counts are never mixed
     * in one total.
     */
    public int getGrandTot() { return (getTotBoys() + getTotGirls()); }
    public int getTotRegBoys() { return (regBoysSC + regBoysST + regBoysBC + regBoysGE);}
    public int getTotRegGirls() { return (regGirlsSC + regGirlsST + regGirlsBC + regGirlsGE);}
    public int getTotBoys() { return (boysSC + boysST + boysBC + boysGE);}
    public int getTotGirls() { return (girlsSC + girlsST + girlsBC + girlsGE);}

    public int getRegBoysSC() {
        return regBoysSC;
    }

    /**
     * Setters replace the value rather than add to it, so calling one between addValueFromCursor
     * calls discards the total gathered so far for that counter.
     */
    public void setRegBoysSC(int regBoysSC) {
        this.regBoysSC = regBoysSC;
    }

    public int getRegGirlsSC() {
        return regGirlsSC;
    }

    public void setRegGirlsSC(int regGirlsSC) {
        this.regGirlsSC = regGirlsSC;
    }

    public int getRegBoysST() {
        return regBoysST;
    }

    public void setRegBoysST(int regBoysST) {
        this.regBoysST = regBoysST;
    }

    public int getRegGirlsST() {
        return regGirlsST;
    }

    public void setRegGirlsST(int regGirlsST) {
        this.regGirlsST = regGirlsST;
    }

    public int getRegBoysBC() {
        return regBoysBC;
    }

    public void setRegBoysBC(int regBoysBC) {
        this.regBoysBC = regBoysBC;
    }

    public int getRegGirlsBC() {
        return regGirlsBC;
    }

    public void setRegGirlsBC(int regGirlsBC) {
        this.regGirlsBC = regGirlsBC;
    }

    public int getRegBoysGE() {
        return regBoysGE;
    }

    public void setRegBoysGE(int regBoysGE) {
        this.regBoysGE = regBoysGE;
    }

    public int getRegGirlsGE() {
        return regGirlsGE;
    }

    public void setRegGirlsGE(int regGirlsGE) {
        this.regGirlsGE = regGirlsGE;
    }

    public int getBoysSC() {
        return boysSC;
    }

    public void setBoysSC(int boysSC) {
        this.boysSC = boysSC;
    }

    public int getGirlsSC() {
        return girlsSC;
    }

    public void setGirlsSC(int girlsSC) {
        this.girlsSC = girlsSC;
    }

    public int getBoysST() {
        return boysST;
    }

    public void setBoysST(int boysST) {
        this.boysST = boysST;
    }

    public int getGirlsST() {
        return girlsST;
    }

    public void setGirlsST(int girlsST) {
        this.girlsST = girlsST;
    }

    public int getBoysBC() {
        return boysBC;
    }

    public void setBoysBC(int boysBC) {
        this.boysBC = boysBC;
    }

    public int getGirlsBC() {
        return girlsBC;
    }

    public void setGirlsBC(int girlsBC) {
        this.girlsBC = girlsBC;
    }

    public int getBoysGE() {
        return boysGE;
    }

    public void setBoysGE(int boysGE) {
        this.boysGE = boysGE;
    }

    public int getGirlsGE() {
        return girlsGE;
    }

    public void setGirlsGE(int girlsGE) {
        this.girlsGE = girlsGE;
    }
}
