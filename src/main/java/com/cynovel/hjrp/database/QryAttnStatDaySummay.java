package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

/**
 * Holds one class's attendance summary for one day: eight registered counts and eight counts for
 * the day, split by boys and girls and by SC, ST, BC and GE. Every total below is computed from
 * these sixteen fields and never read from the cursor.
 */
public class QryAttnStatDaySummay extends Dataset{

	public final static String DAYID="day_id";
	public final static String CLASSID="class_id";
	public final static String DAY_DATE="day_date";
	public final static String DAY_STATUS="day_status";
	public final static String DAY_NOTE="day_note";
	public final static String CLASS_NAME="classname";
	public final static String CLASS_ORDER="class_order";
	public final static String CLASS_ACTIVE="active_status";

	
	/**
	 * Registered counts. Each RGD_ constant must match a column alias in the query that fills this
	 * object.
	 */
	public final static String RGD_BOYS_SC="reg_boys_sc";
	public final static String RGD_GIRLS_SC="reg_girls_sc";
	public final static String RGD_BOYS_ST="reg_boys_st";
	public final static String RGD_GIRLS_ST="reg_girls_st";
	public final static String RGD_BOYS_BC="reg_boys_bc";
	public final static String RGD_GIRLS_BC="reg_girls_bc";
	public final static String RGD_BOYS_GE="reg_boys_ge";
	public final static String RGD_GIRLS_GE="reg_girls_ge";
	
	/**
	 * Counts for the day itself, paired one to one with the RGD_ columns above.
	 */
	public final static String BOYS_SC="boys_sc";
	public final static String GIRLS_SC="girls_sc";
	public final static String BOYS_ST="boys_st";
	public final static String GIRLS_ST="girls_st";
	public final static String BOYS_BC="boys_bc";
	public final static String GIRLS_BC="girls_bc";
	public final static String BOYS_GE="boys_ge";
	public final static String GIRLS_GE="girls_ge";
	

	private int dayId;
	private int classId;
	private String className;
	private int classOrder;
	private int classAcive;
	private String dayDate;
	private String dayStatus;
	private String dayNote;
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
	
	public QryAttnStatDaySummay(Context ctx) {
		super ("", DatasetType.QUERY, "");
		// Starts as an empty string so getDayNote is non-null before any cursor is read.
		// setValueFromCursor can still replace it with null when day_note is NULL.
		dayNote = "";
	}

	@Override
	public String[] getAllColumns() {
		// The _id alias is the column name Android's CursorAdapter requires. The order here does
		// not matter to setValueFromCursor, which looks up each column by name.
		return new String[]{ROWID+" AS _id", DAYID, DAY_DATE, DAY_STATUS, DAY_NOTE, 
						CLASSID, CLASS_NAME, CLASS_ORDER, CLASS_ACTIVE,
				RGD_BOYS_SC, RGD_GIRLS_SC, RGD_BOYS_ST, RGD_GIRLS_ST, RGD_BOYS_BC, RGD_GIRLS_BC, RGD_BOYS_GE, RGD_GIRLS_GE,
				BOYS_SC, GIRLS_SC, BOYS_ST, GIRLS_ST, BOYS_BC, GIRLS_BC, BOYS_GE, GIRLS_GE};
	}

