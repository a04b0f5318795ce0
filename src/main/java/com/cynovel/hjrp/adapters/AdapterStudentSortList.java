/*
 * Shows students from a database Cursor as rows that can be dragged into a new order. At bind time
 * RecyclerViewCursorAdapter passes in the cursor, and a new TblStudents is filled from it to fill
 * in the row. Pressing down on a row's drag handle asks the OnStartDragListener to start dragging
 * that holder. The ItemTouchHelperAdapter methods onItemMove and onItemDismiss notify the
 * RecyclerView of the change. The holder's onItemSelected and onItemClear turn the row highlight
 * on and off.
 */
package com.cynovel.hjrp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.adapters.draghelper.ItemTouchHelperAdapter;
import com.cynovel.hjrp.adapters.draghelper.ItemTouchHelperViewHolder;
import com.cynovel.hjrp.adapters.draghelper.OnStartDragListener;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class AdapterStudentSortList extends RecyclerViewCursorAdapter<AdapterStudentSortList.MyViewHolder>
        implements ItemTouchHelperAdapter {
    private final OnStartDragListener mDragStartListener;
    private Cursor dataList;
    private ArrayList<String> genders = new ArrayList<>();
    private ArrayList<String> categories = new ArrayList<>();
    private final Context mContext;

    public AdapterStudentSortList(Context context, Cursor cursor, OnStartDragListener dragStartListener) {
        // The cursor goes to the base adapter, which passes it back into onBindViewHolder.
        super(context, cursor);
        this.mContext = context;
        this.mDragStartListener = dragStartListener;
        // The gender labels are listed in the order boy, girl, and the category labels in the
        // order sc, st, bc, gen.
        genders.add(context.getResources().getString(R.string.lblBoy));
        genders.add(context.getResources().getString(R.string.lblGirl));

        categories.add(context.getResources().getString(R.string.lblSc));
        categories.add(context.getResources().getString(R.string.lblSt));
        categories.add(context.getResources().getString(R.string.lblBc));
        categories.add(context.getResources().getString(R.string.lblGen));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_student_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The lint warning about a touch listener that never calls performClick is silenced for the
     * handle listener below.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, Cursor items) {

        // A new TblStudents is built on every bind and filled from the cursor as it is passed in.
        TblStudents student = new TblStudents();
        student.setValueFromCursor(items);
        holder.txtName.setText(student.getStudentName());
        holder.txtRoll.setText("#"+ student.getRollNo());
        holder.txtGender.setText(student.getGenderInWord());
        holder.txtCategory.setText(student.getCategoryInWord());
        holder.txtBdt.setText(student.getBirthdateDMY(mContext));

        // Set image if exists
        String profPict = student.getProfPict();
        // A file is looked up only when a picture name is stored. Otherwise, or when the file is
        // absent, the blank avatar is set, so a recycled row never keeps another student's photo.
        if(profPict != null && !profPict.isEmpty() && !profPict.equalsIgnoreCase("")){
                // Pictures are read from a Hajripatrak folder in the shared Pictures directory.
                File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hajripatrak");
                File imgFile = new File(storageDir.getPath() + File.separator + profPict);
                if (imgFile.exists()) {
                Bitmap bitmap = ImageUtil.decodeSampledBitmapFromFile(imgFile, 80, 80);
                holder.imgProfPict.setImageBitmap(bitmap);
            } else {
                holder.imgProfPict.setImageResource(R.drawable.blank_avatar);

            }
        } else {
            holder.imgProfPict.setImageResource(R.drawable.blank_avatar);
        }

        // A drag starts at the moment the handle is pressed, not after a long press.
        // getActionMasked removes the pointer index bits before the action is compared.
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false leaves the touch event unconsumed, so the handle view still
                // receives it.
                return false;
            }
        });

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The RecyclerView is told that the row moved, and returning true accepts the move.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The RecyclerView is told that the row at this position was removed.
        notifyItemRemoved(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        @BindView(R.id.drag_handle) ImageView dragHandle;
        @BindView(R.id.imgProfPic) ImageView imgProfPict;
        @BindView(R.id.text) TextView txtName;
        @BindView(R.id.counter) TextView txtRoll;
        @BindView(R.id.tvGender) TextView txtGender;
        @BindView(R.id.tvCategory) TextView txtCategory;
        @BindView(R.id.tvBdt) TextView txtBdt;
        @BindView(R.id.btnMoreOptions) ImageButton btnOption;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onItemSelected() {
            // The row turns light gray while it is selected for dragging, and onItemClear makes it
            // transparent again.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // A transparent background removes the highlight.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
