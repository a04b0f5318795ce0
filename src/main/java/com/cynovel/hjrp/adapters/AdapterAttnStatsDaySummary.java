/*
 * Shows one card per cursor row with figures for boys and girls under the SC, ST, BC and Gen
 * columns, plus row, column and grand totals. Each figure is a count shown against its registered
 * count. For each row, onBindViewHolder loads the values into a new QryAttnStatDaySummay, then
 * uses the day status code to choose what appears. The figure table appears only for status W,
 * otherwise a status label; a note box appears only when a note exists. getDayStatusDetail turns
 * the status code into display text, and MyViewHolder holds the views bound from the item layout.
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
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.database.QryAttnStatDaySummay;

/**
 * The overridden onBindViewHolder receives a Cursor rather than a position.
 */
public class AdapterAttnStatsDaySummary extends RecyclerViewCursorAdapter<AdapterAttnStatsDaySummary.MyViewHolder> {
    private Cursor dataList;
    /**
     * Used for string resources and to build each QryAttnStatDaySummay; kept for the adapter's
     * lifetime.
     */
    private final Context mContext;

    public AdapterAttnStatsDaySummary(Context context, Cursor dataList) {
        super(context, dataList);
        this.mContext = context;
    }

    @NonNull
    @Override
    public AdapterAttnStatsDaySummary.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself. The parent is
        // still passed so the layout's params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attn_stats_cat_wise, parent, false);

        return new AdapterAttnStatsDaySummary.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, Cursor cursor) {
        // A fresh object is built on every bind, and setValueFromCursor reads the cursor's current
        // row into it.
        QryAttnStatDaySummay item = new QryAttnStatDaySummay(mContext);
        item.setValueFromCursor(cursor);

        String day_status = item.getDayStatus();

        holder.tvDate.setText(item.getClassName());

        // The status comparison ignores case, so "w" also counts. A null status takes the else
        // branch, since equalsIgnoreCase(null) is false.
        if("W".equalsIgnoreCase(day_status)) {
            holder.tblStats.setVisibility(View.VISIBLE);

            // Each cell fills the figur_out_of format with two arguments in order: the count, then
            // its registered counterpart. The argument types must match the format's specifiers,
            // or String.format throws.
            holder.tvBoySC.setText(String.format(mContext.getString(R.string.figur_out_of),item.getBoysSC(),item.getRegBoysSC()));
            holder.tvBoyST.setText(String.format(mContext.getString(R.string.figur_out_of),item.getBoysST(),item.getRegBoysST()));
            holder.tvBoyBC.setText(String.format(mContext.getString(R.string.figur_out_of),item.getBoysBC(),item.getRegBoysBC()));
            holder.tvBoyGen.setText(String.format(mContext.getString(R.string.figur_out_of),item.getBoysGE(),item.getRegBoysGE()));

            holder.tvGirlSC.setText(String.format(mContext.getString(R.string.figur_out_of),item.getGirlsSC(),item.getRegGirlsSC()));
            holder.tvGirlST.setText(String.format(mContext.getString(R.string.figur_out_of),item.getGirlsST(),item.getRegGirlsST()));
            holder.tvGirlBC.setText(String.format(mContext.getString(R.string.figur_out_of),item.getGirlsBC(),item.getRegGirlsBC()));
            holder.tvGirlGen.setText(String.format(mContext.getString(R.string.figur_out_of),item.getGirlsGE(),item.getRegGirlsGE()));

            holder.tvBoyTot.setText(String.format(mContext.getString(R.string.figur_out_of),item.getTotBoys(),item.getTotRegBoys()));
            holder.tvGirlTot.setText(String.format(mContext.getString(R.string.figur_out_of),item.getTotGirls(),item.getTotRegGirls()));

            holder.tvSCTot.setText(String.format(mContext.getString(R.string.figur_out_of),item.getTotSC(),item.getTotRegSC()));
            holder.tvSTTot.setText(String.format(mContext.getString(R.string.figur_out_of),item.getTotST(),item.getTotRegST()));
            holder.tvBCTot.setText(String.format(mContext.getString(R.string.figur_out_of),item.getTotBC(),item.getTotRegBC()));
            holder.tvGenTot.setText(String.format(mContext.getString(R.string.figur_out_of),item.getTotGE(),item.getTotRegGE()));

            holder.tvGrandTot.setText(String.format(mContext.getString(R.string.figur_out_of),item.getGrandTot(),item.getGrandTotReg()));
        }else{
            // Hiding explicitly matters because holders are reused. Without it, a non-W row could
            // keep the table left visible by an earlier W row.
            holder.tblStats.setVisibility(View.GONE);
        }

        // This mirrors the table check: the status label appears exactly when the table is hidden,
        // so each row shows one or the other.
        if("W".equalsIgnoreCase(day_status)) {
            holder.tvDayStatus.setVisibility(View.GONE);
        }else{
            holder.tvDayStatus.setVisibility(View.VISIBLE);
            holder.tvDayStatus.setText(getDayStatusDetail(day_status));
        }

        String notes = item.getDayNote();

        // Both null and empty notes hide the note box. A note made only of spaces is not empty, so
        // it still shows.
        if(notes == null || notes.isEmpty()) {
            holder.llNote.setVisibility(View.GONE);
        }else{
            holder.llNote.setVisibility(View.VISIBLE);
            holder.tvDayNote.setText(notes);
        }
    }

    /**
     * Maps a status code, ignoring case, to its label: W, S, H and V each have their own string.
     * Any other code, including null, falls through to other_holiday.
     */
    private CharSequence getDayStatusDetail(String status) {
        if ("W".equalsIgnoreCase(status)) return mContext.getString(R.string.working_day);
        if ("S".equalsIgnoreCase(status)) return mContext.getString(R.string.sunday_holiday);
        if ("H".equalsIgnoreCase(status)) return mContext.getString(R.string.festival_holiday);
        if ("V".equalsIgnoreCase(status)) return mContext.getString(R.string.vacation_holiday);
        return mContext.getString(R.string.other_holiday);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter instance that
     * created it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tblStats) TableLayout tblStats;
        @BindView(R.id.llNote) LinearLayout llNote;
        @BindView(R.id.tvDayStatus) TextView tvDayStatus;
        @BindView(R.id.tvDayNote) TextView tvDayNote;
        @BindView(R.id.tvDate) TextView tvDate;
        @BindView(R.id.tvBoySC) TextView tvBoySC;
        @BindView(R.id.tvBoyST) TextView tvBoyST;
        @BindView(R.id.tvBoyBC) TextView tvBoyBC;
        @BindView(R.id.tvBoyGen) TextView tvBoyGen;
        @BindView(R.id.tvGirlSC) TextView tvGirlSC;
        @BindView(R.id.tvGirlST) TextView tvGirlST;
        @BindView(R.id.tvGirlBC) TextView tvGirlBC;
        @BindView(R.id.tvGirlGen) TextView tvGirlGen;
        @BindView(R.id.tvSCTot) TextView tvSCTot;
        @BindView(R.id.tvSTTot) TextView tvSTTot;
        @BindView(R.id.tvBCTot) TextView tvBCTot;
        @BindView(R.id.tvGenTot) TextView tvGenTot;
        @BindView(R.id.tvBoyTot) TextView tvBoyTot;
        @BindView(R.id.tvGirlTot) TextView tvGirlTot;
        @BindView(R.id.tvGrandTot) TextView tvGrandTot;


        public MyViewHolder(View view) {
            super(view);
            // Fills the annotated fields from view; they are null until this call returns.
            ButterKnife.bind(this, view);
        }
    }
}
