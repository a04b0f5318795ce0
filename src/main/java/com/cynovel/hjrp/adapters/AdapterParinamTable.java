/*
 * Feeds a fixed-header table widget with exam results: one row per student record read from a
 * Cursor, and one column per mark, total or grade. The constructor uses the format (6, 5, 4 or 3)
 * to choose three parallel arrays: header captions, an optional semester caption line, and the
 * database column that each body column maps to. getData turns every cursor row into a StuParinam
 * string array laid out in the same order. The table asks for cells with row -1 as the header row
 * and column -1 as the name column, so caption and data arrays are read at column + 1 while
 * dbColumns is read at column. Clicks reposition the shared cursor and report to the listener, and
 * swapCursor rebuilds the rows and refreshes the table.
 */
package com.cynovel.hjrp.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.database.QryParinam;
import com.cynovel.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells are addressed with row -1 for the header row and column -1 for the pinned first column, as
 * getItemViewType shows, so every array indexed by column + 1 keeps index 0 for that pinned
 * column.
 */
public class AdapterParinamTable extends BaseTableAdapter {

    private final Context mContext;
    /**
     * Shared by getRowCount and both click handlers; the handlers move its position, so it does
     * not stay where getData left it.
     */
    private Cursor mCursor;
    /**
     * Display strings for each student, built once per cursor by getData; getView reads them by
     * row instead of querying the cursor for every cell.
     */
    private List<StuParinam> list;
    /**
     * Screen density used to turn the dp sizes in getWidth and getHeight into pixels.
     */
    private final float density;
    private final LayoutInflater mInflater;
    /**
     * Body column index that gets the 60dp width. For format 6, column 60 reads examHeaders[61],
     * the lblTot caption, and format 5 (44), 4 (38) and 3 (28) land on that caption in the same
     * way.
     */
    private int totColNo;
    /**
     * Second header line per column; index 0 is the corner caption, and the length sets
     * getColumnCount.
     */
    private String[] examHeaders;
    /**
     * Optional first header line, parallel to examHeaders; an empty entry hides that line in
     * getHeader.
     */
    private String[] semsHeaders;
    /**
     * Chooses which header, column and data builders are used; StuParinam reads it again for every
     * row.
     */
    private final int parinamFormat;
    private IParinamTableClickListener mListener;
    /**
     * Database column name per body column, indexed by column without the +1 offset; an empty
     * entry marks a total or grade cell that cannot be clicked and gets its own background.
     */
    private String[] dbColumns;

    /**
     * Header and column arrays must be set before getData runs, because the column count and every
     * cell lookup depend on them; only formats 6, 5, 4 and 3 assign them.
     */
    public AdapterParinamTable(Context context, Cursor cursor, int format, IParinamTableClickListener listener) {
        mContext = context;
        mCursor = cursor;
        mListener = listener;
        density = mContext.getResources().getDisplayMetrics().density;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        parinamFormat = format;
        // Format 6 uses the seven-subject layout: 7 blocks of 8 columns, 4 development columns and
        // 2 overall columns, 62 body columns in all.
        if (parinamFormat == 6) {
            totColNo = 60;
            examHeaders = getExamHeaders678();
            semsHeaders = getSemHeaders678();
            dbColumns = getDbColumns678();
        } else if (parinamFormat == 5) {
            totColNo = 44;
            examHeaders = getExamHeaders5();
            semsHeaders = getSemHeaders5();
            dbColumns = getDbColumns5();
        } else if (parinamFormat == 4) {
            totColNo = 38;
            examHeaders = getExamHeaders4();
            semsHeaders = getSemHeaders4();
            dbColumns = getDbColumns4();
        } else if (parinamFormat == 3) {
            totColNo = 28;
            examHeaders = getExamHeaders3();
            semsHeaders = getSemHeaders3();
            dbColumns = getDbColumns3();
        }
        // Reading the rows here leaves the cursor past its last row; the click handlers call
        // moveToPosition before reading from it.
        list = getData(cursor);
    }

