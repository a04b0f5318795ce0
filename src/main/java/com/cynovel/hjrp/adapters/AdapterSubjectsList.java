/*
 * Shows one row per cursor row of subjects, using the cursor the base adapter passes to
 * onBindViewHolder. Each bind reads the row into a new QrySubjects, fills the cached views of the
 * holder made by onCreateViewHolder, and sets two click listeners that pass that subject to the
 * listeners given in the constructor: the row tap goes to subjectClickListener and the
 * more-options button to moreSubjectOptionClickListener. Holders look up their four views once, so
 * binding does no view search.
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

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.database.QrySubjects;

/**
 * Cursor-backed subject list of one class and semester: name, total hetu and number of students.
 * A tap on the row opens the subject, the more-options button offers its menu.
 */
public class AdapterSubjectsList extends RecyclerViewCursorAdapter<AdapterSubjectsList.MyViewHolder> {
    private final Context mContext;
    private final MoreSubjectOptionClickListener moreSubjectOptionClickListener;
    private final SubjectClickListener subjectClickListener;

    /**
     * Both listeners are required; they are called on each tap without a null check.
     */
    public AdapterSubjectsList(Context context, Cursor c, MoreSubjectOptionClickListener moreSubjectOptionClickListener, SubjectClickListener subjectClickListener) {
        super(context, c);
        this.mContext = context;
        this.moreSubjectOptionClickListener = moreSubjectOptionClickListener;
        this.subjectClickListener = subjectClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subject_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, Cursor cursor) {
        // A new object per bind, so the listeners report this row's subject.
        final QrySubjects subject = new QrySubjects(mContext);
        subject.setValueFromCursor(cursor);

        holder.tvTitle.setText(subject.getSbjName());
        // The total hetu is passed as the format argument of the patrak_total_hetu string.
        holder.tvHetu.setText(mContext.getString(R.string.patrak_total_hetu, subject.getTotalHetu()));
        // Appending "" makes the count text; setText with a bare int would look it up as a string
        // resource id.
        holder.tvStudents.setText(subject.getTotalStudent() + "");

        // Set anew on every bind, replacing the listeners a recycled holder had for an earlier
        // subject.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectClickListener.onClick(view, subject);
            }
        });
        holder.btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreSubjectOptionClickListener.onClick(view, subject);
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvHetu;
        final TextView tvStudents;
        final ImageButton btnOption;

        /**
         * Each view is found once, when the holder is created.
         */
        MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.title);
            tvHetu = view.findViewById(R.id.tvHetu);
            tvStudents = view.findViewById(R.id.tvRegStu);
            btnOption = view.findViewById(R.id.btnMoreOptions);
        }
    }
}
