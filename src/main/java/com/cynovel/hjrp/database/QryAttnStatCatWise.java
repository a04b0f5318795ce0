/*
 * Holds one day's counts for one class, split into boys and girls across four categories (SC, ST,
 * BC and GE). It keeps these counts both for registered students (the reg_ columns) and for the
 * unprefixed counts. The SQL comes from the query_attn_stats_cat_wise raw resource and goes to
 * Dataset as a QUERY. setValueFromCursor fills the sixteen counts and the day fields from the
 * current cursor row. The getTot and getGrandTot methods add up those fields on each call, so they
 * reflect the latest setter values without any stored sum.
 */
package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.util.RawFileUtils;

public class QryAttnStatCatWise extends Dataset {
	/**
	 * Result column names used by both getAllColumns and setValueFromCursor, so they must match
	 * the aliases in the raw query.
	 */
	public static final String DAYID = "day_id" ;
	public static final String CLASSID = "class_id";
	public static final String DAY_DATE = "day_date";
	public static final String DAY_STATUS = "day_status";
	public static final String DAY_NOTE = "day_note";
	public static final String RGD_BOYS_SC = "reg_boys_sc";
	public static final String RGD_GIRLS_SC = "reg_girls_sc";
	public static final String RGD_BOYS_ST = "reg_boys_st";
	public static final String RGD_GIRLS_ST = "reg_girls_st";
	public static final String RGD_BOYS_BC = "reg_boys_bc";
	public static final String RGD_GIRLS_BC = "reg_girls_bc";
	public static final String RGD_BOYS_GE = "reg_boys_ge";
	public static final String RGD_GIRLS_GE = "reg_girls_ge";
	public static final String BOYS_SC = "boys_sc";
	public static final String GIRLS_SC = "girls_sc";
	public static final String BOYS_ST = "boys_st";
	public static final String GIRLS_ST = "girls_st";
	public static final String BOYS_BC = "boys_bc";
	public static final String GIRLS_BC = "girls_bc";
	public static final String BOYS_GE = "boys_ge";
	public static final String GIRLS_GE = "girls_ge";

	private int dayId;
	private int classId;
	private String dayDate; 
	/**
	 * Registered counts per gender and category; each pairs with an unprefixed count below for the
	 * same gender and category.
	 */
	private int regBoysSC;
	private int regGirlsSC;
	private int regBoysST;
	private int regGirlsST;
	private int regBoysBC;
	private int regGirlsBC;
	private int regBoysGE;
	private int regGirlsGE;
    private int boysSC;
    private int girlsSC;
    private int boysST;
    private int girlsST;
    private int boysBC;
    private int girlsBC;
    private int boysGE;
    private int girlsGE;
	private String dayStatus;
	/**
	 * Starts empty, but a cursor row with a null day_note overwrites it with null.
	 */
	private String dayNote = "";


	/**
	 * Public Constructor.
	 */
	public QryAttnStatCatWise(Context context) {
		super(RawFileUtils.getRawAsString(context, R.raw.query_attn_stats_cat_wise), DatasetType.QUERY, "query_attn_stats_cat_wise");
	}

	@Override
	public String[] getAllColumns() {
		// After the _id alias come the five day and class columns, then the eight registered
		// counts and the eight unprefixed counts, in the same boys-then-girls, SC-ST-BC-GE order
		// as the fields.
		return new String[]{"ROWID AS _id", DAYID, DAY_DATE, DAY_STATUS, DAY_NOTE, CLASSID,
		RGD_BOYS_SC, RGD_GIRLS_SC, RGD_BOYS_ST, RGD_GIRLS_ST, RGD_BOYS_BC, RGD_GIRLS_BC, RGD_BOYS_GE, RGD_GIRLS_GE,
		BOYS_SC, GIRLS_SC, BOYS_ST, GIRLS_ST, BOYS_BC, GIRLS_BC, BOYS_GE, GIRLS_GE};
	}

