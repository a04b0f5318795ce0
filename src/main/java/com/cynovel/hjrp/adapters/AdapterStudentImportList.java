/*
 * Lists students offered for import, each row with a switch that marks the student active or not.
 * The adapter keeps the caller's list itself and writes each switch change straight into that
 * student object through setActiveStatus. The caller can then read the chosen states back through
 * getItems(). A tap anywhere on a row clicks its switch.
 */
package com.cynovel.hjrp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.angads25.toggle.LabeledSwitch;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AdapterStudentImportList extends RecyclerView.Adapter<AdapterStudentImportList.MyViewHolder> {

    private final ItemClickListener clickListener;
    private final Core core;
    private final Context mContext;
    private final HashMap<String, String> mapAttnStatus;
    /**
     * This is the list reference the caller passed, so changes to its students are visible to the
     * caller as well.
     */
    private ArrayList<TblStudents> items;

    public AdapterStudentImportList(final Context context, ArrayList<TblStudents> items, ItemClickListener clickListener) {
        this.mContext = context;
        this.items = items;
        this.clickListener = clickListener;
        core = new Core(context);
        mapAttnStatus = core.getAttnStatusArrayMap();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // a new ViewHolder that holds a View of the given view type
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_student_import_list, parent, false);
        return new MyViewHolder(view, clickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, including any active status changes made with the switches.
     */
    public ArrayList<TblStudents> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The student is read at the holder's adapter position.
        TblStudents student = items.get(holder.getAdapterPosition());
        // The counter shows the position counted from one, so position 0 shows "1". It is the
        // row's place in the list, not a roll number.
        holder.counter.setText("" + (position + 1));
        holder.text.setText(student.getStudentName());
        holder.gender.setText(student.getGenderInWord());
        holder.category.setText(student.getCategoryInWord());

        String strBdt = student.getBirthdate();
        // A stored birth date is parsed, then formatted for display after the lblBdt label. If
        // there is no date, or parsing returns null, the cant_read text follows the label instead.
        if(strBdt != null && !TextUtils.isEmpty(strBdt)) {
            Date dob = DateUtils.getDateFromDbString(mContext, strBdt);
            if (dob != null) {
                String strDob = DateUtils.getStringFromDate(mContext, dob);
                holder.bdt.setText(String.format("%s %s", mContext.getString(R.string.lblBdt), strDob));
            } else {
                holder.bdt.setText(String.format("%s %s", mContext.getString(R.string.lblBdt), mContext.getString(R.string.cant_read)));
            }
        } else {
            holder.bdt.setText(String.format("%s %s", mContext.getString(R.string.lblBdt), mContext.getString(R.string.cant_read)));
        }

        // The listener is replaced on every bind. Switching on stores 1 and switching off stores 0
        // on the item at the position captured when the row was bound.
        holder.checkBox.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(LabeledSwitch labeledSwitch, boolean toggleStatus) {
                items.get(position).setActiveStatus((toggleStatus)?1:0);
            }
        });

        // The switch is shown on only when the status is exactly 1; any other value shows it off.
        if(student.getActiveStatus() == 1) {
            holder.checkBox.setOn(true);
        } else {
            holder.checkBox.setOn(false);
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text) TextView text;
        @BindView(R.id.counter) TextView counter;
        @BindView(R.id.tvGender) TextView gender;
        @BindView(R.id.tvCategory) TextView category;
        @BindView(R.id.tvBdt) TextView bdt;
        @BindView(R.id.checkBox) LabeledSwitch checkBox;

        private final ItemClickListener clickListener;

        public MyViewHolder(final View itemView, final ItemClickListener clickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.clickListener = clickListener;

            // A tap on the whole row is passed to the switch through performClick, so the row
            // toggles as if the switch itself were pressed.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    checkBox.performClick();
                }
            });
        }
    }
}