    /**
     * Walks the cursor from its first row to past its last row, wrapping each row in a QryParinam
     * and formatting it with the current parinamFormat. A null or empty cursor yields an empty
     * list.
     */
    private List<StuParinam> getData(Cursor cursor) {
        List<StuParinam> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // A new QryParinam per row, so each StuParinam is formatted from its own row's
                // values.
                QryParinam parinam = new QryParinam(mContext);
                parinam.setValueFromCursor(cursor);
                list.add(new StuParinam(parinam, parinamFormat));
                cursor.moveToNext();
            }
        }
        return list;
    }

    @Override
    public int getRowCount() {
        // Counts rows from the cursor rather than from list; the two agree because list is rebuilt
        // from the same cursor in both the constructor and swapCursor.
        return null != mCursor ? mCursor.getCount() : 0;
    }

    @Override
    public int getColumnCount() {
        // One less than the caption count, because examHeaders[0] belongs to the pinned column -1.
        // Format 6 gives 63 - 1 = 62, format 5 gives 46, format 4 gives 40, and format 3 gives 30.
        return examHeaders.length - 1;
    }

    @Override
    public View getView(final int row, final int column, View convertView, ViewGroup parent) {
        View view;
        // The type chosen by getItemViewType also decides which layout a recycled convertView came
        // from, so each builder may reuse the view it is given.
        switch (getItemViewType(row, column)) {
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
                // Reached only if getItemViewType returns something other than 0 to 3.
                throw new RuntimeException("wtf?");
        }
        return view;
    }

    /**
     * Corner cell at row -1, column -1; it shows only the first caption.
     */
    private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_table_header_first, parent, false);
        }
        final TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(examHeaders[0]);
        return convertView;
    }

    /**
     * Column header cell: the semester caption goes on the first line when present, and the exam
     * caption always goes on the second line.
     */
    private View getHeader(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_table_header, parent, false);
        }
        final TextView line1 = (TextView) convertView.findViewById(android.R.id.text1);
        // For example, format 6 column 6 reads semsHeaders[7], which is empty, so only the exam
        // caption shows.
        if (semsHeaders[column + 1].isEmpty()) {
            line1.setVisibility(View.GONE);
        } else {
            line1.setText(semsHeaders[column + 1]);
            // Visibility is restored explicitly because a recycled header view may have been
            // hidden for a column whose semester caption was empty.
            line1.setVisibility(View.VISIBLE);
        }
        final TextView line2 = (TextView) convertView.findViewById(android.R.id.text2);
        line2.setText(examHeaders[column + 1]);
        return convertView;
    }

    /**
     * Pinned name cell for a data row, showing data[0], which is the roll number and the name.
     */
    private View getFirstBody(final int row, final int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_table_first, parent, false);
        }
        // Row parity picks the stripe (even rows use color1, odd rows use color2); it is set on
        // every call because recycled views keep the old row's background.
        convertView.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);
        final TextView textView = (TextView) convertView.findViewById(android.R.id.text1);

        // column is -1 here, so column + 1 reads data[0].
        textView.setText(list.get(row).data[column + 1]);
        // A new listener is set each time so that a recycled view reports its current row, not the
        // row it was first built for.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pinned-column cells of data rows pass this check, and getFirstBody is
                // called only for those cells.
                if (row > -1 && column == -1) {
                    // The listener receives the shared cursor already moved to this student's row;
                    // moving it afterwards changes what the listener sees.
                    if (mCursor.moveToPosition(row)) {
                        mListener.onFirstCellClick(v, mCursor);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Data cell: it shows data[column + 1], and clicking it reports the matching database column
     * name together with the row's prn_id.
     */
    private View getBody(final int row, final int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_table, parent, false);
        }
        final TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        // dbColumns has no entry for the pinned column, so it is indexed by column directly while
        // data uses column + 1.
        final String dbColumn = dbColumns[column];
        // Mark cells get the alternating stripes, and total or grade cells (empty column name) get
        // color3 whatever the row.
        if (!dbColumn.isEmpty()) {
            convertView.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_table_color3);
        }
        // Format 4, column 24 reads data[25], the first Hindi mark, and dbColumns[24] holds "hi4".
        textView.setText(list.get(row).data[column + 1]);
        // Captures this cell's row and column name, replacing any listener left on a recycled
        // view.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (row > -1 && column > -1) {
                    // Cells with an empty column name are ignored, so clicks on totals and grades
                    // never reach the listener.
                    if (mCursor.moveToPosition(row) && !dbColumn.isEmpty()) {
                        // Reads the prn_id column of the row the cursor was just moved to; the
                        // cursor must include that column.
                        int prnId = mCursor.getInt(mCursor.getColumnIndex("prn_id"));
                        mListener.onCellClick(dbColumn, prnId);
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public int getWidth(int column) {
        // The name column is widest. With density 2.0 the widths are 200px for the name column,
        // 120px for the totColNo column, and 80px for all other columns.
        if (column == -1) {
            return Math.round(100 * density);
        } else if (column == totColNo) {
            return Math.round(60 * density);
        } else {
            return Math.round(40 * density);
        }
    }

    @Override
    public int getHeight(int row) {
        // The header row is 40dp and data rows are 45dp; density 1.5 gives 60px and 67.5, which
        // rounds to 68px.
        return Math.round((row == -1 ? 40 : 45) * density);
    }

    /**
     * Rebuilds the cached rows from the new cursor and asks the table to redraw. The previous
     * cursor is left as it was; closing it is up to the caller.
     */
    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        // Must run before notifyDataSetChanged so the redraw reads rows from the new cursor rather
        // than the old list.
        list = getData(cursor);
        notifyDataSetChanged();
    }

    /**
     * Returns the same cursor the click handlers move, so its position reflects the last click or
     * the end of getData.
     */
    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Sixty-two entries, one per body column: each subject block has six mark columns followed by
     * two empty entries for its total and grade.
     */
    @NonNull
    private String[] getDbColumns678() {
        return new String[]{
                "gu1", "gu2", "gu3", "gu4", "gu5", "gu6", "", "",
                "hi1", "hi2", "hi3", "hi4", "hi5", "hi6", "", "",
                "en1", "en2", "en3", "en4", "en5", "en6", "", "",
                "sa1", "sa2", "sa3", "sa4", "sa5", "sa6", "", "",
                "ma1", "ma2", "ma3", "ma4", "ma5", "ma6", "", "",
                "sc1", "sc2", "sc3", "sc4", "sc5", "sc6", "", "",
                "ss1", "ss2", "ss3", "ss4", "ss5", "ss6", "", "",
                "pdev", "pdev2", "", "", "", "",
        };
    }

    /**
     * Sixty-three entries, parallel to getExamHeaders678, with an empty corner entry; the first
     * three marks of each subject carry lblSem1 and the next three carry lblSem2.
     */
    @NonNull
    private String[] getSemHeaders678() {
        return new String[]{
                "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Gu1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Hi1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //En1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Sa1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Ma1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Sc1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Ss1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), "", "", "", ""  //Pdev1
        };
    }

    /**
     * The corner caption followed by 62 body captions; the last two are the overall total and
     * grade, which getWidth sizes through totColNo 60.
     */
    @NonNull
    private String[] getExamHeaders678() {
        return new String[]{
                mContext.getString(R.string.lblStudentName),
                mContext.getString(R.string.lblGu1), mContext.getString(R.string.lblGu2), mContext.getString(R.string.lblGu3), mContext.getString(R.string.lblGu4), mContext.getString(R.string.lblGu5), mContext.getString(R.string.lblGu6), mContext.getString(R.string.lblGuTot), mContext.getString(R.string.lblGuGrade),
                mContext.getString(R.string.lblHi1), mContext.getString(R.string.lblHi2), mContext.getString(R.string.lblHi3), mContext.getString(R.string.lblHi4), mContext.getString(R.string.lblHi5), mContext.getString(R.string.lblHi6), mContext.getString(R.string.lblHiTot), mContext.getString(R.string.lblHiGrade),
                mContext.getString(R.string.lblEn1), mContext.getString(R.string.lblEn2), mContext.getString(R.string.lblEn3), mContext.getString(R.string.lblEn4), mContext.getString(R.string.lblEn5), mContext.getString(R.string.lblEn6), mContext.getString(R.string.lblEnTot), mContext.getString(R.string.lblEnGrade),
                mContext.getString(R.string.lblSa1), mContext.getString(R.string.lblSa2), mContext.getString(R.string.lblSa3), mContext.getString(R.string.lblSa4), mContext.getString(R.string.lblSa5), mContext.getString(R.string.lblSa6), mContext.getString(R.string.lblSaTot), mContext.getString(R.string.lblSaGrade),
                mContext.getString(R.string.lblMa1), mContext.getString(R.string.lblMa2), mContext.getString(R.string.lblMa3), mContext.getString(R.string.lblMa4), mContext.getString(R.string.lblMa5), mContext.getString(R.string.lblMa6), mContext.getString(R.string.lblMaTot), mContext.getString(R.string.lblMaGrade),
                mContext.getString(R.string.lblSc1), mContext.getString(R.string.lblSc2), mContext.getString(R.string.lblSc3), mContext.getString(R.string.lblSc4), mContext.getString(R.string.lblSc5), mContext.getString(R.string.lblSc6), mContext.getString(R.string.lblScTot), mContext.getString(R.string.lblScGrade),
                mContext.getString(R.string.lblSs1), mContext.getString(R.string.lblSs2), mContext.getString(R.string.lblSs3), mContext.getString(R.string.lblSs4), mContext.getString(R.string.lblSs5), mContext.getString(R.string.lblSs6), mContext.getString(R.string.lblSsTot), mContext.getString(R.string.lblSsGrade),
                mContext.getString(R.string.lblPdev1), mContext.getString(R.string.lblPdev2), mContext.getString(R.string.lblPdevTot), mContext.getString(R.string.lblPdevGrade),
                mContext.getString(R.string.lblTot), mContext.getString(R.string.lblGrade)
        };
    }

    /**
     * Forty-six entries for five subject blocks plus the six development and overall columns,
     * matching getExamHeaders5 after its corner caption.
     */
    @NonNull
    private String[] getDbColumns5() {
        return new String[]{
                "gu1", "gu2", "gu3", "gu4", "gu5", "gu6", "", "",
                "hi1", "hi2", "hi3", "hi4", "hi5", "hi6", "", "",
                "en1", "en2", "en3", "en4", "en5", "en6", "", "",
                "ma1", "ma2", "ma3", "ma4", "ma5", "ma6", "", "",
                "sc1", "sc2", "sc3", "sc4", "sc5", "sc6", "", "",
                "pdev", "pdev2", "", "", "", "",
        };
    }

    /**
     * Forty-seven entries, parallel to getExamHeaders5, using the same semester split as format 6.
     */
    @NonNull
    private String[] getSemHeaders5() {
        return new String[]{
                "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Gu1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Hi1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //En1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Ma1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Sc1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), "", "", "", ""  //Pdev1
        };
    }

    /**
     * Forty-seven captions; the fifth block reuses three captions for both semesters but still
     * maps to sc1 to sc6 in getDbColumns5.
     */
    @NonNull
    private String[] getExamHeaders5() {
        return new String[]{
                mContext.getString(R.string.lblStudentName),
                mContext.getString(R.string.lblGu1), mContext.getString(R.string.lblGu2), mContext.getString(R.string.lblGu3), mContext.getString(R.string.lblGu4), mContext.getString(R.string.lblGu5), mContext.getString(R.string.lblGu6), mContext.getString(R.string.lblGuTot), mContext.getString(R.string.lblGuGrade),
                mContext.getString(R.string.lblHi1), mContext.getString(R.string.lblHi2), mContext.getString(R.string.lblHi3), mContext.getString(R.string.lblHi4), mContext.getString(R.string.lblHi5), mContext.getString(R.string.lblHi6), mContext.getString(R.string.lblHiTot), mContext.getString(R.string.lblHiGrade),
                mContext.getString(R.string.lblEn1), mContext.getString(R.string.lblEn2), mContext.getString(R.string.lblEn3), mContext.getString(R.string.lblEn4), mContext.getString(R.string.lblEn5), mContext.getString(R.string.lblEn6), mContext.getString(R.string.lblEnTot), mContext.getString(R.string.lblEnGrade),
                mContext.getString(R.string.lblMa1), mContext.getString(R.string.lblMa2), mContext.getString(R.string.lblMa3), mContext.getString(R.string.lblMa4), mContext.getString(R.string.lblMa5), mContext.getString(R.string.lblMa6), mContext.getString(R.string.lblMaTot), mContext.getString(R.string.lblMaGrade),
                mContext.getString(R.string.lblSauniAaspaas1), mContext.getString(R.string.lblSauniAaspaas2), mContext.getString(R.string.lblSauniAaspaas3), mContext.getString(R.string.lblSauniAaspaas1), mContext.getString(R.string.lblSauniAaspaas2), mContext.getString(R.string.lblSauniAaspaas3), mContext.getString(R.string.lblSauniAaspaasTot), mContext.getString(R.string.lblSauniAaspaasGrade),
                mContext.getString(R.string.lblPdev1), mContext.getString(R.string.lblPdev2), mContext.getString(R.string.lblPdevTot), mContext.getString(R.string.lblPdevGrade),
                mContext.getString(R.string.lblTot), mContext.getString(R.string.lblGrade)
        };
    }

    /**
     * Forty entries: three full subject blocks, then Hindi and English blocks of five (three marks
     * plus an empty total and grade entry each), then six development and overall entries.
     */
    @NonNull
    private String[] getDbColumns4() {
        return new String[]{
                "gu1", "gu2", "gu3", "gu4", "gu5", "gu6", "", "",
                "ma1", "ma2", "ma3", "ma4", "ma5", "ma6", "", "",
                "sc1", "sc2", "sc3", "sc4", "sc5", "sc6", "", "",
                "hi4", "hi5", "hi6", "", "", "en4", "en5", "en6", "", "",
                "pdev", "pdev2", "", "", "", "",
        };
    }

    /**
     * Forty-one entries; the Hindi and English blocks carry only lblSem2, matching their hi4 to
     * hi6 and en4 to en6 columns.
     */
    @NonNull
    private String[] getSemHeaders4() {
        return new String[]{
                "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Gu1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Ma1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Sc1
                mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "", mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "", //Hi4, En4
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), "", "", "", ""  //Pdev1
        };
    }

    /**
     * Forty-one captions, in the same block order as getDbColumns4 and getData4, with five-wide
     * Hindi and English blocks.
     */
    @NonNull
    private String[] getExamHeaders4() {
        return new String[]{
                mContext.getString(R.string.lblStudentName),
                mContext.getString(R.string.lblGu1), mContext.getString(R.string.lblGu2), mContext.getString(R.string.lblGu3), mContext.getString(R.string.lblGu4), mContext.getString(R.string.lblGu5), mContext.getString(R.string.lblGu6), mContext.getString(R.string.lblGuTot), mContext.getString(R.string.lblGuGrade),
                mContext.getString(R.string.lblMa1), mContext.getString(R.string.lblMa2), mContext.getString(R.string.lblMa3), mContext.getString(R.string.lblMa4), mContext.getString(R.string.lblMa5), mContext.getString(R.string.lblMa6), mContext.getString(R.string.lblMaTot), mContext.getString(R.string.lblMaGrade),
                mContext.getString(R.string.lblAapniAaspaas1), mContext.getString(R.string.lblAapniAaspaas2), mContext.getString(R.string.lblAapniAaspaas3), mContext.getString(R.string.lblAapniAaspaas1), mContext.getString(R.string.lblAapniAaspaas2), mContext.getString(R.string.lblAapniAaspaas3), mContext.getString(R.string.lblAapniAaspaasTot), mContext.getString(R.string.lblAapniAaspaasGrade),
                mContext.getString(R.string.lblHi4), mContext.getString(R.string.lblHi5), mContext.getString(R.string.lblHi6), mContext.getString(R.string.lblHiTot), mContext.getString(R.string.lblHiGrade),
                mContext.getString(R.string.lblEn4), mContext.getString(R.string.lblEn5), mContext.getString(R.string.lblEn6), mContext.getString(R.string.lblEnTot), mContext.getString(R.string.lblEnGrade),
                mContext.getString(R.string.lblPdev1), mContext.getString(R.string.lblPdev2), mContext.getString(R.string.lblPdevTot), mContext.getString(R.string.lblPdevGrade),
                mContext.getString(R.string.lblTot), mContext.getString(R.string.lblGrade)
        };
    }

    /**
     * Thirty entries: three subject blocks of eight followed by the six development and overall
     * entries.
     */
    @NonNull
    private String[] getDbColumns3() {
        return new String[]{
                "gu1", "gu2", "gu3", "gu4", "gu5", "gu6", "", "",
                "ma1", "ma2", "ma3", "ma4", "ma5", "ma6", "", "",
                "sc1", "sc2", "sc3", "sc4", "sc5", "sc6", "", "",
                "pdev", "pdev2", "", "", "", "",
        };
    }

    /**
     * Thirty-one entries, parallel to getExamHeaders3.
     */
    @NonNull
    private String[] getSemHeaders3() {
        return new String[]{
                "",
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Gu1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Ma1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), mContext.getString(R.string.lblSem2), "", "",  //Sc1
                mContext.getString(R.string.lblSem1), mContext.getString(R.string.lblSem2), "", "", "", ""  //Pdev1
        };
    }

    /**
     * Thirty-one captions; the third block's captions sit over the sc1 to sc6 columns from
     * getDbColumns3.
     */
    @NonNull
    private String[] getExamHeaders3() {
        return new String[]{
                mContext.getString(R.string.lblStudentName),
                mContext.getString(R.string.lblGu1), mContext.getString(R.string.lblGu2), mContext.getString(R.string.lblGu3), mContext.getString(R.string.lblGu4), mContext.getString(R.string.lblGu5), mContext.getString(R.string.lblGu6), mContext.getString(R.string.lblGuTot), mContext.getString(R.string.lblGuGrade),
                mContext.getString(R.string.lblMa1), mContext.getString(R.string.lblMa2), mContext.getString(R.string.lblMa3), mContext.getString(R.string.lblMa4), mContext.getString(R.string.lblMa5), mContext.getString(R.string.lblMa6), mContext.getString(R.string.lblMaTot), mContext.getString(R.string.lblMaGrade),
                mContext.getString(R.string.lblMariAaspaas1), mContext.getString(R.string.lblMariAaspaas2), mContext.getString(R.string.lblMariAaspaas3), mContext.getString(R.string.lblMariAaspaas1), mContext.getString(R.string.lblMariAaspaas2), mContext.getString(R.string.lblMariAaspaas3), mContext.getString(R.string.lblAapniAaspaasTot), mContext.getString(R.string.lblAapniAaspaasGrade),
                mContext.getString(R.string.lblPdev1), mContext.getString(R.string.lblPdev2), mContext.getString(R.string.lblPdevTot), mContext.getString(R.string.lblPdevGrade),
                mContext.getString(R.string.lblTot), mContext.getString(R.string.lblGrade)
        };
    }

    /**
     * One row's text for format 6, in the same order as getExamHeaders678: 63 strings, where index
     * 0 is the roll number, ". " and the name.
     */
    @NonNull
    private String[] getData678(QryParinam parinam) {
        return new String[]{
                parinam.getRoll() + ". " + parinam.getStudentName(),
                "" + parinam.getGu1(), "" + parinam.getGu2(), "" + parinam.getGu3(), "" + parinam.getGu4(), "" + parinam.getGu5(), "" + parinam.getGu6(), "" + parinam.getGuTot(), "" + parinam.getGuGrade(200),
                "" + parinam.getHi1(), "" + parinam.getHi2(), "" + parinam.getHi3(), "" + parinam.getHi4(), "" + parinam.getHi5(), "" + parinam.getHi6(), "" + parinam.getHiTot(), "" + parinam.getHiGrade(200),
                "" + parinam.getEn1(), "" + parinam.getEn2(), "" + parinam.getEn3(), "" + parinam.getEn4(), "" + parinam.getEn5(), "" + parinam.getEn6(), "" + parinam.getEnTot(), "" + parinam.getEnGrade(200),
                "" + parinam.getSa1(), "" + parinam.getSa2(), "" + parinam.getSa3(), "" + parinam.getSa4(), "" + parinam.getSa5(), "" + parinam.getSa6(), "" + parinam.getSaTot(), "" + parinam.getSaGrade(200),
                "" + parinam.getMa1(), "" + parinam.getMa2(), "" + parinam.getMa3(), "" + parinam.getMa4(), "" + parinam.getMa5(), "" + parinam.getMa6(), "" + parinam.getMaTot(), "" + parinam.getMaGrade(200),
                "" + parinam.getSc1(), "" + parinam.getSc2(), "" + parinam.getSc3(), "" + parinam.getSc4(), "" + parinam.getSc5(), "" + parinam.getSc6(), "" + parinam.getScTot(), "" + parinam.getScGrade(200),
                "" + parinam.getSs1(), "" + parinam.getSs2(), "" + parinam.getSs3(), "" + parinam.getSs4(), "" + parinam.getSs5(), "" + parinam.getSs6(), "" + parinam.getSsTot(), "" + parinam.getSsGrade(200),
                "" + parinam.getPdev1(), "" + parinam.getPdev2(), "" + parinam.getAnnualPdev(), "" + parinam.getAnnualPdevGrade(),
                "" + parinam.getGrandTot(), "" + parinam.getGrandGrade(1800)
        };
    }

    /**
     * Format 5 row text, 47 strings in getExamHeaders5 order; the number passed to each grade
     * getter is used as written.
     */
    @NonNull
    private String[] getData5(QryParinam parinam) {
        return new String[]{
                parinam.getRoll() + ". " + parinam.getStudentName(),
                "" + parinam.getGu1(), "" + parinam.getGu2(), "" + parinam.getGu3(), "" + parinam.getGu4(), "" + parinam.getGu5(), "" + parinam.getGu6(), "" + parinam.getGuTot(), "" + parinam.getGuGrade(200),
                "" + parinam.getHi1(), "" + parinam.getHi2(), "" + parinam.getHi3(), "" + parinam.getHi4(), "" + parinam.getHi5(), "" + parinam.getHi6(), "" + parinam.getHiTot(), "" + parinam.getHiGrade(200),
                "" + parinam.getEn1(), "" + parinam.getEn2(), "" + parinam.getEn3(), "" + parinam.getEn4(), "" + parinam.getEn5(), "" + parinam.getEn6(), "" + parinam.getEnTot(), "" + parinam.getEnGrade(200),
                "" + parinam.getMa1(), "" + parinam.getMa2(), "" + parinam.getMa3(), "" + parinam.getMa4(), "" + parinam.getMa5(), "" + parinam.getMa6(), "" + parinam.getMaTot(), "" + parinam.getMaGrade(200),
                "" + parinam.getSc1(), "" + parinam.getSc2(), "" + parinam.getSc3(), "" + parinam.getSc4(), "" + parinam.getSc5(), "" + parinam.getSc6(), "" + parinam.getScTot(), "" + parinam.getScGrade(200),
                "" + parinam.getPdev1(), "" + parinam.getPdev2(), "" + parinam.getAnnualPdev(), "" + parinam.getStd345AnnualPdevGrade(),
                "" + parinam.getStd5GrandTot(), "" + parinam.getStd5GrandGrade(1200)
        };
    }

    /**
     * Format 4 row text, 41 strings; the Hindi and English blocks use their own total and grade
     * getters, which take no argument.
     */
    @NonNull
    private String[] getData4(QryParinam parinam) {
        return new String[]{
                parinam.getRoll() + ". " + parinam.getStudentName(),
                "" + parinam.getGu1(), "" + parinam.getGu2(), "" + parinam.getGu3(), "" + parinam.getGu4(), "" + parinam.getGu5(), "" + parinam.getGu6(), "" + parinam.getGuTot(), "" + parinam.getGuGrade(200),
                "" + parinam.getMa1(), "" + parinam.getMa2(), "" + parinam.getMa3(), "" + parinam.getMa4(), "" + parinam.getMa5(), "" + parinam.getMa6(), "" + parinam.getMaTot(), "" + parinam.getMaGrade(200),
                "" + parinam.getSc1(), "" + parinam.getSc2(), "" + parinam.getSc3(), "" + parinam.getSc4(), "" + parinam.getSc5(), "" + parinam.getSc6(), "" + parinam.getScTot(), "" + parinam.getScGrade(200),
                "" + parinam.getHi4(), "" + parinam.getHi5(), "" + parinam.getHi6(), "" + parinam.getHiStd4Tot(), "" + parinam.getHiStd4Grade(),
                "" + parinam.getEn4(), "" + parinam.getEn5(), "" + parinam.getEn6(), "" + parinam.getEnStd4Tot(), "" + parinam.getEnStd4Grade(),
                "" + parinam.getPdev1(), "" + parinam.getPdev2(), "" + parinam.getAnnualPdev(), "" + parinam.getStd345AnnualPdevGrade(),
                "" + parinam.getStd4GrandTot(), "" + parinam.getStd4GrandGrade(1000)
        };
    }

    /**
     * Format 3 row text, 31 strings in getExamHeaders3 order.
     */
    @NonNull
    private String[] getData3(QryParinam parinam) {
        return new String[]{
                parinam.getRoll() + ". " + parinam.getStudentName(),
                "" + parinam.getGu1(), "" + parinam.getGu2(), "" + parinam.getGu3(), "" + parinam.getGu4(), "" + parinam.getGu5(), "" + parinam.getGu6(), "" + parinam.getGuTot(), "" + parinam.getGuGrade(200),
                "" + parinam.getMa1(), "" + parinam.getMa2(), "" + parinam.getMa3(), "" + parinam.getMa4(), "" + parinam.getMa5(), "" + parinam.getMa6(), "" + parinam.getMaTot(), "" + parinam.getMaGrade(200),
                "" + parinam.getSc1(), "" + parinam.getSc2(), "" + parinam.getSc3(), "" + parinam.getSc4(), "" + parinam.getSc5(), "" + parinam.getSc6(), "" + parinam.getScTot(), "" + parinam.getScGrade(200),
                "" + parinam.getPdev1(), "" + parinam.getPdev2(), "" + parinam.getAnnualPdev(), "" + parinam.getStd345AnnualPdevGrade(),
                "" + parinam.getStd3GrandTot(), "" + parinam.getStd3GrandGrade(800)
        };
    }

    /**
     * Maps the coordinates to the four cell kinds: corner (row and column -1), header row, pinned
     * name column, and body.
     */
    @Override
    public int getItemViewType(int row, int column) {
        if (row == -1 && column == -1)
            return 0;
        if (row == -1)
            return 1;
        if (column == -1)
            return 2;
        return 3;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four values getItemViewType returns so the table keeps a separate recycle
        // pool for each layout.
        return 4;
    }

    /**
     * Inner class because it calls the outer adapter's getData builders, which need mContext for
     * nothing here but share the instance.
     */
    private class StuParinam {
        /**
         * Starts empty, so a format other than 6, 5, 4 or 3 leaves no strings for the row.
         */
        private String[] data = new String[]{};

        /**
         * Picks the builder with the same format rule as the constructor, so the data array lines
         * up with the header and column arrays.
         */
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
}
