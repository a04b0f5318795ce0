/*
 * Shows students as rows that can be reordered by dragging, built on the draglistview library's
 * DragItemAdapter, which holds the item list passed in at construction as mItemList. Each row is
 * inflated from item_student_list. onBindViewHolder fills it with the student's name, roll number,
 * gender, category, birth date and a profile picture from shared storage. Both listeners travel
 * from the adapter into every ViewHolder, and the row's buttons pass the bound student to them.
 * The options button goes to one listener; the profile, call and message buttons go to the other,
 * each tagged with an action.
 */
package com.cynovel.hjrp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.activities.ActStudentList;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.util.ImageUtil;
import com.woxthebox.draglistview.DragItemAdapter;

import java.io.File;
import java.util.ArrayList;

public class AdapterStudentDragSortListV03 extends DragItemAdapter<TblStudents, AdapterStudentDragSortListV03.ViewHolder> {
    private final Context mContext;
    private final MoreStudentOptionClickListener moreStudentOptionClickListener;
    private final StudentClickListener studentClickListener;

    public AdapterStudentDragSortListV03(Context context, ArrayList<TblStudents> list, MoreStudentOptionClickListener moreStudentOptionClickListener, StudentClickListener studentClickListener) {
        this.mContext = context;
        // The list is handed to the base adapter, and every later read goes through mItemList, so
        // positions and ids refer to this list.
        setItemList(list);
        this.moreStudentOptionClickListener = moreStudentOptionClickListener;
        this.studentClickListener = studentClickListener;
    }

    @Override
    public long getUniqueItemId(int position) {
        // The student id is returned as the item's unique id for the given position, so two
        // students with the same id would share one.
        return mItemList.get(position).getStudentId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_student_list, parent, false);
        return new ViewHolder(view, moreStudentOptionClickListener, studentClickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // DragItemAdapter's own binding runs first, then the row fields for the same position are
        // filled.
        super.onBindViewHolder(holder, position);

        final TblStudents student = mItemList.get(position);
        holder.txtName.setText(student.getStudentName());
        // The roll number is shown with a leading hash; for example, roll 7 appears as "#7".
        holder.txtRoll.setText("#" + student.getRollNo());
        holder.txtGender.setText(student.getGenderInWord());
        holder.txtCategory.setText(student.getCategoryInWord());
        holder.txtBdt.setText(student.getBirthdateDMY(mContext));

        // Set image if exists
        String profPict = student.getProfPict();
            // A file is looked up only when the student has a stored picture name. If there is no
            // name, or the file is not on disk, the blank avatar is set instead, so a recycled row
            // never keeps the previous student's photo.
            if(profPict != null && !profPict.isEmpty() && !profPict.equalsIgnoreCase("")){
            // Pictures are read from a Hajripatrak folder inside the shared Pictures directory,
            // with the stored name appended to that path.
            File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hajripatrak");
            File imgFile = new File(storageDir.getPath() + File.separator + profPict);
            if (imgFile.exists()) {
                // ImageUtil's decoder is asked for an 80 by 80 size for this small thumbnail.
                Bitmap bitmap = ImageUtil.decodeSampledBitmapFromFile(imgFile, 80, 80);
                holder.imgProfPict.setImageBitmap(bitmap);
            } else {
                holder.imgProfPict.setImageResource(R.drawable.blank_avatar);
            }
        } else {
            holder.imgProfPict.setImageResource(R.drawable.blank_avatar);
        }

        // Click listeners are replaced on every bind, and each captures this bind's student. After
        // a row is recycled, a click reports the student now shown.
        holder.btnOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The holder's listener is the same object the adapter passed in when the holder
                // was created.
                holder.moreStudentOptionClickListener.onClick(view, student);
            }
        });

        holder.btnProfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The profile, call and message buttons all go to one listener, told apart by the
                // StudentClickActions value passed with the student.
                holder.studentClickListener.onClick(view, student, ActStudentList.StudentClickActions.PROFILE);
            }
        });

        holder.btnCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                holder.studentClickListener.onClick(view, student, ActStudentList.StudentClickActions.CALL);
            }
        });

        holder.btnSMS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                holder.studentClickListener.onClick(view, student, ActStudentList.StudentClickActions.MESSAGE);
            }
        });
    }

    class ViewHolder extends DragItemAdapter.ViewHolder {
        @BindView(R.id.drag_handle) ImageView dragHandle;
        @BindView(R.id.imgProfPic) ImageView imgProfPict;
        @BindView(R.id.text) TextView txtName;
        @BindView(R.id.counter) TextView txtRoll;
        @BindView(R.id.tvGender) TextView txtGender;
        @BindView(R.id.tvCategory) TextView txtCategory;
        @BindView(R.id.tvBdt) TextView txtBdt;
        @BindView(R.id.btnMoreOptions) ImageButton btnOption;
        @BindView(R.id.btnProfile) Button btnProfile;
        @BindView(R.id.btnCall) ImageButton btnCall;
        @BindView(R.id.btnSMS) ImageButton btnSMS;

        private final MoreStudentOptionClickListener moreStudentOptionClickListener;
        private final StudentClickListener studentClickListener;

        ViewHolder(final View view, MoreStudentOptionClickListener listener, StudentClickListener studentClickListener) {
            // The drag_handle view's id is given to the drag library as the row's handle; false is
            // passed as the library holder's third argument.
            super(view, R.id.drag_handle, false);
            ButterKnife.bind(this, view);
            this.moreStudentOptionClickListener = listener;
            this.studentClickListener = studentClickListener;
        }

        /**
         * Taps on the row body do nothing; only the row's buttons act.
         */
        @Override
        public void onItemClicked(View v) {}

        @Override
        public boolean onItemLongClicked(View v) {
            return true;
        }
    }

}
