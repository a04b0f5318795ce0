/*
 * Shows a RecyclerView list of SMS entries, one card per ObjSms, with its message, recipient name,
 * number and status. Each holder binds its views when it is created and forwards card clicks to
 * the shared ItemClickListener, together with the holder's current adapter position.
 */
package com.cynovel.hjrp.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.model.ObjSms;

import java.util.ArrayList;

public class AdapterSmsList extends RecyclerView.Adapter<AdapterSmsList.MyViewHolder> {

    private final ArrayList<ObjSms> items;
    private final ItemClickListener clickListener;
    private final Context mContext;

    public AdapterSmsList(Context context, ArrayList<ObjSms> list, ItemClickListener listener) {
        mContext = context;
        // The list is kept as passed, so the count and the binding read the caller's list; changes
        // made to it there show only after a notify call on this adapter.
        items = list;
        clickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate custom layout
        View sView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_send_sms_list, parent, false);
        // return a new holder instance
        return new MyViewHolder(sView, clickListener);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // position ranges from 0 to getItemCount() - 1, so get does not go out of bounds.
        ObjSms item = items.get(position);
        holder.tvMessage.setText(item.getMessage());
        holder.tvName.setText(item.getRecipientName());
        holder.tvPhone.setText(item.getRecipientNumber());
        holder.tvStatus.setText(item.getStatus());

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    // inner class to hold a reference to each item of RecyclerView
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.itemCardView)
        CardView itemCardView;
        @BindView(R.id.name)
        TextView tvName;
        @BindView(R.id.message)
        TextView tvMessage;
        @BindView(R.id.phone)
        TextView tvPhone;
        @BindView(R.id.status)
        TextView tvStatus;
        private final ItemClickListener clickListener;

        public MyViewHolder(View v, ItemClickListener listener) {
            super(v);
            // Must run before the click listener is set, because itemCardView stays null until
            // bind fills it.
            ButterKnife.bind(this, v);
            this.clickListener = listener;
            itemCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time, so it follows moved items; it is
                    // RecyclerView.NO_POSITION (-1) when the item is no longer in the adapter.
                    clickListener.onClick(v, getAdapterPosition());
                }
            });
        }
    }
}
