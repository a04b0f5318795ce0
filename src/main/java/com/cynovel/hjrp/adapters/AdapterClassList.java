/*
 * Lists classrooms from a database Cursor in a RecyclerView. For each row, the cursor's current
 * values are copied into a new QryClassrooms, which fills the name, the date range and the active
 * student count. The students, attendance and parinam buttons each report the classroom with their
 * own ClassClickActions value to one listener. The options button reports it to a second listener.
 */
package com.cynovel.hjrp.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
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

public class AdapterClassList extends RecyclerViewCursorAdapter<AdapterClassList.MyViewHolder> {
    private Cursor dataList;
    private MoreClassOptionClickListener moreClassOptionClickListener;
    private final ClassClickListener classClickListener;
    private final Context mContext;

    public AdapterClassList(final Context context, Cursor c, MoreClassOptionClickListener moreClassOptionClickListener, ClassClickListener classClickListener) {
        // The cursor goes to RecyclerViewCursorAdapter, whose onBindViewHolder(holder, cursor)
        // hook below receives it row by row.
        super(context, c);
        this.mContext = context;
        this.moreClassOptionClickListener = moreClassOptionClickListener;
        this.classClickListener = classClickListener;
    }

    @Override
    public AdapterClassList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_class_list, parent, false);

        return new MyViewHolder(itemView, moreClassOptionClickListener, classClickListener);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final Cursor cursor) {
        // A new object is filled for each bind. The listeners capture this copy, so a tap reports
        // the row's values as they were at bind time, whatever the cursor later points to.
        final QryClassrooms classroom = new QryClassrooms(this.mContext);
        classroom.setValueFromCursor(cursor);

        holder.tvTitle.setText(classroom.getClassName());
        // The from and to dates are formatted by the classroom with the context and joined by a
        // fixed separator string.
        holder.tvFromTODt.setText(classroom.getDMYFromDt(mContext) + " થી " + classroom.getDMYToDt(mContext));
        // Adding an empty string turns the count into text. setText(int) would instead read the
        // number as a string resource id.
        holder.tvRegStu.setText(classroom.getActiveStudents() + "");

        // Listeners are set again on every bind, because recycled holders must drop the closure
        // that points to their previous classroom.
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
                // The options listener gets only the view and the classroom, with no action value.
                holder.moreClassOptionClickListener.onClick(view, classroom);
            }
        });
    }

    /**
     * Holds the row views that ButterKnife fills in the constructor, plus the two listeners that
     * the click handlers in onBindViewHolder read from the holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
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

        public MyViewHolder(View view, MoreClassOptionClickListener moreClassOptionClickListener, ClassClickListener classClickListener) {
            super(view);
            ButterKnife.bind(this, view);
            this.moreClassOptionClickListener = moreClassOptionClickListener;
            this.classClickListener = classClickListener;
        }
    }
}
