/*
 * Binds the views of an ActScePatrakC2020 screen. The constructor looks up the table, the
 * active-status radio group, the empty message and the try-again layout by id and stores them in
 * the target's fields. It then wires a debounced click on the add-student button to
 * showStudentListForAdding. unbind reverses all of this and may run only once after construction.
 */
package com.cynovel.hjrp.parinam2020;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity_ViewBinding;
import com.cynovel.tablefixheaders.TableFixHeaders;

public class ActScePatrakC2020_ViewBinding extends BaseActivity_ViewBinding {
  private ActScePatrakC2020 target;

  private View btnAddStudent;

  @UiThread
  public ActScePatrakC2020_ViewBinding(ActScePatrakC2020 target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActScePatrakC2020_ViewBinding(final ActScePatrakC2020 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", TableFixHeaders.class);
    target.rgActiveStatus = Utils.findRequiredViewAsType(source, R.id.rgActiveStatus, "field 'rgActiveStatus'", RadioGroup.class);
    target.tvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tvEmptyMsg, "field 'tvEmptyMsg'", TextView.class);
    target.llTryAgain = Utils.findRequiredViewAsType(source, R.id.llTryAgain, "field 'llTryAgain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAddStudent, "method 'showStudentListForAdding'");
    // The button is kept in a field only so unbind can detach its listener, because the target has
    // no field for it.
    btnAddStudent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStudentListForAdding();
      }
    });
  }

  @Override
  public void unbind() {
    ActScePatrakC2020 target = this.target;
    // A null target means unbind already ran; because the target is cleared right after this
    // check, any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.table = null;
    target.rgActiveStatus = null;
    target.tvEmptyMsg = null;
    target.llTryAgain = null;

    btnAddStudent.setOnClickListener(null);
    btnAddStudent = null;

    super.unbind();
  }
}
