/*
 * Shows one RecyclerView row for each student attendance record: roll number and name, a status
 * label with an icon, a present/absent switch, a background colour and a profile picture. The
 * adapter holds the caller's list and writes each switch change straight into that row's
 * QryAttendance item, so getItems returns the edited records. Taps and long presses on a row card
 * go to the caller's listeners together with the row's position. For each bind, ObjAttnStatus
 * turns the record's status code into the label text and the icon.
 */
package com.cynovel.hjrp.adapters;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.angads25.toggle.LabeledSwitch;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.QryAttendance;
import com.cynovel.hjrp.model.ObjAttnStatus;
import com.cynovel.hjrp.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AdapterAttnStudentList extends RecyclerView.Adapter<AdapterAttnStudentList.MyViewHolder> {
    /**
     * The list is held, not copied. Edits made by the switch listener therefore land in the
     * caller's objects, and getItems hands back that same list.
     */
    private ArrayList<QryAttendance> items;
    private ItemLongClickListener itemLongClickListener;
    private final HashMap<String, String> mapAttnStatus;
    private final Core core;
    private final Context mContext;
    private final ItemClickListener clickListener;

    public AdapterAttnStudentList(Context mContext, ArrayList<QryAttendance> items, ItemLongClickListener itemLongClickListener, ItemClickListener clickListener) {
        this.mContext = mContext;
        this.items = items;
        this.itemLongClickListener = itemLongClickListener;
        this.clickListener = clickListener;
        this.core = new Core(mContext);
        this.mapAttnStatus = core.getAttnStatusArrayMap();
    }

    @Override
    public AdapterAttnStudentList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attn_student_list, parent, false);

        return new MyViewHolder(itemView, itemLongClickListener, clickListener);
    }

    @Override
    public int getItemCount() {
        // The row count is read from the held list each time it is asked for, so changes to the
        // caller's list show up once the adapter is notified.
        return items.size();
    }

    public ArrayList<QryAttendance> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(AdapterAttnStudentList.MyViewHolder holder, int position) {
        // The parameter is replaced with the holder's current adapter position before the record
        // is looked up.
        position = holder.getAdapterPosition();
        final QryAttendance item = items.get(position);
        // For example, roll 7 with the name Name gives "7. Name".
        holder.tvTitle.setText(String.format("%d. %s", item.getRoll(), item.getStudentName()));
        ObjAttnStatus objAttnStatus = new ObjAttnStatus(item.getAttnStatus());
        holder.tvAttnStatus.setText(mContext.getString(objAttnStatus.getAttnStatusText()));

        // The status icon goes on the left and a drop-down arrow on the right; 0 leaves the top
        // and bottom without a drawable.
        holder.tvAttnStatus.setCompoundDrawablesWithIntrinsicBounds(objAttnStatus.getLeftDrawable(), 0, R.drawable.ic_arrow_drop_down_black, 0);

        // The old listener is removed before setOn. Otherwise, setting the switch of a recycled
        // holder would fire the listener of the record it showed before and overwrite that record.
        holder.swAttn.setOnToggledListener(null);
        // Any present value above 0 shows the switch as on.
        holder.swAttn.setOn(item.getPresent() > 0);
        holder.swAttn.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(LabeledSwitch labeledSwitch, boolean isOn) {
                // A toggle stores 1 and "P" for on, or 0 and "A" for off. It then redraws the
                // label, the icon and the background in place, without a rebind.
                item.setPresent(isOn ? 1 : 0);
                item.setAttnStatus(isOn ? "P" : "A");

                ObjAttnStatus objAttnStatus = new ObjAttnStatus(item.getAttnStatus());
                holder.tvAttnStatus.setText(mContext.getString(objAttnStatus.getAttnStatusText()));

                holder.tvAttnStatus.setCompoundDrawablesWithIntrinsicBounds(objAttnStatus.getLeftDrawable(), 0, R.drawable.ic_arrow_drop_down_black, 0);
                holder.itemCardView.setBackgroundResource(isOn?R.color.material_green_50:R.color.material_red_50);

            }
        });

        // The background is green only when present equals exactly 1; 0 or any other value gives
        // red.
        holder.itemCardView.setBackgroundResource(item.getPresent() == 1 ? R.color.material_green_50 : R.color.material_red_50);
        String profPict = item.getProfPict();

        // A name that is null or empty falls back to the blank avatar, and no file lookup is made.
        if (profPict == null || profPict.isEmpty() || profPict.equalsIgnoreCase("")) {
            holder.imgProfPict.setImageResource(R.drawable.blank_avatar);
        } else {
            // Pictures are looked up by file name inside a fixed subfolder of the public Pictures
            // directory on external storage.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hajripatrak");
            File imgFile = new File(folder.getPath() + File.separator + profPict);

            if (imgFile.exists()) {
                // The file is decoded at a reduced sample size aimed at 40 by 40, not at full
                // resolution.
                holder.imgProfPict.setImageBitmap(ImageUtil.decodeSampledBitmapFromFile(imgFile, 40, 40));
            } else {
                // A missing file also sets the blank avatar, so a recycled holder never keeps the
                // picture of the previous row.
                holder.imgProfPict.setImageResource(R.drawable.blank_avatar);
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ItemClickListener clickListener;
        @BindView(R.id.itemCardView)
        CardView itemCardView;
        @BindView(R.id.text)
        TextView tvTitle;
        @BindView(R.id.tvAttnStatus)
        TextView tvAttnStatus;
        @BindView(R.id.switch1)
        LabeledSwitch swAttn;
        @BindView(R.id.imgProfPic)
        ImageView imgProfPict;
        private ItemLongClickListener longClickListener;

        public MyViewHolder(View view, ItemLongClickListener longClickListener, ItemClickListener clickListener) {
            super(view);
            // Binding has to happen before the listeners are attached, because itemCardView stays
            // null until this call.
            ButterKnife.bind(this, view);

            this.longClickListener = longClickListener;
            this.clickListener = clickListener;

            itemCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the listener gets the row's
                    // current position, not the one it had when the holder was created.
                    clickListener.onClick(view, getAdapterPosition());
                }
            });

            itemCardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClickListener.onLongClick(view, getAdapterPosition());
                    // Returning true marks the long press as handled, so no ordinary click follows
                    // it.
                    return true;
                }
            });
        }
    }
}
