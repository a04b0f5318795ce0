/*
 * Shows one row per day of category-wise attendance stats from a cursor. Each bind reads the
 * current row into a new QryAttnStatCatWise, prints its date, and then branches on the day status.
 * A working day (status W, any case) fills and shows the stats table and hides the status line,
 * while any other status hides the table and shows a label chosen by getDayStatusDetail. The note
 * box appears only when the row carries a non-empty note, and since every bind sets every
 * visibility, a recycled row never keeps the previous day's state.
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
import com.cynovel.hjrp.database.QryAttnStatCatWise;
import com.cynovel.hjrp.util.DateUtils;

import java.util.Date;

public class AdapterAttnStatsCatWiseList extends RecyclerViewCursorAdapter<AdapterAttnStatsCatWiseList.MyViewHolder> {
    private final Context mContext;
    private Cursor dataList;

    public AdapterAttnStatsCatWiseList(Context context, Cursor dataList) {
        super(context, dataList);
        mContext = context;
    }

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

            ButterKnife.bind(this, view);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attn_stats_cat_wise, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final Cursor cursor) {
        // A new query object per bind holds only the current row's values; nothing is carried over
        // between rows.
        QryAttnStatCatWise qry = new QryAttnStatCatWise(mContext);
        qry.setValueFromCursor(cursor);

        String status = qry.getDayStatus();
        // The stored date string is turned into a Date and then back into display text, both
        // through DateUtils with this context.
        Date date = DateUtils.getDateFromDbString(mContext, qry.getDayDate());

        holder.tvDate.setText(DateUtils.getStringFromDate(mContext, date));
        
        // The literal comes first in the comparison, so a null status simply fails the test and
        // the row is treated as a non-working day.
        if ("W".equalsIgnoreCase(status)) {
            holder.tblStats.setVisibility(View.VISIBLE);
            
            // Each cell formats two numbers through figur_out_of: the present count for the group
            // and the matching registered count, for example getBoysSC followed by getRegBoysSC.
            holder.tvBoySC.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getBoysSC(), qry.getRegBoysSC()));
            holder.tvBoyST.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getBoysST(), qry.getRegBoysST()));
            holder.tvBoyBC.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getBoysBC(), qry.getRegBoysBC()));
            holder.tvBoyGen.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getBoysGE(), qry.getRegBoysGE()));

            holder.tvGirlSC.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getGirlsSC(), qry.getRegGirlsSC()));
            holder.tvGirlST.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getGirlsST(), qry.getRegGirlsST()));
            holder.tvGirlBC.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getGirlsBC(), qry.getRegGirlsBC()));
            holder.tvGirlGen.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getGirlsGE(), qry.getRegGirlsGE()));

            // The row totals for boys and girls, then the column totals per group, then the grand
            // total all use the same two-number format.
            holder.tvBoyTot.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getTotBoys(), qry.getTotRegBoys()));
            holder.tvGirlTot.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getTotGirls(), qry.getTotRegGirls()));

            holder.tvSCTot.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getTotSC(), qry.getTotRegSC()));
            holder.tvSTTot.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getTotST(), qry.getTotRegST()));
            holder.tvBCTot.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getTotBC(), qry.getTotRegBC()));
            holder.tvGenTot.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getTotGE(), qry.getTotRegGE()));

            holder.tvGrandTot.setText(String.format(mContext.getString(R.string.figur_out_of),
                    qry.getGrandTot(), qry.getGrandTotReg()));
        } else
            holder.tblStats.setVisibility(View.GONE);
        
        // The status label mirrors the table: it is hidden on working days and shown with its text
        // on every other day, so exactly one of the two is visible.
        if ("W".equalsIgnoreCase(status))
            holder.tvDayStatus.setVisibility(View.GONE);
        else {
            holder.tvDayStatus.setVisibility(View.VISIBLE);
            holder.tvDayStatus.setText(getDayStatusDetail(status));
        }

        //noinspection ConstantConditions
        if (qry.getDayNote() == null || qry.getDayNote().isEmpty())
            holder.llNote.setVisibility(View.GONE);
        else {
            // Shown only for a non-empty note; a null or empty note hides the whole llNote
            // container.
            holder.llNote.setVisibility(View.VISIBLE);
            holder.tvDayNote.setText(qry.getDayNote());
        }
    }

    /**
     * Maps a status letter to a label, ignoring case: W, S, H and V each have their own string and
     * are checked in that order.
     */
    private CharSequence getDayStatusDetail(String status) {
        if ("W".equalsIgnoreCase(status))
            return mContext.getString(R.string.working_day);

        if ("S".equalsIgnoreCase(status))
            return mContext.getString(R.string.sunday_holiday);

        if ("H".equalsIgnoreCase(status))
            return mContext.getString(R.string.festival_holiday);

        if ("V".equalsIgnoreCase(status))
            return mContext.getString(R.string.vacation_holiday);

        // Any other value, null included, falls through to the other-holiday label.
        return mContext.getString(R.string.other_holiday);
    }
}
