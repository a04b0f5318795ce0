package com.cynovel.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cynovel.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A table whose header row and first column stay in place while the body scrolls both ways. The
 * header row scrolls sideways with the body, the first column up and down with it. Cells come
 * from a {@link BaseTableAdapter}; the scroll views take drags only, so the cells' own click
 * listeners receive taps. When the adapter's data change, every cell is asked for again, and the
 * cells shown so far are handed back as convertView to cells of the same view type.
 */
public class TableFixHeaders extends LinearLayout {

    private final FrameLayout corner;
    private final LinearLayout headerRow;
    private final LinearLayout firstColumn;
    private final LinearLayout body;

    private BaseTableAdapter adapter;
    private List<ArrayDeque<View>> shown = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        corner = new FrameLayout(context);
        headerRow = new LinearLayout(context);
        SyncedScrollView headerScroll = new SyncedScrollView(context);
        headerScroll.setHorizontalScrollBarEnabled(false);
        headerScroll.addView(headerRow);
        LinearLayout top = new LinearLayout(context);
        top.addView(corner);
        top.addView(headerScroll);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        firstColumn = new LinearLayout(context);
        firstColumn.setOrientation(VERTICAL);
        body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        SyncedScrollView bodyScroll = new SyncedScrollView(context);
        bodyScroll.addView(body);
        headerScroll.partner = bodyScroll;
        bodyScroll.partner = headerScroll;
        LinearLayout rows = new LinearLayout(context);
        rows.addView(firstColumn);
        rows.addView(bodyScroll);
        ScrollView vertical = new ScrollView(context);
        vertical.addView(rows);
        addView(vertical, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setAdapter(BaseTableAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        populate();
    }

    /**
     * Lays out every cell again from the adapter.
     */
    private void populate() {
        corner.removeAllViews();
        headerRow.removeAllViews();
        firstColumn.removeAllViews();
        for (int i = 0; i < body.getChildCount(); i++) {
            ((ViewGroup) body.getChildAt(i)).removeAllViews();
        }
        body.removeAllViews();

        List<ArrayDeque<View>> scrap = shown;
        shown = new ArrayList<>();
        for (int type = 0; type < adapter.getViewTypeCount(); type++) {
            shown.add(new ArrayDeque<View>());
            if (scrap.size() <= type) {
                scrap.add(new ArrayDeque<View>());
            }
        }

        int rowCount = adapter.getRowCount();
        int columnCount = adapter.getColumnCount();
        corner.addView(cell(-1, -1, corner, scrap));
        for (int column = 0; column < columnCount; column++) {
            headerRow.addView(cell(-1, column, headerRow, scrap));
        }
        for (int row = 0; row < rowCount; row++) {
            firstColumn.addView(cell(row, -1, firstColumn, scrap));
            LinearLayout line = new LinearLayout(getContext());
            for (int column = 0; column < columnCount; column++) {
                line.addView(cell(row, column, line, scrap));
            }
            body.addView(line);
        }
    }

    private View cell(int row, int column, ViewGroup parent, List<ArrayDeque<View>> scrap) {
        int type = adapter.getItemViewType(row, column);
        View view = adapter.getView(row, column, scrap.get(type).poll(), parent);
        view.setLayoutParams(new LayoutParams(adapter.getWidth(column), adapter.getHeight(row)));
        shown.get(type).add(view);
        return view;
    }

    /**
     * Scrolls its partner sideways with itself, so the header row follows the body and back.
     */
    private static class SyncedScrollView extends HorizontalScrollView {
        private HorizontalScrollView partner;

        SyncedScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (partner != null && partner.getScrollX() != l) {
                partner.scrollTo(l, 0);
            }
        }
    }
}
