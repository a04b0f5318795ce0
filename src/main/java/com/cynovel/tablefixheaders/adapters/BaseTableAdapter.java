package com.cynovel.tablefixheaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Feeds a {@link com.cynovel.tablefixheaders.TableFixHeaders}. Row -1 is the header row and
 * column -1 the first column; both stay in place while the body scrolls. A view handed back as
 * convertView was made earlier for the same view type.
 */
public abstract class BaseTableAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    /**
     * Tells the table that rows, columns or values changed, so it shows them again.
     */
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    /** Width in pixels of a column (-1 for the first column). */
    public abstract int getWidth(int column);

    /** Height in pixels of a row (-1 for the header row). */
    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();
}
