/*
 * Shows one row per absent student from a cursor, with the student's name, class and up to two
 * call buttons. Each bind reads the current row into a new QryAttendance and hides any call button
 * whose number Core rejects. Taps on either button go to the listener given at construction, along
 * with that row's data and CALL1 or CALL2.
 */
package com.cynovel.hjrp.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.activities.ActAbsentStu;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.QryAttendance;

public class AdapterAbsentStuList extends RecyclerViewCursorAdapter<AdapterAbsentStuList.MyViewHolder> {
    private final Context mContext;
    private Cursor dataList;
    private final AbsentStudentClickListener clickListener;

    public AdapterAbsentStuList(Context context, Cursor dataList, AbsentStudentClickListener listener) {
        super(context, dataList);
        mContext = context;
        clickListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName) TextView tvName;
        @BindView(R.id.tvClass) TextView tvClass;
        @BindView(R.id.btnCall1) ImageButton btnCall1;
        @BindView(R.id.btnCall2) ImageButton btnCall2;

        /**
         * Copied in from the adapter so each holder's click handlers can reach the listener
         * through the holder.
         */
        private final AbsentStudentClickListener clickListener;

        public MyViewHolder(View view, AbsentStudentClickListener listener) {
            super(view);

            ButterKnife.bind(this, view);
            clickListener = listener;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_absent_stu_list, parent, false);

        return new MyViewHolder(itemView, clickListener);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, Cursor cursor) {
        // A fresh QryAttendance per bind holds this row's values; the click handlers below capture
        // it, so a tap reports the row as it was when bound.
        final QryAttendance dataItem = new QryAttendance(mContext);
        dataItem.setValueFromCursor(cursor);

        holder.tvName.setText(dataItem.getStudentName());
        holder.tvClass.setText(dataItem.getClassName());

        Core core = new Core(mContext);

        // GONE rather than INVISIBLE, so a row without a valid number leaves no empty gap for that
        // button.
        if (core.isValidMobile(dataItem.getContact()))
            holder.btnCall1.setVisibility(View.VISIBLE);
        else
            holder.btnCall1.setVisibility(View.GONE);

        if (core.isValidMobile(dataItem.getContact2()))
            holder.btnCall2.setVisibility(View.VISIBLE);
        else
            holder.btnCall2.setVisibility(View.GONE);

        // Listeners are set again on every bind because a recycled holder would otherwise still
        // report the row it showed before.
        holder.btnCall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.clickListener.onClick(v, dataItem, ActAbsentStu.AbsentStudentClickActions.CALL1);
            }
        });

        holder.btnCall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.clickListener.onClick(v, dataItem, ActAbsentStu.AbsentStudentClickActions.CALL2);
            }
        });
    }
}
