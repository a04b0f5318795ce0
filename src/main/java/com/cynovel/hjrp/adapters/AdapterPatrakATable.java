/*
 * Feeds a frozen-header table widget with one row per cursor row. The constructor and swapCursor
 * copy every cursor row into display strings held in list. getView then picks one of four cell
 * builders, using -1 in row or column to mark the header row or the frozen name column. Body
 * column c takes its label from lblHeaders[c+1], its value from data[c+1] and its column name from
 * dbColumns[c], so those three arrays must stay aligned. A click moves the shared cursor to the
 * clicked row and passes it to the listener, for either the name cell or the database column of a
 * score cell.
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
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.QryPatrakA;
import com.cynovel.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterPatrakATable extends BaseTableAdapter {

    /**
     * Screen density, used to turn dp sizes into pixels in getWidth and getHeight.
     */
    private final float density;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private String[] lblHeaders;
    private String[] dbColumns;
    /**
     * Display strings for each cursor row, in cursor order, indexed by row in getFirstBody and
     * getBody; it is rebuilt whenever the cursor changes.
     */
    private List<StuPatrakA> list;
    /**
     * The table counts its rows from this cursor, and clicks reposition it before passing it to
     * the listener; null gives an empty table.
     */
    @Nullable
    private Cursor mCursor;
    /**
     * Passed to getScore when each row's strings are built.
     */
    private int mTotHetu;
    private IPatrakATableClickListener mListener;


    public AdapterPatrakATable(Context context, @Nullable Cursor cursor, int tot_hetu, IPatrakATableClickListener listener) {
        mContext = context;
        mCursor = cursor;
        mListener = listener;
        density = context.getResources().getDisplayMetrics().density;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTotHetu = tot_hetu;

        lblHeaders = getHeaders();
        dbColumns = getDbColumns();
        // Built last, because getRowData, reached from here, reads mTotHetu, which is set above.
        list = getData(cursor);
    }


    /**
     * Walks the cursor from its first row to its last; a null or empty cursor gives an empty list.
     * The cursor is left past its last row, which is why the click handlers move it to a row
     * before using it.
     */
    private List<StuPatrakA> getData(@Nullable final Cursor cursor) {
        List<StuPatrakA> lst = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Each row gets a new query object, because each StuPatrakA keeps the strings
                // built from it.
                QryPatrakA qry = new QryPatrakA(mContext);
                qry.setValueFromCursor(cursor);
                lst.add(new StuPatrakA(qry));
                cursor.moveToNext();
            }
        }
        return lst;
    }

    /**
     * Only rows built afterwards use the new value; strings already in list keep the old score
     * until swapCursor rebuilds them.
     */
    public void setTotHetu(int tot_hetu) {
        mTotHetu = tot_hetu;
    }

    @Override
    public int getRowCount() {
        // Taken from the cursor rather than from list; the two counts match when list was built
        // from this cursor.
        return mCursor != null ? mCursor.getCount() : 0;
    }

    @Override
    public int getColumnCount() {
        // One fewer than the labels, because lblHeaders[0] labels the frozen column: 25 labels
        // give 24 scrollable columns, numbered 0 to 23.
        return lblHeaders.length - 1;
    }

    @Override
    public View getView(final int row, final int column, final View convertView, final ViewGroup parent) {
        // Example: (-1,-1) is the corner, (-1,5) a header cell, (3,-1) a name cell and (3,5) a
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
        // The first scrollable column is 0, so column 0 shows lblHeaders[1], which is "1".
        tvHeader2.setText(lblHeaders[column + 1]);

        return view;
    }

    private View getFirstBody(final int row, final int column, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_table_first, parent, false);
        }

        // The stripe alternates by row: row 0 uses color1, row 1 color2, row 2 color1 again.
        view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);

        TextView textView = view.findViewById(android.R.id.text1);
        // In the name column, column is -1, so this reads data[0], the roll number and name.
        textView.setText(list.get(row).data[column + 1]);

        // A new listener is set on every bind, so a recycled view reports the row it now shows and
        // not the one it held before.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (row > -1 && column == -1) {
                    // moveToPosition returns false for a row outside the cursor, and then no
                    // callback fires.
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

        // Example: column 0 gives "hetu01", while columns 20 to 23, the three totals and the
        // score, give "".
        final String dbColumn = dbColumns[column];

        // summary columns have no database column and get a different background
        if (!dbColumn.isEmpty()) {
            view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);
        } else {
            view.setBackgroundResource(R.drawable.bg_table_color3);
        }

        // The + 1 skips the name at index 0, so column 0 shows the sign for hetu01.
        textView.setText(list.get(row).data[column + 1]);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (row > -1 && column > -1) {
                    if (mCursor.moveToPosition(row)) {
                        // Cells without a database column take no click action.
                        if (!dbColumn.isEmpty()) {
                            mCursor.getInt(mCursor.getColumnIndex("pa_id"));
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
            // The frozen name column is 100 dp, which is 200 px at density 2.0; the last branch
            // gives 40 dp, or 80 px.
            return Math.round(100 * density);
        } else if (column == 58) {
            return Math.round(60 * density);
        } else {
            return Math.round(40 * density);
        }
    }

    @Override
    public int getHeight(int row) {
        // The header row is 40 dp and body rows are 45 dp; at density 1.5 that is 60 and 68 px,
        // because 67.5 rounds up.
        return Math.round((row == -1 ? 40 : 45) * density);
    }

    @Override
    public int getItemViewType(int row, int column) {
        // The pair of -1 checks chooses among types 0 to 3, which getView switches on.
        return row == -1 && column == -1 ? 0 : row == -1 ? 1 : column == -1 ? 2 : 3;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of types that getItemViewType returns, so that views are recycled
        // only within their own type.
        return 4;
    }

    /**
     * Rebuilds list from the new cursor before notifying, so that the redraw reads strings for the
     * new rows.
     */
    public void swapCursor(@Nullable Cursor cursor) {
        mCursor = cursor;
        list = getData(cursor);
        notifyDataSetChanged();
    }

    @Nullable
    public Cursor getCursor() {
        return mCursor;
    }

    @NonNull
    private String[] getDbColumns() {
        // One name per scrollable column, in the same order as getRowData's values after the name.
        // The four empty strings stand for the totals and the score, which have no database
        // column.
        return new String[]{
                "hetu01",
                "hetu02",
                "hetu03",
                "hetu04",
                "hetu05",
                "hetu06",
                "hetu07",
                "hetu08",
                "hetu09",
                "hetu10",
                "hetu11",
                "hetu12",
                "hetu13",
                "hetu14",
                "hetu15",
                "hetu16",
                "hetu17",
                "hetu18",
                "hetu19",
                "hetu20",
                "",
                "",
                "",
                ""

        };
    }

    @NonNull
    private String[] getHeaders() {
        // Index 0 labels the frozen column; the rest follow the value order in getRowData.
        return new String[]{
                mContext.getString(R.string.lblStudentName),
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
                "X", "?", "\u2714", mContext.getString(R.string.lblMarks)
        };
    }

    @NonNull
    private String[] getRowData(QryPatrakA qry) {
        // Index 0 is "roll. name", indices 1 to 20 are getSign of hetu01 to hetu20, 21 to 23 are
        // the three totals, and 24 is the score for mTotHetu.
        return new String[]{
                qry.getRollNo() + ". " + qry.getStudentName(),
                Core.getSign(qry.getHetu01()),
                Core.getSign(qry.getHetu02()), Core.getSign(qry.getHetu03()), Core.getSign(qry.getHetu04()),
                Core.getSign(qry.getHetu05()), Core.getSign(qry.getHetu06()), Core.getSign(qry.getHetu07()),
                Core.getSign(qry.getHetu08()), Core.getSign(qry.getHetu09()), Core.getSign(qry.getHetu10()),
                Core.getSign(qry.getHetu11()), Core.getSign(qry.getHetu12()), Core.getSign(qry.getHetu13()),
                Core.getSign(qry.getHetu14()), Core.getSign(qry.getHetu15()), Core.getSign(qry.getHetu16()),
                Core.getSign(qry.getHetu17()), Core.getSign(qry.getHetu18()), Core.getSign(qry.getHetu19()),
                Core.getSign(qry.getHetu20()), qry.getTot1() + "", qry.getTot2() + "", qry.getTot3() + "",
                qry.getScore(mTotHetu) + ""

        };
    }


    /**
     * Non-static, so that its constructor can call getRowData, which reads the adapter's mTotHetu.
     */
    private class StuPatrakA {
        /**
         * Replaced in the constructor, so every row that is built holds 25 strings.
         */
        private String[] data = new String[]{};

        private StuPatrakA(QryPatrakA qry) {
            data = getRowData(qry);
        }
    }

}
