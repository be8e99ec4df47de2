/*
 * Adapts the fragment to the question dialog's listener: a positive click starts practice through
 * SpecialFragment's static helper with the held fragment, and a negative click defers to the
 * shared default handler.
 */
package com.melrivel.motuoche.fragment;

import com.melrivel.motuoche.view.QuestionVipDialog;
import com.melrivel.motuoche.view.QuestionVipListenerDefaults;

public final class SpecialFragmentVipListener implements QuestionVipDialog.Listener {
    public final SpecialFragment fragment;

    public SpecialFragmentVipListener(SpecialFragment specialFragment) {
        this.fragment = specialFragment;
    }

    @Override
    public final void onPositiveClick() {
        SpecialFragment.startPracticeFromOutside(this.fragment);
    }

    @Override
    public void onNegativeClick() {
        QuestionVipListenerDefaults.onNegativeClick(this);
    }
}