	@Override
	public void setValueFromCursor(Cursor c) {
		// A null cursor leaves every field as it was. Otherwise the cursor must sit on a row that
		// holds every column named here, since getColumnIndex returns -1 for a missing name.
		if (c == null) return;
		setDayId(c.getInt(c.getColumnIndex(DAYID)));
		setClassId(c.getInt(c.getColumnIndex(CLASSID)));
		setClassName(c.getString(c.getColumnIndex(CLASS_NAME)));
		setClassOrder(c.getInt(c.getColumnIndex(CLASS_ORDER)));
		setClassAcive(c.getInt(c.getColumnIndex(CLASS_ACTIVE)));
		setDayDate(c.getString(c.getColumnIndex(DAY_DATE)));
		setDayStatus(c.getString(c.getColumnIndex(DAY_STATUS)));
		setDayNote(c.getString(c.getColumnIndex(DAY_NOTE)));
		
		// getInt yields 0 for a SQL NULL count, so a missing count adds nothing to the totals.
		setRegBoysSC(c.getInt(c.getColumnIndex(RGD_BOYS_SC)));
		setRegGirlsSC(c.getInt(c.getColumnIndex(RGD_GIRLS_SC)));
		setRegBoysST(c.getInt(c.getColumnIndex(RGD_BOYS_ST)));
		setRegGirlsST(c.getInt(c.getColumnIndex(RGD_GIRLS_ST)));
		setRegBoysBC(c.getInt(c.getColumnIndex(RGD_BOYS_BC)));
		setRegGirlsBC(c.getInt(c.getColumnIndex(RGD_GIRLS_BC)));
		setRegBoysGE(c.getInt(c.getColumnIndex(RGD_BOYS_GE)));
		setRegGirlsGE(c.getInt(c.getColumnIndex(RGD_GIRLS_GE)));
		
		setBoysSC(c.getInt(c.getColumnIndex(BOYS_SC)));
		setGirlsSC(c.getInt(c.getColumnIndex(GIRLS_SC)));
		setBoysST(c.getInt(c.getColumnIndex(BOYS_ST)));
		setGirlsST(c.getInt(c.getColumnIndex(GIRLS_ST)));
		setBoysBC(c.getInt(c.getColumnIndex(BOYS_BC)));
		setGirlsBC(c.getInt(c.getColumnIndex(GIRLS_BC)));
		setBoysGE(c.getInt(c.getColumnIndex(BOYS_GE)));
		setGirlsGE(c.getInt(c.getColumnIndex(GIRLS_GE)));
	}

	
	/**
	 * Sum of all eight registered counts, equal to
	 * getTotRegSC()+getTotRegST()+getTotRegBC()+getTotRegGE(). Example: boys 3,1,2,4 and girls
	 * 2,2,1,5 give 10 + 10 = 20.
	 */
	public int getGrandTotReg () {
		return getTotRegBoys()+getTotRegGirls();
	}
	
	/**
	 * Same as getGrandTotReg, but over the day's counts instead of the registered ones.
	 */
	public int getGrandTot () {
		return getTotBoys()+getTotGirls();
	}
	
	public int getTotRegBoys() {
		return regBoysSC + regBoysST + regBoysBC + regBoysGE;
	}
	
	public int getTotRegGirls() {
		return regGirlsSC + regGirlsST + regGirlsBC + regGirlsGE;
	}
	
	public int getTotBoys() {
		return boysSC + boysST + boysBC + boysGE;
	}
	
	public int getTotGirls() {
		return girlsSC + girlsST + girlsBC + girlsGE;
	}
	
	/**
	 * The four registered category totals add up to getGrandTotReg. For example, regBoysSC 3 and
	 * regGirlsSC 2 give 5.
	 */
	public int getTotRegSC() {
		return regBoysSC + regGirlsSC;
	}
	
	public int getTotRegST() {
		return regBoysST + regGirlsST;
	}
	
	public int getTotRegBC() {
		return regBoysBC + regGirlsBC;
	}
	
	public int getTotRegGE() {
		return regBoysGE + regGirlsGE;
	}
	
	/**
	 * Day-count counterpart of getTotRegSC. The four category totals add up to getGrandTot.
	 */
	public int getTotSC() {
		return boysSC + girlsSC;
	}
	
	public int getTotST() {
		return boysST + girlsST;
	}
	
	public int getTotBC() {
		return boysBC + girlsBC;
	}
	
