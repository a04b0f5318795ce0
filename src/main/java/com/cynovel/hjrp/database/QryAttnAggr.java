/*
 * Holds one row of attendance averages and percentages for boys and girls, copied from a cursor
 * whose columns use the names in the constants. It passes empty SQL and an empty name to Dataset,
 * so the query that yields these columns is built elsewhere. getAvgTot and getAvgRegTot add the
 * boys' and girls' figures together.
 */
package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

public class QryAttnAggr extends Dataset {

	public static final String AVG_REG_BOYS = "avgRegBoys";
	public static final String AVG_REG_GIRLS = "avgRegGirls";
	public static final String AVG_BOYS = "avgBoys";
	public static final String AVG_GIRLS = "avgGirls";
	public static final String PERCENT_BOYS = "pcBoys";
	public static final String PERCENT_GIRLS = "pcGirls";
	public static final String PERCENT_TOT = "pcTot";

	private double avgRegBoys;
	private double avgRegGirls;
	private double avgBoys;
	private double avgGirls;
	private double pcBoys;
	private double pcGirls;
	private double pcTot;


	public QryAttnAggr(Context context) {
		super("", DatasetType.QUERY, "");
	}

	@Override
	public void setValueFromCursor(Cursor cursor) {
		// A null cursor leaves the fields unchanged; otherwise each column is read as a double, so
		// a whole-number column comes back as, say, 12.0.
		if(cursor == null)
			return;
		setAvgRegBoys(cursor.getDouble(cursor.getColumnIndex(AVG_REG_BOYS)));
		setAvgRegGirls(cursor.getDouble(cursor.getColumnIndex(AVG_REG_GIRLS)));
		setAvgBoys(cursor.getDouble(cursor.getColumnIndex(AVG_BOYS)));
		setAvgGirls(cursor.getDouble(cursor.getColumnIndex(AVG_GIRLS)));
		setPcBoys(cursor.getDouble(cursor.getColumnIndex(PERCENT_BOYS)));
		setPcGirls(cursor.getDouble(cursor.getColumnIndex(PERCENT_GIRLS)));
		setPcTot(cursor.getDouble(cursor.getColumnIndex(PERCENT_TOT)));
	}

	/**
	 * Sum of the two averages, not a recomputed average: avgBoys 12.5 and avgGirls 10.0 give 22.5.
	 */
	public double getAvgTot() {
		return avgBoys + avgGirls;
	}

	/**
	 * Same sum for the registered averages: 30.0 and 28.0 give 58.0.
	 */
	public double getAvgRegTot() {
		return avgRegBoys + avgRegGirls;
	}

	public double getAvgRegBoys() {
		return avgRegBoys;
	}

	public void setAvgRegBoys(double avgRegBoys) {
		this.avgRegBoys = avgRegBoys;
	}

	public double getAvgRegGirls() {
		return avgRegGirls;
	}

	public void setAvgRegGirls(double avgRegGirls) {
		this.avgRegGirls = avgRegGirls;
	}

	public double getAvgBoys() {
		return avgBoys;
	}

	public void setAvgBoys(double avgBoys) {
		this.avgBoys = avgBoys;
	}

	public double getAvgGirls() {
		return avgGirls;
	}

	public void setAvgGirls(double avgGirls) {
		this.avgGirls = avgGirls;
	}

	public double getPcBoys() {
		return pcBoys;
	}

	public void setPcBoys(double pcBoys) {
		this.pcBoys = pcBoys;
	}

	public double getPcGirls() {
		return pcGirls;
	}

	public void setPcGirls(double pcGirls) {
		this.pcGirls = pcGirls;
	}

	public double getPcTot() {
		return pcTot;
	}

	public void setPcTot(double pcTot) {
		this.pcTot = pcTot;
	}
}
