/*
 * Shows a list of classrooms in a list whose items can be reordered by dragging, built on
 * DragItemAdapter. The list goes into the superclass through setItemList. getUniqueItemId and
 * onBindViewHolder then read each entry back from mItemList by position. Rows use the same layout
 * and button routing as AdapterClassList: three buttons send a ClassClickActions value to the
 * class listener, and the options button goes to a separate listener. The class id serves as each
 * row's stable id.
 */
package com.cynovel.hjrp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.database.QryClassrooms;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class AdapterClassesDragSortList extends DragItemAdapter<QryClassrooms, AdapterClassesDragSortList.ViewHolder> {
    private MoreClassOptionClickListener moreClassOptionClickListener;
    private final ClassClickListener classClickListener;
    private final Context mContext;

    public AdapterClassesDragSortList(final Context context, ArrayList<QryClassrooms> classroomList,
                                      MoreClassOptionClickListener moreClassOptionClickListener, ClassClickListener classClickListener) {
        // DragItemAdapter is built first, and the list is handed to it through setItemList on the
        // next lines.
        super();
        this.mContext = context;
        // The superclass keeps the list as mItemList. Every position used below indexes into it.
        setItemList(classroomList);
        this.moreClassOptionClickListener = moreClassOptionClickListener;
        this.classClickListener = classClickListener;
    }

    @Override
    public long getUniqueItemId(int position) {
        // The classroom's id is used as the item's unique id, so each classroom in the list needs
        // a distinct class id.
        return mItemList.get(position).getClassId();
    }

    @Override
    public AdapterClassesDragSortList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_class_list, parent, false);

        return new AdapterClassesDragSortList.ViewHolder(itemView, moreClassOptionClickListener, classClickListener);
    }

    @Override
    public void onBindViewHolder(AdapterClassesDragSortList.ViewHolder holder, int position) {
        // The superclass bind runs before the row fields are filled, so its own handling of the
        // holder is kept.
        super.onBindViewHolder(holder, position);

        // The position parameter indexes mItemList directly, so after a drag the row shows the
        // entry now at that position.
        final QryClassrooms classroom = mItemList.get(position);
        holder.tvTitle.setText(classroom.getClassName());
        holder.tvFromTODt.setText(classroom.getDMYFromDt(mContext) + " થી " + classroom.getDMYToDt(mContext));
        // Concatenating an empty string makes the count text. Passing the number alone would call
        // setText(int), which expects a resource id.
        holder.tvRegStu.setText(classroom.getActiveStudents() + "");

        // The listeners are replaced on each bind because holders are recycled. Each closure
        // captures the classroom at this position.
        holder.btnStu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.classClickListener.onClick(view, classroom, MainActivity.ClassClickActions.STUDENT);
            }
        });

        holder.btnAttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.classClickListener.onClick(view, classroom, MainActivity.ClassClickActions.ATTENDANCE);
            }
        });

        holder.btnParinam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.classClickListener.onClick(view, classroom, MainActivity.ClassClickActions.PARINAM);
            }
        });

        holder.btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.moreClassOptionClickListener.onClick(view, classroom);
            }
        });
    }

    /**
     * Holds the row views that ButterKnife fills, the drag handle registered with the superclass,
     * and the two listeners that the button handlers read.
     */
    class ViewHolder extends DragItemAdapter.ViewHolder {
        @BindView(R.id.title)
        TextView tvTitle;
        @BindView(R.id.tvFromToDt)
        TextView tvFromTODt;
        @BindView(R.id.tvRegStu)
        TextView tvRegStu;

        @BindView(R.id.btnStudents)
        Button btnStu;
        @BindView(R.id.btnAttn)
        Button btnAttn;
        @BindView(R.id.btnParinam)
        Button btnParinam;
        @BindView(R.id.btnMoreOptions)
        ImageButton btnOption;
        private MoreClassOptionClickListener moreClassOptionClickListener;
        private final ClassClickListener classClickListener;

        public ViewHolder(View itemView, MoreClassOptionClickListener moreClassOptionClickListener, ClassClickListener classClickListener) {
            // The drag handle's id goes to DragItemAdapter.ViewHolder, and ButterKnife binds the
            // fields only after that constructor has run.
            super(itemView, R.id.drag_handle, false);
            ButterKnife.bind(this, itemView);
            this.moreClassOptionClickListener = moreClassOptionClickListener;
            this.classClickListener = classClickListener;
        }

        /**
         * A tap on the whole row does nothing here. Only the row's buttons carry actions.
         */
        @Override
        public void onItemClicked(View view) {

        }

        /**
         * The long press is reported as handled by returning true, and no other action is taken.
         */
        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }
    }
}