	@Override
	public void setValueFromCursor(Cursor cursor) {
		// A null cursor leaves all fields as they were. Otherwise the cursor must be on a row that
		// carries every column read here, as getColumnIndex returns -1 for a missing name.
		if(cursor == null)
			return;
		setDayId(cursor.getInt(cursor.getColumnIndex(DAYID)));
		setClassId(cursor.getInt(cursor.getColumnIndex(CLASSID)));
		setDayDate(cursor.getString(cursor.getColumnIndex(DAY_DATE)));
		setDayStatus(cursor.getString(cursor.getColumnIndex(DAY_STATUS)));
		setDayNote(cursor.getString(cursor.getColumnIndex(DAY_NOTE)));
		setRegBoysSC(cursor.getInt(cursor.getColumnIndex(RGD_BOYS_SC)));
        setRegGirlsSC(cursor.getInt(cursor.getColumnIndex(RGD_GIRLS_SC)));
        setRegBoysST(cursor.getInt(cursor.getColumnIndex(RGD_BOYS_ST)));
        setRegGirlsST(cursor.getInt(cursor.getColumnIndex(RGD_GIRLS_ST)));
        setRegBoysBC(cursor.getInt(cursor.getColumnIndex(RGD_BOYS_BC)));
        setRegGirlsBC(cursor.getInt(cursor.getColumnIndex(RGD_GIRLS_BC)));
        setRegBoysGE(cursor.getInt(cursor.getColumnIndex(RGD_BOYS_GE)));
        setRegGirlsGE(cursor.getInt(cursor.getColumnIndex(RGD_GIRLS_GE)));
        setBoysSC(cursor.getInt(cursor.getColumnIndex(BOYS_SC)));
        setGirlsSC(cursor.getInt(cursor.getColumnIndex(GIRLS_SC)));
        setBoysST(cursor.getInt(cursor.getColumnIndex(BOYS_ST)));
        setGirlsST(cursor.getInt(cursor.getColumnIndex(GIRLS_ST)));
        setBoysBC(cursor.getInt(cursor.getColumnIndex(BOYS_BC)));
        setGirlsBC(cursor.getInt(cursor.getColumnIndex(GIRLS_BC)));
        setBoysGE(cursor.getInt(cursor.getColumnIndex(BOYS_GE)));
        setGirlsGE(cursor.getInt(cursor.getColumnIndex(GIRLS_GE)));
	}

    /**
     * Registered total across both genders and all four categories: 20 registered boys and 18
     * registered girls give 38.
     */
    public int getGrandTotReg(){
		return this.getTotRegBoys() + this.getTotRegGirls();
    }

    /**
     * Same total built from the unprefixed counts, so it can differ from getGrandTotReg for the
     * same row.
     */
    public int getGrandTot(){
		return this.getTotBoys() + this.getTotGirls();
    }

    /**
     * Adds the four categories for boys: regBoysSC 3, regBoysST 2, regBoysBC 5 and regBoysGE 10
     * give 20.
     */
    public int getTotRegBoys(){
        return     regBoysSC +
                   regBoysST +
                   regBoysBC +
                   regBoysGE;
    }

    /**
     * Same four-category sum for registered girls; together with getTotRegBoys it makes
     * getGrandTotReg.
     */
    public int getTotRegGirls(){
        return     regGirlsSC +
                   regGirlsST +
                   regGirlsBC +
                   regGirlsGE;
    }

    /**
     * Four-category sum of the unprefixed boys' counts, the boys' half of getGrandTot.
     */
    public int getTotBoys(){
        return     boysSC +
                   boysST +
                   boysBC +
                   boysGE;
    }

    public int getTotGirls(){
        return     girlsSC +
                   girlsST +
                   girlsBC +
                   girlsGE;
    }

    /**
     * Each category total adds the boys' and girls' counts of one category; the four registered
     * ones together equal getGrandTotReg.
     */
    public int getTotRegSC(){
        return  regBoysSC + regGirlsSC;
    }

    public int getTotRegST(){
        return  regBoysST + regGirlsST;
    }

    public int getTotRegBC(){
        return  regBoysBC + regGirlsBC;
    }

    public int getTotRegGE(){
        return  regBoysGE + regGirlsGE;
    }

    /**
     * Unprefixed category totals work the same way, for example boysSC 4 and girlsSC 3 give 7, and
     * the four of them together equal getGrandTot.
     */
    public int getTotSC(){
        return  boysSC + girlsSC;
    }

    public int getTotST(){
        return  boysST + girlsST;
    }

    public int getTotBC(){
        return  boysBC + girlsBC;
    }

    public int getTotGE(){
        return  boysGE + girlsGE;
    }

    public int getDayId() {
		return dayId;
	}
	public void setDayId(int dayId) {
		this.dayId = dayId;
	}
	public int getClassId() {
		return classId;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public String getDayDate() {
		return dayDate;
	}
	public void setDayDate(String dayDate) {
		this.dayDate = dayDate;
	}
	public int getRegBoysSC() {
		return regBoysSC;
	}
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
    public String getDayStatus() {
		return dayStatus;
	}

	public void setDayStatus(String dayStatus) {
		this.dayStatus = dayStatus;
	}

	public String getDayNote() {
		return dayNote;
	}

	public void setDayNote(String dayNote) {
		this.dayNote = dayNote;
	}
}
