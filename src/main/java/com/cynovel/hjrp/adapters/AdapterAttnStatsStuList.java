/*
 * Lists one row per cursor record with a numbered name, a total line of the form "count / days
 * [percent% ]", and a strip of eight views. The layout weights of those views are set from eight
 * per-row counts. onBindViewHolder reads the columns by name from the cursor. getTotAttnString
 * adds each starting value to its count before computing the percentage. setLayoutWeight applies
 * each count to one view.
 */
package com.cynovel.hjrp.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.R;

/**
 * A {@link RecyclerView.Adapter} that displays query results from a database Cursor.
 */
public class AdapterAttnStatsStuList extends RecyclerViewCursorAdapter<AdapterAttnStatsStuList.MyViewHolder> {
    private Cursor dataList;
    /**
     * Kept for the adapter's lifetime; this class only passes it to the superclass.
     */
    private final Context mContext;

    public AdapterAttnStatsStuList(Context context, Cursor dataList) {
        super(context, dataList);
        this.mContext = context;
    }

    @NonNull
    @Override
    public AdapterAttnStatsStuList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attn_stats_stu_list, parent, false);

        return new AdapterAttnStatsStuList.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, Cursor cursor) {
        // Roll numbers are zero-padded to at least two digits, so 7 gives "07. " before the name,
        // while 123 stays "123. ".
        int roll = cursor.getInt(cursor.getColumnIndex("roll"));
        holder.key.setText(String.format("%02d",roll)+". "+cursor.getString(cursor.getColumnIndex("name")));
        holder.value.setText(getTotAttnString(cursor));

        // Each count becomes the weight of one view, in the order p, l, e, b, h, i, c, a. With
        // counts 18 and 2 and the rest 0, the first two views share the weighted space 90% to 10%
        // and the others get none of it.
        setLayoutWeight(holder.valueView1, cursor.getInt(cursor.getColumnIndex("pCount")));
        setLayoutWeight(holder.valueView2, cursor.getInt(cursor.getColumnIndex("lCount")));
        setLayoutWeight(holder.valueView3, cursor.getInt(cursor.getColumnIndex("eCount")));
        setLayoutWeight(holder.valueView4, cursor.getInt(cursor.getColumnIndex("bCount")));
        setLayoutWeight(holder.valueView5, cursor.getInt(cursor.getColumnIndex("hCount")));
        setLayoutWeight(holder.valueView6, cursor.getInt(cursor.getColumnIndex("iCount")));
        setLayoutWeight(holder.valueView7, cursor.getInt(cursor.getColumnIndex("cCount")));
        setLayoutWeight(holder.valueView8, cursor.getInt(cursor.getColumnIndex("aCount")));
    }

    private String getTotAttnString(Cursor cursor) {
        // Totals add the starting values to the counted ones, so presence 20 with start_attn 5
        // gives 25.
        int tot_attn = cursor.getInt(cursor.getColumnIndex("presence"))+cursor.getInt(cursor.getColumnIndex("start_attn"));
        int tot_days = cursor.getInt(cursor.getColumnIndex("days"))+cursor.getInt(cursor.getColumnIndex("start_days"));

        // The cast truncates, so 2 of 3 gives 66. With no days at all the percentage is 0.
        int attn_pct = tot_days == 0 ? 0 : (int)(((double)tot_attn*100)/tot_days);

        // For 25 of 30 days this yields "25 / 30 [83% ]", with a space before the closing bracket.
        return tot_attn+" / "+tot_days+" ["+attn_pct+"% ]";
    }

    /**
     * The cast assumes the view's parent is a LinearLayout; otherwise it throws
     * ClassCastException. setLayoutParams is called again so the changed weight triggers a new
     * layout pass.
     */
    private void setLayoutWeight(View view, int count) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
        params.weight = count;
        view.setLayoutParams(params);
    }

    /**
     * Holds the row's views. ButterKnife.bind in the constructor fills them, so they are null
     * until it returns.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.key) TextView key;
        @BindView(R.id.value) TextView value;

        @BindView(R.id.valueView1) View valueView1;
        @BindView(R.id.valueView2) View valueView2;
        @BindView(R.id.valueView3) View valueView3;
        @BindView(R.id.valueView4) View valueView4;
        @BindView(R.id.valueView5) View valueView5;
        @BindView(R.id.valueView6) View valueView6;
        @BindView(R.id.valueView7) View valueView7;
        @BindView(R.id.valueView8) View valueView8;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
