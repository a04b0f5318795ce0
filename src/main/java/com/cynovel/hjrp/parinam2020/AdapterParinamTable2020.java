/*
 * Displays one table row for each record of a database cursor, using a fixed-header table adapter.
 * Each row holds marks, totals and grades, and its layout is picked by a format code of 6, 5, 4 or
 * 3. For that format the constructor chooses parallel arrays: exam header labels, semester header
 * labels, editable column names and the text of each row's cells. Table column c reads element c+1
 * of the label and text arrays but element c of the column-name array, and -1 marks the fixed
 * header row and first column. The cursor is copied once into a list of row snapshots that getView
 * draws from. Clicks move the shared cursor to the clicked record before reporting to the
 * listener, and swapCursor replaces the cursor and the snapshots together.
 */
package com.cynovel.hjrp.parinam2020;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.adapters.IParinamTableClickListener;
import com.cynovel.hjrp.database.QryParinam;
import com.cynovel.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterParinamTable2020 extends BaseTableAdapter {

    /**
     * Needed by the header builders for string lookups, so it is assigned before any of them run.
     */
    private final Context mContext;
    /**
     * Screen density that turns the dp sizes in getWidth and getHeight into pixels.
     */
    private final float density;
    private final LayoutInflater mInflater;
    /**
     * Receives first-column clicks with the positioned cursor and body-cell clicks with a column
     * name and record id.
     */
    private IParinamTableClickListener mListener;
    /**
     * Gives the row count and is read again on each click. The click handlers move it, so its
     * position carries no meaning between calls.
     */
    private Cursor mCursor;
    /**
     * One snapshot per cursor record, in cursor order, so list index equals table row. It must be
     * rebuilt whenever the cursor changes, or row counts and cell text drift apart.
     */
    private List<StuParinam> list;
    /**
     * Element 0 labels the corner cell and element c+1 labels body column c, so the length minus
     * one is the column count.
     */
    private String[] examHeaders;
    /**
     * Second header line for each column, with the same c+1 offset as the exam labels; an empty
     * entry hides that line.
     */
    private String[] semsHeaders;
    /**
     * Indexed by column with no offset. An empty entry marks a computed cell that cannot be
     * edited.
     */
    private String[] dbColumns;
    private final int parinamFormat;
    /**
     * Index of the last body column, which gets the wider width: format 6 has 56 labels, so 55
     * columns numbered 0 to 54, and the last is 54.
     */
    private int totColNo;

    public AdapterParinamTable2020(Context context, Cursor cursor, int format, IParinamTableClickListener listener) {
        mContext = context;
        mCursor = cursor;
        mListener = listener;
        density = context.getResources().getDisplayMetrics().density;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        parinamFormat = format;
        // Only codes 6, 5, 4 and 3 set the three arrays; with any other code they stay null.
        if (format == 6) {
            totColNo = 54;
            examHeaders = getExamHeaders678();
            semsHeaders = getSemHeaders678();
            dbColumns = getDbColumns678();
        } else if (format == 5) {
            totColNo = 40;
            examHeaders = getExamHeaders5();
            semsHeaders = getSemHeaders5();
            dbColumns = getDbColumns5();
        } else if (format == 4) {
            totColNo = 26;
            examHeaders = getExamHeaders4();
            semsHeaders = getSemHeaders4();
            dbColumns = getDbColumns4();
        } else if (format == 3) {
            totColNo = 26;
            examHeaders = getExamHeaders3();
            semsHeaders = getSemHeaders3();
            dbColumns = getDbColumns3();
        }
        // Must run after parinamFormat is set above, because getData passes that field to each
        // StuParinam; read earlier, the final field would still be 0 and match no format.
        list = getData(cursor);
    }

    /**
     * Walks the cursor from first to last record, filling a fresh QryParinam from each one and
     * turning it into a snapshot for the current format. A null or empty cursor gives an empty
     * list. The cursor is left past its last record.
     */
    private List<StuParinam> getData(Cursor cursor) {
        List<StuParinam> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                QryParinam parinam = new QryParinam(mContext);
                parinam.setValueFromCursor(cursor);
                list.add(new StuParinam(parinam, parinamFormat));
                cursor.moveToNext();
            }
        }
        return list;
    }

    /**
     * Matches the snapshot list size, because the constructor and swapCursor always build the list
     * from the same cursor they store.
     */
    @Override
    public int getRowCount() {
        if (mCursor != null)
            return mCursor.getCount();
        return 0;
    }

    /**
     * One column per label after the first, since the first labels the fixed column: format 6
     * gives 56 - 1 = 55, format 5 gives 42 - 1 = 41, and formats 4 and 3 give 28 - 1 = 27.
     */
    @Override
    public int getColumnCount() {
        return examHeaders.length - 1;
    }

    /**
     * Hands each cell to the builder for its kind as reported by getItemViewType. The default
     * branch is never taken, because that method only returns 0 to 3.
     */
    @Override
    public View getView(final int row, final int column, View convertView, ViewGroup parent) {

        View view;

        int itemViewType = getItemViewType(row, column);
        switch (itemViewType) {
            case 0:
                view = getFirstHeader(row, column, convertView, parent);
                break;
            case 1:
                view = getHeader(row, column, convertView, parent);
                break;
            case 2:
                view = getFirstBody(row, column, convertView, parent);
                break;
            case 3:
                view = getBody(row, column, convertView, parent);
                break;
            default:
                throw new RuntimeException("wtf?");
        }

        return view;

    }

    /**
     * Corner cell at row -1, column -1; it shows only the first exam label. A recycled view is
     * reused as is, since view type 0 only ever gets this layout.
     */
    private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_table_header_first, parent, false);
        }
        view = convertView;
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        tv.setText(examHeaders[0]);
        return view;
    }

    /**
     * Header-row cell with two lines, the semester label above and the exam label below, both read
     * at column + 1.
     */
    private View getHeader(int row, int column, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_table_header, parent, false);
        }
        view = convertView;

        TextView tv1 = (TextView) view.findViewById(android.R.id.text1);
        // Besides hiding empty labels, the else branch sets the view back to VISIBLE, since a
        // recycled header may arrive with its label hidden from an earlier column.
        if (semsHeaders[column + 1].isEmpty()) {
            tv1.setVisibility(View.GONE);
        } else {
            tv1.setText(semsHeaders[column + 1]);
            tv1.setVisibility(View.VISIBLE);
        }

        TextView tv2 = (TextView) view.findViewById(android.R.id.text2);
        tv2.setText(examHeaders[column + 1]);

        return view;
    }

    /**
     * Fixed first column. Column is always -1 here, so the text is data[0], the roll number joined
     * to the student name.
     */
    private View getFirstBody(final int row, final int column, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_table_first, parent, false);
        }
        view = convertView;
        // Alternating stripes by row parity, for example row 0 gets color1 and row 3 gets color2.
        view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);

        TextView tv1 = (TextView) view.findViewById(android.R.id.text1);
        tv1.setText(list.get(row).data[column + 1]);

        // A new listener is set on each bind so it captures this cell's row rather than the row of
        // an earlier use of the recycled view.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds for every cell sent here, since only rows from 0 up with column -1 reach
                // this method. The cursor is moved first so the listener reads the clicked record;
                // if moveToPosition fails, nothing is reported.
                if (row > -1 && column == -1)
                    if (mCursor.moveToPosition(row)) mListener.onFirstCellClick(v, mCursor);
            }
        });

        return view;
    }

    /**
     * Body cell: looks up the editable column name for this column, colors the cell by whether it
     * has one, and fills it from the row snapshot.
     */
    private View getBody(final int row, final int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_table, parent, false);
        }
        View view = convertView;
        final TextView tv1 = (TextView) view.findViewById(android.R.id.text1);

        // No offset here, unlike the text and label arrays: body column 0 maps to dbColumns[0] but
        // shows data[1].
        final String dbColumn = dbColumns[column];
        // Editable mark cells get striped backgrounds, and computed cells use a third background.
        // For format 6, column 5 has an empty name, so it is plain; its label is lblGuTot.
        if (!dbColumn.isEmpty()) {
            view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);
        } else {
            view.setBackgroundResource(R.drawable.bg_table_color3);
        }

        // Column 0 shows data[1], the first mark after the name entry; the +1 skips the
        // first-column text.
        tv1.setText(list.get(row).data[column + 1]);
        // The handler captures the column name and row of this bind, so a recycled view reports
        // its new cell.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Body cells always have row and column of at least 0, so this only guards the
                // cursor move that follows.
                if (row > -1 && column > -1)
                    if (mCursor.moveToPosition(row)) {
                        // Only cells backed by a database column are editable
                        if (!dbColumn.isEmpty()) {
                            // The record id comes from the cursor, not the snapshot. This is
                            // correct because getData walked the cursor in order, so table row n
                            // is cursor position n.
                            int prnId = mCursor.getInt(mCursor.getColumnIndex("prn_id"));
                            mListener.onCellClick(dbColumn, prnId);
                        }
                    }
            }
        });

        return view;
    }

    /**
     * Widths in dp, converted to pixels: the fixed column is 100, the last column is 60, and the
     * rest are 40. At density 2.0 that gives 200, 120 and 80 px.
     */
    @Override
    public int getWidth(int column) {
        int width;
        if (column == -1) width = 100;
        else if (column == totColNo) width = 60;
        else width = 40;
        return Math.round(width * density);
    }

    /**
     * The header row is 40 dp and body rows are 45 dp. At density 1.5 that gives 60 px and 67.5,
     * which rounds to 68 px.
     */
    @Override
    public int getHeight(int row) {
        int height = row == -1 ? 40 : 45;
        return Math.round(height * density);
    }

    /**
     * Stores the new cursor and rebuilds the snapshots before notifying, so the redraw gets row
     * count and cell text from the same cursor. A null cursor gives zero rows and an empty list.
     */
    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        list = getData(cursor);
        notifyDataSetChanged();
    }

    /**
     * The returned cursor may be at any position, because getData leaves it past the end and
     * clicks move it.
     */
    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Inner, not static, so it can call the adapter's per-format data builders.
     */
    private class StuParinam {

        /**
         * Stays empty for any format code other than 6, 5, 4 or 3.
         */
        private String[] data = new String[0];

        private StuParinam(QryParinam parinam, int format) {
            if (format == 6) {
                data = getData678(parinam);
            } else if (format == 5) {
                data = getData5(parinam);
            } else if (format == 4) {
                data = getData4(parinam);
            } else if (format == 3) {
                data = getData3(parinam);
            }
        }
    }

    /**
     * Builds 56 cell texts: index 0 is the roll and name, then seven subject blocks of seven (five
     * marks, total, grade), then four development entries, then the grand total and grade. Each
     * index must match the entry at the same index in getExamHeaders678. Joining with "" turns
     * each value into text, and the grade arguments are passed to QryParinam unchanged.
     */
    @NonNull
    private String[] getData678(QryParinam parinam) {
        return new String[]{
                //Name and GuMar
                parinam.getRoll() + ". " + parinam.getStudentName(),
                parinam.getGu1() + "", parinam.getGu2() + "", parinam.getGu3() + "", parinam.getGu4() + "", parinam.getGu6() + "", parinam.getGuTot() + "", parinam.getGuGrade(160) + "",
                // HiMar
                parinam.getHi1() + "", parinam.getHi2() + "", parinam.getHi3() + "", parinam.getHi4() + "", parinam.getHi6() + "", parinam.getHiTot() + "", parinam.getHiGrade(160) + "",
                // EnMar
                parinam.getEn1() + "", parinam.getEn2() + "", parinam.getEn3() + "", parinam.getEn4() + "", parinam.getEn6() + "", parinam.getEnTot() + "", parinam.getEnGrade(160) + "",
                // SaMar
                parinam.getSa1() + "", parinam.getSa2() + "", parinam.getSa3() + "", parinam.getSa4() + "", parinam.getSa6() + "", parinam.getSaTot() + "", parinam.getSaGrade(160) + "",
                // MaMar
                parinam.getMa1() + "", parinam.getMa2() + "", parinam.getMa3() + "", parinam.getMa4() + "", parinam.getMa6() + "", parinam.getMaTot() + "", parinam.getMaGrade(160) + "",
                // ScMar
                parinam.getSc1() + "", parinam.getSc2() + "", parinam.getSc3() + "", parinam.getSc4() + "", parinam.getSc6() + "", parinam.getScTot() + "", parinam.getScGrade(160) + "",
                // SsMar
                parinam.getSs1() + "", parinam.getSs2() + "", parinam.getSs3() + "", parinam.getSs4() + "", parinam.getSs6() + "", parinam.getSsTot() + "", parinam.getSsGrade(160) + "",
                // PdevMar
                parinam.getPdev1() + "", parinam.getPdev2() + "", parinam.getAnnualPdev() + "", parinam.getAnnualPdevGrade() + "",
                // Grand Totals
                parinam.getGrandTot() + "", parinam.getGrandGrade(1520) + ""
        };
    }

    /**
     * Builds 42 entries: the name, then five subject blocks of seven in the order Gu, Hi, En, Ma,
     * Sc, then four development entries, then the grand total and grade from the Std5 getters with
     * argument 1000. The order must match getExamHeaders5 position by position.
     */
    @NonNull
    private String[] getData5(QryParinam parinam) {
        return new String[]{
                //Name and GuMar
                parinam.getRoll() + ". " + parinam.getStudentName(),
                parinam.getGu1() + "", parinam.getGu2() + "", parinam.getGu3() + "", parinam.getGu4() + "", parinam.getGu6() + "", parinam.getGuTot() + "", parinam.getGuGrade(160) + "",
                // HiMar
                parinam.getHi1() + "", parinam.getHi2() + "", parinam.getHi3() + "", parinam.getHi4() + "", parinam.getHi6() + "", parinam.getHiTot() + "", parinam.getHiGrade(160) + "",
                // EnMar
                parinam.getEn1() + "", parinam.getEn2() + "", parinam.getEn3() + "", parinam.getEn4() + "", parinam.getEn6() + "", parinam.getEnTot() + "", parinam.getEnGrade(160) + "",
                // MaMar
                parinam.getMa1() + "", parinam.getMa2() + "", parinam.getMa3() + "", parinam.getMa4() + "", parinam.getMa6() + "", parinam.getMaTot() + "", parinam.getMaGrade(160) + "",
                // ScMar
                parinam.getSc1() + "", parinam.getSc2() + "", parinam.getSc3() + "", parinam.getSc4() + "", parinam.getSc6() + "", parinam.getScTot() + "", parinam.getScGrade(160) + "",
                // PdevMar
                parinam.getPdev1() + "", parinam.getPdev2() + "", parinam.getAnnualPdev() + "", parinam.getStd345AnnualPdevGrade() + "",
                // Grand Totals
                parinam.getStd5GrandTot() + "", parinam.getStd5GrandGrade(1000) + ""};
    }

    /**
     * Builds 28 entries: the name, then three blocks of seven (Gu, Ma, Sc), then four development
     * entries, then the grand total and grade from the 2020 format-4 getters with argument 680.
     */
    @NonNull
    private String[] getData4(QryParinam parinam) {
        return new String[]{
                //Name and GuMar
                parinam.getRoll() + ". " + parinam.getStudentName(),
                parinam.getGu1() + "", parinam.getGu2() + "", parinam.getGu3() + "", parinam.getGu4() + "", parinam.getGu6() + "", parinam.getGuTot() + "", parinam.getGuGrade(160) + "",
                // MaMar
                parinam.getMa1() + "", parinam.getMa2() + "", parinam.getMa3() + "", parinam.getMa4() + "", parinam.getMa6() + "", parinam.getMaTot() + "", parinam.getMaGrade(160) + "",
                // ScMar
                parinam.getSc1() + "", parinam.getSc2() + "", parinam.getSc3() + "", parinam.getSc4() + "", parinam.getSc6() + "", parinam.getScTot() + "", parinam.getScGrade(160) + "",
                // PdevMar
                parinam.getPdev1() + "", parinam.getPdev2() + "", parinam.getAnnualPdev() + "", parinam.getStd345AnnualPdevGrade() + "",
                // Grand Totals
                parinam.getStd4GrandTot2020() + "", parinam.getStd4GrandGrade2020(680) + ""
        };
    }

    /**
     * Same shape and order as getData4, but the grand total and grade come from the Std3 getters.
     */
    @NonNull
    private String[] getData3(QryParinam parinam) {
        return new String[]{
                //Name and GuMar
                parinam.getRoll() + ". " + parinam.getStudentName(),
                parinam.getGu1() + "", parinam.getGu2() + "", parinam.getGu3() + "", parinam.getGu4() + "", parinam.getGu6() + "", parinam.getGuTot() + "", parinam.getGuGrade(160) + "",
                // MaMar
                parinam.getMa1() + "", parinam.getMa2() + "", parinam.getMa3() + "", parinam.getMa4() + "", parinam.getMa6() + "", parinam.getMaTot() + "", parinam.getMaGrade(160) + "",
                // ScMar
                parinam.getSc1() + "", parinam.getSc2() + "", parinam.getSc3() + "", parinam.getSc4() + "", parinam.getSc6() + "", parinam.getScTot() + "", parinam.getScGrade(160) + "",
                // PdevMar
                parinam.getPdev1() + "", parinam.getPdev2() + "", parinam.getAnnualPdev() + "", parinam.getStd345AnnualPdevGrade() + "",
                // Grand Totals
                parinam.getStd3GrandTot() + "", parinam.getStd3GrandGrade(680) + ""
        };
    }

    /**
     * Type 0 is the corner (both -1), 1 is the header row, 2 is the fixed first column, and 3 is
     * everything else. The checks run in this order so the corner is not taken for a header.
     */
    @Override
    public int getItemViewType(int row, int column) {
        if (row == -1 && column == -1) return 0;
        else if (row == -1) return 1;
        else if (column == -1) return 2;
        return 3;
    }

    /**
     * Must equal the number of kinds getItemViewType returns, so each recycled view is only handed
     * back to cells of its own kind.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * 55 names, one per body column. Marks map to database columns, while totals, grades, the
     * development total and grade, and both grand cells are empty. Non-empty names are passed to
     * onCellClick.
     */
    @NonNull
    private String[] getDbColumns678() {
        return new String[]{
                "gu1", "gu2", "gu3", "gu4", "gu6", "", "",
                "hi1", "hi2", "hi3", "hi4", "hi6", "", "",
                "en1", "en2", "en3", "en4", "en6", "", "",
                "sa1", "sa2", "sa3", "sa4", "sa6", "", "",
                "ma1", "ma2", "ma3", "ma4", "ma6", "", "",
                "sc1", "sc2", "sc3", "sc4", "sc6", "", "",
                "ss1", "ss2", "ss3", "ss4", "ss6", "", "",
                "pdev", "pdev2", "", "",
                "", ""
        };
    }

    /**
     * 56 entries aligned with getExamHeaders678. Entry 0 is never read, because getHeader only
     * uses column + 1 with column from 0 up.
     */
    @NonNull
    private String[] getSemHeaders678() {
        return new String[]{
                "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), "", "",
                "", ""
        };
    }

    /**
     * 56 labels: the corner label, then one per body column in the order of getData678.
     */
    @NonNull
    private String[] getExamHeaders678() {
        return new String[]{
                mContext.getString(R.string.lblStudentName),
                mContext.getString(R.string.lblGu1), mContext.getString(R.string.lblGu2), mContext.getString(R.string.lblGu3), mContext.getString(R.string.lblGu4), mContext.getString(R.string.lblGu6), mContext.getString(R.string.lblGuTot), mContext.getString(R.string.lblGuGrade),
                mContext.getString(R.string.lblHi1), mContext.getString(R.string.lblHi2), mContext.getString(R.string.lblHi3), mContext.getString(R.string.lblHi4), mContext.getString(R.string.lblHi6), mContext.getString(R.string.lblHiTot), mContext.getString(R.string.lblHiGrade),
                mContext.getString(R.string.lblEn1), mContext.getString(R.string.lblEn2), mContext.getString(R.string.lblEn3), mContext.getString(R.string.lblEn4), mContext.getString(R.string.lblEn6), mContext.getString(R.string.lblEnTot), mContext.getString(R.string.lblEnGrade),
                mContext.getString(R.string.lblSa1), mContext.getString(R.string.lblSa2), mContext.getString(R.string.lblSa3), mContext.getString(R.string.lblSa4), mContext.getString(R.string.lblSa6), mContext.getString(R.string.lblSaTot), mContext.getString(R.string.lblSaGrade),
                mContext.getString(R.string.lblMa1), mContext.getString(R.string.lblMa2), mContext.getString(R.string.lblMa3), mContext.getString(R.string.lblMa4), mContext.getString(R.string.lblMa6), mContext.getString(R.string.lblMaTot), mContext.getString(R.string.lblMaGrade),
                mContext.getString(R.string.lblSc1), mContext.getString(R.string.lblSc2), mContext.getString(R.string.lblSc3), mContext.getString(R.string.lblSc4), mContext.getString(R.string.lblSc6), mContext.getString(R.string.lblScTot), mContext.getString(R.string.lblScGrade),
                mContext.getString(R.string.lblSs1), mContext.getString(R.string.lblSs2), mContext.getString(R.string.lblSs3), mContext.getString(R.string.lblSs4), mContext.getString(R.string.lblSs6), mContext.getString(R.string.lblSsTot), mContext.getString(R.string.lblSsGrade),
                mContext.getString(R.string.lblPdev1), mContext.getString(R.string.lblPdev2), mContext.getString(R.string.lblPdevTot), mContext.getString(R.string.lblPdevGrade),
                mContext.getString(R.string.lblTot), mContext.getString(R.string.lblGrade)
        };
    }

    /**
     * 41 names, one per body column of format 5, with empty entries for computed cells.
     */
    @NonNull
    private String[] getDbColumns5() {
        return new String[]{
                "gu1", "gu2", "gu3", "gu4", "gu6", "", "",
                "hi1", "hi2", "hi3", "hi4", "hi6", "", "",
                "en1", "en2", "en3", "en4", "en6", "", "",
                "ma1", "ma2", "ma3", "ma4", "ma6", "", "",
                "sc1", "sc2", "sc3", "sc4", "sc6", "", "",
                "pdev", "pdev2", "", "",
                "", ""
        };
    }

    /**
     * 42 entries aligned with getExamHeaders5; the first is never read.
     */
    @NonNull
    private String[] getSemHeaders5() {
        return new String[]{
                "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), "", "",
                "", ""
        };
    }

    /**
     * 42 labels in the order of getData5. The fourth block takes its labels from the SauniAaspaas
     * strings while its cells hold the Sc values.
     */
    @NonNull
    private String[] getExamHeaders5() {
        return new String[]{
                mContext.getString(R.string.lblStudentName),
                mContext.getString(R.string.lblGu1), mContext.getString(R.string.lblGu2), mContext.getString(R.string.lblGu3), mContext.getString(R.string.lblGu4), mContext.getString(R.string.lblGu6), mContext.getString(R.string.lblGuTot), mContext.getString(R.string.lblGuGrade),
                mContext.getString(R.string.lblHi1), mContext.getString(R.string.lblHi2), mContext.getString(R.string.lblHi3), mContext.getString(R.string.lblHi4), mContext.getString(R.string.lblHi6), mContext.getString(R.string.lblHiTot), mContext.getString(R.string.lblHiGrade),
                mContext.getString(R.string.lblEn1), mContext.getString(R.string.lblEn2), mContext.getString(R.string.lblEn3), mContext.getString(R.string.lblEn4), mContext.getString(R.string.lblEn6), mContext.getString(R.string.lblEnTot), mContext.getString(R.string.lblEnGrade),
                mContext.getString(R.string.lblMa1), mContext.getString(R.string.lblMa2), mContext.getString(R.string.lblMa3), mContext.getString(R.string.lblMa4), mContext.getString(R.string.lblMa6), mContext.getString(R.string.lblMaTot), mContext.getString(R.string.lblMaGrade),
                mContext.getString(R.string.lblSauniAaspaas1), mContext.getString(R.string.lblSauniAaspaas2), mContext.getString(R.string.lblSauniAaspaas3), mContext.getString(R.string.lblSauniAaspaas1), mContext.getString(R.string.lblSauniAaspaas3), mContext.getString(R.string.lblSauniAaspaasTot), mContext.getString(R.string.lblSauniAaspaasGrade),
                mContext.getString(R.string.lblPdev1), mContext.getString(R.string.lblPdev2), mContext.getString(R.string.lblPdevTot), mContext.getString(R.string.lblPdevGrade),
                mContext.getString(R.string.lblTot), mContext.getString(R.string.lblGrade)

        };
    }

    /**
     * 27 names, one per body column of format 4.
     */
    @NonNull
    private String[] getDbColumns4() {
        return new String[]{
                "gu1", "gu2", "gu3", "gu4", "gu6", "", "",
                "ma1", "ma2", "ma3", "ma4", "ma6", "", "",
                "sc1", "sc2", "sc3", "sc4", "sc6", "", "",
                "pdev", "pdev2", "", "",
                "", ""
        };
    }

    /**
     * 42 entries aligned with getExamHeaders4; the first is never read.
     */
    @NonNull
    private String[] getSemHeaders4() {
        return new String[]{
                "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), "", "",
                "", ""
        };
    }

    /**
     * 28 labels in the order of getData4. The third block takes its labels from the AapniAaspaas
     * strings.
     */
    @NonNull
    private String[] getExamHeaders4() {
        return new String[]{
                mContext.getString(R.string.lblStudentName),
                mContext.getString(R.string.lblGu1), mContext.getString(R.string.lblGu2), mContext.getString(R.string.lblGu3), mContext.getString(R.string.lblGu4), mContext.getString(R.string.lblGu6), mContext.getString(R.string.lblGuTot), mContext.getString(R.string.lblGuGrade),
                mContext.getString(R.string.lblMa1), mContext.getString(R.string.lblMa2), mContext.getString(R.string.lblMa3), mContext.getString(R.string.lblMa4), mContext.getString(R.string.lblMa6), mContext.getString(R.string.lblMaTot), mContext.getString(R.string.lblMaGrade),
                mContext.getString(R.string.lblAapniAaspaas1), mContext.getString(R.string.lblAapniAaspaas2), mContext.getString(R.string.lblAapniAaspaas3), mContext.getString(R.string.lblAapniAaspaas1), mContext.getString(R.string.lblAapniAaspaas3), mContext.getString(R.string.lblAapniAaspaasTot), mContext.getString(R.string.lblAapniAaspaasGrade),
                mContext.getString(R.string.lblPdev1), mContext.getString(R.string.lblPdev2), mContext.getString(R.string.lblPdevTot), mContext.getString(R.string.lblPdevGrade),
                mContext.getString(R.string.lblTot), mContext.getString(R.string.lblGrade)

        };
    }

    /**
     * The same 27 names as format 4, since getData3 has the same layout.
     */
    @NonNull
    private String[] getDbColumns3() {
        return new String[]{
                "gu1", "gu2", "gu3", "gu4", "gu6", "", "",
                "ma1", "ma2", "ma3", "ma4", "ma6", "", "",
                "sc1", "sc2", "sc3", "sc4", "sc6", "", "",
                "pdev", "pdev2", "", "",
                "", ""
        };
    }

    /**
     * 28 entries aligned with getExamHeaders3; the first is never read.
     */
    @NonNull
    private String[] getSemHeaders3() {
        return new String[]{
                "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), "", "",
                "", ""
        };
    }

    /**
     * 28 labels in the order of getData3. The third block's marks use MariAaspaas strings, and its
     * total and grade reuse the AapniAaspaas labels.
     */
    @NonNull
    private String[] getExamHeaders3() {
        return new String[]{
                mContext.getString(R.string.lblStudentName),
                mContext.getString(R.string.lblGu1), mContext.getString(R.string.lblGu2), mContext.getString(R.string.lblGu3), mContext.getString(R.string.lblGu4), mContext.getString(R.string.lblGu6), mContext.getString(R.string.lblGuTot), mContext.getString(R.string.lblGuGrade),
                mContext.getString(R.string.lblMa1), mContext.getString(R.string.lblMa2), mContext.getString(R.string.lblMa3), mContext.getString(R.string.lblMa4), mContext.getString(R.string.lblMa6), mContext.getString(R.string.lblMaTot), mContext.getString(R.string.lblMaGrade),
                mContext.getString(R.string.lblMariAaspaas1), mContext.getString(R.string.lblMariAaspaas2), mContext.getString(R.string.lblMariAaspaas3), mContext.getString(R.string.lblMariAaspaas1), mContext.getString(R.string.lblMariAaspaas3), mContext.getString(R.string.lblAapniAaspaasTot), mContext.getString(R.string.lblAapniAaspaasGrade),
                mContext.getString(R.string.lblPdev1), mContext.getString(R.string.lblPdev2), mContext.getString(R.string.lblPdevTot), mContext.getString(R.string.lblPdevGrade),
                mContext.getString(R.string.lblTot), mContext.getString(R.string.lblGrade)

        };
    }
}