	public int getTotGE() {
		return boysGE + girlsGE;
	}
	
	
	/**
	 * @return the dayId
	 */
	public int getDayId() {
		return dayId;
	}
	/**
	 * @param dayId the dayId to set
	 */
	public void setDayId(int dayId) {
		this.dayId = dayId;
	}
	/**
	 * @return the classId
	 */
	public int getClassId() {
		return classId;
	}
	/**
	 * @param classId the classId to set
	 */
	public void setClassId(int classId) {
		this.classId = classId;
	}
	/**
	 * @return the dayDate
	 */
	public String getDayDate() {
		return dayDate;
	}
	/**
	 * @param dayDate the dayDate to set
	 */
	public void setDayDate(String dayDate) {
		this.dayDate = dayDate;
	}
	/**
	 * @return the regBoysSC
	 */
	public int getRegBoysSC() {
		return regBoysSC;
	}
	/**
	 * @param regBoysSC the regBoysSC to set
	 */
	public void setRegBoysSC(int regBoysSC) {
		this.regBoysSC = regBoysSC;
	}
	/**
	 * @return the regGirlsSC
	 */
	public int getRegGirlsSC() {
		return regGirlsSC;
	}
	/**
	 * @param regGirlsSC the regGirlsSC to set
	 */
	public void setRegGirlsSC(int regGirlsSC) {
		this.regGirlsSC = regGirlsSC;
	}
	/**
	 * @return the regBoysST
	 */
	public int getRegBoysST() {
		return regBoysST;
	}
	/**
	 * @param regBoysST the regBoysST to set
	 */
	public void setRegBoysST(int regBoysST) {
		this.regBoysST = regBoysST;
	}
	/**
	 * @return the regGirlsST
	 */
	public int getRegGirlsST() {
		return regGirlsST;
	}
	/**
	 * @param regGirlsST the regGirlsST to set
	 */
	public void setRegGirlsST(int regGirlsST) {
		this.regGirlsST = regGirlsST;
	}
	/**
	 * @return the regBoysBC
	 */
	public int getRegBoysBC() {
		return regBoysBC;
	}
	/**
	 * @param regBoysBC the regBoysBC to set
	 */
	public void setRegBoysBC(int regBoysBC) {
		this.regBoysBC = regBoysBC;
	}
	/**
	 * @return the regGirlsBC
	 */
	public int getRegGirlsBC() {
		return regGirlsBC;
	}
	/**
	 * @param regGirlsBC the regGirlsBC to set
	 */
	public void setRegGirlsBC(int regGirlsBC) {
		this.regGirlsBC = regGirlsBC;
	}
	/**
	 * @return the regBoysGE
	 */
	public int getRegBoysGE() {
		return regBoysGE;
	}
	/**
	 * @param regBoysGE the regBoysGE to set
	 */
	public void setRegBoysGE(int regBoysGE) {
		this.regBoysGE = regBoysGE;
	}
	/**
	 * @return the regGirlsGE
	 */
	public int getRegGirlsGE() {
		return regGirlsGE;
	}
	/**
	 * @param regGirlsGE the regGirlsGE to set
	 */
	public void setRegGirlsGE(int regGirlsGE) {
		this.regGirlsGE = regGirlsGE;
	}
	/**
	 * @return the boysSC
	 */
	public int getBoysSC() {
		return boysSC;
	}
	/**
	 * @param boysSC the boysSC to set
	 */
	public void setBoysSC(int boysSC) {
		this.boysSC = boysSC;
	}
	/**
	 * @return the girlsSC
	 */
	public int getGirlsSC() {
		return girlsSC;
	}
	/**
	 * @param girlsSC the girlsSC to set
	 */
	public void setGirlsSC(int girlsSC) {
		this.girlsSC = girlsSC;
	}
	/**
	 * @return the boysST
	 */
	public int getBoysST() {
		return boysST;
	}
	/**
	 * @param boysST the boysST to set
	 */
	public void setBoysST(int boysST) {
		this.boysST = boysST;
	}
	/**
	 * @return the girlsST
	 */
	public int getGirlsST() {
		return girlsST;
	}
	/**
	 * @param girlsST the girlsST to set
	 */
	public void setGirlsST(int girlsST) {
		this.girlsST = girlsST;
	}
	/**
	 * @return the boysBC
	 */
	public int getBoysBC() {
		return boysBC;
	}
	/**
	 * @param boysBC the boysBC to set
	 */
	public void setBoysBC(int boysBC) {
		this.boysBC = boysBC;
	}
	/**
	 * @return the girlsBC
	 */
	public int getGirlsBC() {
		return girlsBC;
	}
	/**
	 * @param girlsBC the girlsBC to set
	 */
	public void setGirlsBC(int girlsBC) {
		this.girlsBC = girlsBC;
	}
	/**
	 * @return the boysGE
	 */
	public int getBoysGE() {
		return boysGE;
	}
	/**
	 * @param boysGE the boysGE to set
	 */
	public void setBoysGE(int boysGE) {
		this.boysGE = boysGE;
	}
	/**
	 * @return the girlsGE
	 */
	public int getGirlsGE() {
		return girlsGE;
	}
	/**
	 * @param girlsGE the girlsGE to set
	 */
	public void setGirlsGE(int girlsGE) {
		this.girlsGE = girlsGE;
	}

	/**
	 * @return the dayStatus
	 */
	public String getDayStatus() {
		return dayStatus;
	}

	/**
	 * @param dayStatus the dayStatus to set
	 */
	public void setDayStatus(String dayStatus) {
		this.dayStatus = dayStatus;
	}

	/**
	 * @return the dayNote
	 */
	public String getDayNote() {
		return dayNote;
	}

	/**
	 * @param dayNote the dayNote to set
	 */
	public void setDayNote(String dayNote) {
		this.dayNote = dayNote;
	}

	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return the classOrder
	 */
	public int getClassOrder() {
		return classOrder;
	}

	/**
	 * @param classOrder the classOrder to set
	 */
	public void setClassOrder(int classOrder) {
		this.classOrder = classOrder;
	}

	/**
	 * @return the classAcive
	 */
	public int getClassAcive() {
		return classAcive;
	}

	/**
	 * @param classAcive the classAcive to set
	 */
	public void setClassAcive(int classAcive) {
		this.classAcive = classAcive;
	}

	
}
