/*
 * Replacement for the toggle library (com.github.angads25.toggle, 1.0.x API), which no registry
 * here serves: told when a LabeledSwitch is switched by the user.
 */
package com.github.angads25.toggle.interfaces;

import com.github.angads25.toggle.LabeledSwitch;

public interface OnToggledListener {
    void onSwitched(LabeledSwitch labeledSwitch, boolean isOn);
}
