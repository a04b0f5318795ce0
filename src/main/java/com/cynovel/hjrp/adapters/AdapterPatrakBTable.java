/*
 * Feeds a frozen-header table with 41 scrollable columns per student: 40 status values and a
 * score. They come from the first or the second block of 40 cursor columns, depending on
 * mSemester. Cursor rows are copied into display strings held in list, and getView picks one of
 * four cell builders according to whether row or column is -1. Body column c shows lblHeaders[c+1]
 * and data[c+1] and reports dbColumns[c] on click, so the three arrays must stay aligned. A
 * semester change rebuilds both list and dbColumns, while the header labels stay 1 to 40 for both
 * semesters.
 */
package com.cynovel.hjrp.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.database.QryPatrakB;
import com.cynovel.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterPatrakBTable extends BaseTableAdapter {


    /**
     * Screen density, used for the dp-to-pixel conversions in getWidth and getHeight.
     */
    private final float density;

    private final Context mContext;
    private final LayoutInflater mInflater;
    @Nullable
    private Cursor mCursor;
    private String[] lblHeaders;
    /**
     * Depends on mSemester, so it is rebuilt together with list whenever the semester changes.
     */
    private String[] dbColumns;
    /**
     * Display strings for each row, in cursor order, indexed by the row number that getView
     * receives.
     */
    private List<StuPatrakB> list;
    private IPatrakBTableClickListener mListener;

    /**
     * 1 selects stat01 to stat40 and getSem1Score; any other value selects stat41 to stat80 and
     * getSem2Score.
     */
    private int mSemester;


    public AdapterPatrakBTable(Context context, @Nullable Cursor cursor, int semester, IPatrakBTableClickListener listener) {
        mContext = context;
        mCursor = cursor;
        mSemester = semester;
        mListener = listener;
        density = context.getResources().getDisplayMetrics().density;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        lblHeaders = getHeaders();
        // Runs after mSemester is set above, because getDbColumns, and each StuPatrakB built in
        // getData, choose their columns from it.
        dbColumns = getDbColumns();
        list = getData(cursor);
    }

    /**
     * Copies each cursor row from first to last; a null or empty cursor gives an empty list. The
     * cursor is left past its last row, so the click handlers reposition it before use.
     */
    private List<StuPatrakB> getData(@Nullable final Cursor cursor) {
        List<StuPatrakB> lst = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                QryPatrakB qry = new QryPatrakB(mContext);
                qry.setValueFromCursor(cursor);
                lst.add(new StuPatrakB(qry));
                cursor.moveToNext();
            }
        }
        return lst;
    }

    @Override
    public int getRowCount() {
        // Counted from the cursor, which matches list when list was built from this cursor.
        return mCursor != null ? mCursor.getCount() : 0;
    }

    @Override
    public int getColumnCount() {
        // 42 labels minus the frozen column's label give 41 scrollable columns, numbered 0 to 40,
        // where 40 is the score.
        return lblHeaders.length - 1;
    }

    @Override
    public View getView(final int row, final int column, final View convertView, final ViewGroup parent) {
        // Example: (-1,-1) is the corner, (-1,7) a header cell, (2,-1) a name cell and (2,7) a
        // body cell.
        switch (getItemViewType(row, column)) {
            //first header
            case 0:
                return getFirstHeader(row, column, convertView, parent);
            //header
            case 1:
                return getHeader(row, column, convertView, parent);
            //student name
            case 2:
                return getFirstBody(row, column, convertView, parent);
            //body
            case 3:
                return getBody(row, column, convertView, parent);
            default:
                throw new RuntimeException("wtf?");
        }

    }

    private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_table_header_first, parent, false);
        }

        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(lblHeaders[0]);

        return view;
    }

    private View getHeader(int row, int column, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_table_header, parent, false);
        }

        TextView tvHeader1 = view.findViewById(android.R.id.text1);
        tvHeader1.setVisibility(View.GONE);
        TextView tvHeader2 = view.findViewById(android.R.id.text2);
        // Column 0 shows "1", and column 40 shows the marks label.
        tvHeader2.setText(lblHeaders[column + 1]);

        return view;
    }

    private View getFirstBody(final int row, final int column, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_table_first, parent, false);
        }

        // The stripe alternates by row: even rows use color1 and odd rows color2.
        view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);

        TextView textView = view.findViewById(android.R.id.text1);
        // In the name column, column is -1, so this reads data[0], the roll number and name.
        textView.setText(list.get(row).data[column + 1]);

        // A new listener is set on every bind, so a recycled view reports the row it now shows.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (row > -1 && column == -1) {
                    // moveToPosition returns false for a row outside the cursor, and then nothing
                    // is reported.
                    if (mCursor.moveToPosition(row)) {
                        mListener.onFirstCellClick(v, mCursor);
                    }
                }
            }
        });

        return view;
    }

    private View getBody(final int row, final int column, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_table, parent, false);
        }

        TextView textView = view.findViewById(android.R.id.text1);

        // Example: in semester 2, column 5 gives "stat46", and column 40 gives "" for the score.
        final String dbColumn = dbColumns[column];

        // the score column has no database column and gets a different background
        if (!dbColumn.isEmpty()) {
            view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);
        } else {
            view.setBackgroundResource(R.drawable.bg_table_color3);
        }

        // The + 1 skips the name, so in semester 1 column 0 shows getStat01 and column 40 shows
        // the semester score.
        textView.setText(list.get(row).data[column + 1]);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (row > -1 && column > -1) {
                    if (mCursor.moveToPosition(row)) {
                        // The score column has no database column, so its clicks do nothing.
                        if (!dbColumn.isEmpty()) {
                            mListener.onCellClick(dbColumn, mCursor);
                        }
                    }
                }
            }
        });

        return view;
    }

    @Override
    public int getWidth(int column) {
        if (column == -1) {
            // The name column is 100 dp, the score column 60 dp and the others 40 dp. At density
            // 2.0 they are 200, 120 and 80 px.
            return Math.round(100 * density);
        } else if (column == 40) {
            return Math.round(60 * density);
        } else {
            return Math.round(40 * density);
        }
    }

    @Override
    public int getHeight(int row) {
        // The header row is 40 dp and body rows are 45 dp; at density 1.5 that is 60 and 68 px.
        return Math.round((row == -1 ? 40 : 45) * density);
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Row -1 is the header row and column -1 is the frozen column; together they choose types
        // 0 to 3 for getView.
        return row == -1 && column == -1 ? 0 : row == -1 ? 1 : column == -1 ? 2 : 3;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of types from getItemViewType, so that views are recycled only
        // within their own type.
        return 4;
    }

    public void swapCursor(@Nullable Cursor cursor, int semester) {
        // The semester is set before getData, because each StuPatrakB reads mSemester while it is
        // built.
        mSemester = semester;
        mCursor = cursor;
        list = getData(cursor);
        // Rebuilt here too, so that clicks report the stat column of the new semester.
        dbColumns = getDbColumns();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows from the current cursor, with no new query, and renames the columns for
     * the new semester; walking the cursor again leaves it past its last row.
     */
    public void setSemester(int semester) {
        mSemester = semester;
        list = getData(mCursor);
        dbColumns = getDbColumns();
        notifyDataSetChanged();
    }

    @Nullable
    public Cursor getCursor() {
        return mCursor;
    }

    @NonNull
    private String[] getDbColumns() {
        // 40 names followed by "" for the score, in the same order as the values after the name in
        // getSem1Data or getSem2Data.
        String[] columns;
        // Any value other than 1 falls through to the second block; for example, 0 or 3 give
        // stat41 to stat80.
        if (mSemester == 1) {
            columns = new String[]{
                    "stat01",
                    "stat02",
                    "stat03",
                    "stat04",
                    "stat05",
                    "stat06",
                    "stat07",
                    "stat08",
                    "stat09",
                    "stat10",
                    "stat11",
                    "stat12",
                    "stat13",
                    "stat14",
                    "stat15",
                    "stat16",
                    "stat17",
                    "stat18",
                    "stat19",
                    "stat20",
                    "stat21",
                    "stat22",
                    "stat23",
                    "stat24",
                    "stat25",
                    "stat26",
                    "stat27",
                    "stat28",
                    "stat29",
                    "stat30",
                    "stat31",
                    "stat32",
                    "stat33",
                    "stat34",
                    "stat35",
                    "stat36",
                    "stat37",
                    "stat38",
                    "stat39",
                    "stat40",
                    ""


            };
        } else {
            columns = new String[]{
                    "stat41",
                    "stat42",
                    "stat43",
                    "stat44",
                    "stat45",
                    "stat46",
                    "stat47",
                    "stat48",
                    "stat49",
                    "stat50",
                    "stat51",
                    "stat52",
                    "stat53",
                    "stat54",
                    "stat55",
                    "stat56",
                    "stat57",
                    "stat58",
                    "stat59",
                    "stat60",
                    "stat61",
                    "stat62",
                    "stat63",
                    "stat64",
                    "stat65",
                    "stat66",
                    "stat67",
                    "stat68",
                    "stat69",
                    "stat70",
                    "stat71",
                    "stat72",
                    "stat73",
                    "stat74",
                    "stat75",
                    "stat76",
                    "stat77",
                    "stat78",
                    "stat79",
                    "stat80",
                    ""

            };
        }
        return columns;
    }

    @NonNull
    private String[] getHeaders() {
        // The same labels serve both semesters, so in semester 2 the value of stat41 appears under
        // "1".
        return new String[]{
                mContext.getString(R.string.lblStudentName),
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
                "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
                "31", "32", "33", "34", "35", "36", "37", "38", "39", "40",
                mContext.getString(R.string.lblMarks)
        };
    }

    @NonNull
    private String[] getSem1Data(QryPatrakB qry) {
        // 42 strings: the roll number and name, stat01 to stat40 as text, then the semester 1
        // score; the trailing comma is allowed in an array initializer.
        return new String[]{
                qry.getRollNo() + ". " + qry.getStudentName(),
                qry.getStat01() + "", qry.getStat02() + "", qry.getStat03() + "", qry.getStat04() + "", qry.getStat05() + "",
                qry.getStat06() + "", qry.getStat07() + "", qry.getStat08() + "", qry.getStat09() + "", qry.getStat10() + "",
                qry.getStat11() + "", qry.getStat12() + "", qry.getStat13() + "", qry.getStat14() + "", qry.getStat15() + "",
                qry.getStat16() + "", qry.getStat17() + "", qry.getStat18() + "", qry.getStat19() + "", qry.getStat20() + "",
                qry.getStat21() + "", qry.getStat22() + "", qry.getStat23() + "", qry.getStat24() + "", qry.getStat25() + "",
                qry.getStat26() + "", qry.getStat27() + "", qry.getStat28() + "", qry.getStat29() + "", qry.getStat30() + "",
                qry.getStat31() + "", qry.getStat32() + "", qry.getStat33() + "", qry.getStat34() + "", qry.getStat35() + "",
                qry.getStat36() + "", qry.getStat37() + "", qry.getStat38() + "", qry.getStat39() + "", qry.getStat40() + "",
                qry.getSem1Score() + "",

        };
    }

    @NonNull
    private String[] getSem2Data(QryPatrakB qry) {
        // 42 strings: the roll number and name, stat41 to stat80 as text, then the semester 2
        // score.
        return new String[]{
                qry.getRollNo() + ". " + qry.getStudentName(),
                qry.getStat41() + "", qry.getStat42() + "", qry.getStat43() + "", qry.getStat44() + "", qry.getStat45() + "",
                qry.getStat46() + "", qry.getStat47() + "", qry.getStat48() + "", qry.getStat49() + "", qry.getStat50() + "",
                qry.getStat51() + "", qry.getStat52() + "", qry.getStat53() + "", qry.getStat54() + "", qry.getStat55() + "",
                qry.getStat56() + "", qry.getStat57() + "", qry.getStat58() + "", qry.getStat59() + "", qry.getStat60() + "",
                qry.getStat61() + "", qry.getStat62() + "", qry.getStat63() + "", qry.getStat64() + "", qry.getStat65() + "",
                qry.getStat66() + "", qry.getStat67() + "", qry.getStat68() + "", qry.getStat69() + "", qry.getStat70() + "",
                qry.getStat71() + "", qry.getStat72() + "", qry.getStat73() + "", qry.getStat74() + "", qry.getStat75() + "",
                qry.getStat76() + "", qry.getStat77() + "", qry.getStat78() + "", qry.getStat79() + "", qry.getStat80() + "",
                qry.getSem2Score() + "",

        };
    }


    /**
     * Non-static, so that it can read mSemester and call the adapter's row builders.
     */
    private class StuPatrakB {
        private String[] data = new String[]{};

        private StuPatrakB(QryPatrakB qry) {
            // The semester is read when the row is built, so each row keeps that semester's values
            // until getData runs again.
            if (mSemester == 1)
                data = getSem1Data(qry);
            else
                data = getSem2Data(qry);

        }
    }

}
