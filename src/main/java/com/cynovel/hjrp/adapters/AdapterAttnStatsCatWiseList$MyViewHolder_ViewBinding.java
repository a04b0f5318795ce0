/*
 * Wires the twenty fields of a category-wise attendance stats row holder to views found by id in
 * the item view, and clears them on unbind. Each lookup throws when a view is missing or of the
 * wrong type, so the item layout must hold every id, including the table, the note container and
 * each count cell.
 */
package com.cynovel.hjrp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;

public class AdapterAttnStatsCatWiseList$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterAttnStatsCatWiseList.MyViewHolder target;

  @UiThread
  public AdapterAttnStatsCatWiseList$MyViewHolder_ViewBinding(
      AdapterAttnStatsCatWiseList.MyViewHolder target, View source) {
    this.target = target;

    // The table and the note container are bound as their own layout types so the adapter can show
    // or hide each of them as a whole.
    target.tblStats = Utils.findRequiredViewAsType(source, R.id.tblStats, "field 'tblStats'", TableLayout.class);
    target.llNote = Utils.findRequiredViewAsType(source, R.id.llNote, "field 'llNote'", LinearLayout.class);
    target.tvDayStatus = Utils.findRequiredViewAsType(source, R.id.tvDayStatus, "field 'tvDayStatus'", TextView.class);
    target.tvDayNote = Utils.findRequiredViewAsType(source, R.id.tvDayNote, "field 'tvDayNote'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvBoySC = Utils.findRequiredViewAsType(source, R.id.tvBoySC, "field 'tvBoySC'", TextView.class);
    target.tvBoyST = Utils.findRequiredViewAsType(source, R.id.tvBoyST, "field 'tvBoyST'", TextView.class);
    target.tvBoyBC = Utils.findRequiredViewAsType(source, R.id.tvBoyBC, "field 'tvBoyBC'", TextView.class);
    target.tvBoyGen = Utils.findRequiredViewAsType(source, R.id.tvBoyGen, "field 'tvBoyGen'", TextView.class);
    target.tvGirlSC = Utils.findRequiredViewAsType(source, R.id.tvGirlSC, "field 'tvGirlSC'", TextView.class);
    target.tvGirlST = Utils.findRequiredViewAsType(source, R.id.tvGirlST, "field 'tvGirlST'", TextView.class);
    target.tvGirlBC = Utils.findRequiredViewAsType(source, R.id.tvGirlBC, "field 'tvGirlBC'", TextView.class);
    target.tvGirlGen = Utils.findRequiredViewAsType(source, R.id.tvGirlGen, "field 'tvGirlGen'", TextView.class);
    // The column totals for SC, ST, BC and Gen and the row totals for boys and girls come after
    // the eight per-group cells, with the grand total last.
    target.tvSCTot = Utils.findRequiredViewAsType(source, R.id.tvSCTot, "field 'tvSCTot'", TextView.class);
    target.tvSTTot = Utils.findRequiredViewAsType(source, R.id.tvSTTot, "field 'tvSTTot'", TextView.class);
    target.tvBCTot = Utils.findRequiredViewAsType(source, R.id.tvBCTot, "field 'tvBCTot'", TextView.class);
    target.tvGenTot = Utils.findRequiredViewAsType(source, R.id.tvGenTot, "field 'tvGenTot'", TextView.class);
    target.tvBoyTot = Utils.findRequiredViewAsType(source, R.id.tvBoyTot, "field 'tvBoyTot'", TextView.class);
    target.tvGirlTot = Utils.findRequiredViewAsType(source, R.id.tvGirlTot, "field 'tvGirlTot'", TextView.class);
    target.tvGrandTot = Utils.findRequiredViewAsType(source, R.id.tvGrandTot, "field 'tvGrandTot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterAttnStatsCatWiseList.MyViewHolder target = this.target;
    // The target is cleared first, so a repeated unbind throws here rather than nulling the fields
    // again; after this the holder's fields are all null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views once the binding is
    // released.
    target.tblStats = null;
    target.llNote = null;
    target.tvDayStatus = null;
    target.tvDayNote = null;
    target.tvDate = null;
    target.tvBoySC = null;
    target.tvBoyST = null;
    target.tvBoyBC = null;
    target.tvBoyGen = null;
    target.tvGirlSC = null;
    target.tvGirlST = null;
    target.tvGirlBC = null;
    target.tvGirlGen = null;
    target.tvSCTot = null;
    target.tvSTTot = null;
    target.tvBCTot = null;
    target.tvGenTot = null;
    target.tvBoyTot = null;
    target.tvGirlTot = null;
    target.tvGrandTot = null;
  }
}
