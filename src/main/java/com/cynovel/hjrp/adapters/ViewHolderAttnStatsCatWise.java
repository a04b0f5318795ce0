package com.cynovel.hjrp.adapters;

import android.widget.TextView;

/**
 * The views of one day's category-wise attendance: present / registered counts of boys and girls
 * in each category (SC, ST, OBC, other), with the totals.
 */
public class ViewHolderAttnStatsCatWise {
    public TextView tvDate;
    public TextView boySC, boyST, boyBC, boyGen;
    public TextView girlSC, girlST, girlBC, girlGen;
    public TextView boyTot, girlTot;
    public TextView totSC, totST, totBC, totGen;
    public TextView grandTot;
}
