/*
 * Connects ChangeShiftActivity's layout views to its fields and wires three tappable rows to its
 * handlers. bind first runs the toolbar base binder. It then binds the own-shift row, the
 * colleague row and the colleague-shift row, each with a debounced listener. After that it binds
 * the reason row, the three labels and the reason input without listeners. unbind clears all eight
 * fields after the base unbind.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class ChangeShiftActivity$$ViewBinder<T extends ChangeShiftActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // A missing id makes findRequiredView throw, and the message names both the field and the
        // click method bound to it.
        view = finder.findRequiredView(source, R.id.rl_my_classes, "field 'rlMyClasses' and method 'bindMyClassesClick'");
        target.rlMyClasses = finder.castView(view, R.id.rl_my_classes, "field 'rlMyClasses'");
        // Debouncing keeps a double tap from starting two shift lookups, each of which would open
        // its own date screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindMyClassesClick();
            }
        });
        // This row opens the colleague picker, so a repeat tap would otherwise stack two picker
        // screens.
        view = finder.findRequiredView(source, R.id.rl_shift_object, "field 'rlShiftObject' and method 'bindShiftObjectClick'");
        target.rlShiftObject = finder.castView(view, R.id.rl_shift_object, "field 'rlShiftObject'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindShiftObjectClick();
            }
        });
        // The colleague-shift row carries the same debounced wiring. Its handler refuses to
        // proceed until a colleague has been chosen.
        view = finder.findRequiredView(source, R.id.rl_opposite_classes, "field 'rlOppositeClasses' and method 'bindOppositeClassesClick'");
        target.rlOppositeClasses = finder.castView(view, R.id.rl_opposite_classes, "field 'rlOppositeClasses'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindOppositeClassesClick();
            }
        });
        // The views from here on have no click handlers. They are only read or written by the
        // activity.
        view = finder.findRequiredView(source, R.id.rl_reason, "field 'rlReason'");
        target.rlReason = finder.castView(view, R.id.rl_reason, "field 'rlReason'");
        view = finder.findRequiredView(source, R.id.tv_my_classes, "field 'tvMyClasses'");
        target.tvMyClasses = finder.castView(view, R.id.tv_my_classes, "field 'tvMyClasses'");
        view = finder.findRequiredView(source, R.id.tv_shift_object, "field 'tvShiftObject'");
        target.tvShiftObject = finder.castView(view, R.id.tv_shift_object, "field 'tvShiftObject'");
        view = finder.findRequiredView(source, R.id.tv_opposite_classes, "field 'tvOppositeClasses'");
        target.tvOppositeClasses = finder.castView(view, R.id.tv_opposite_classes, "field 'tvOppositeClasses'");
        view = finder.findRequiredView(source, R.id.et_reason, "field 'etReason'");
        target.etReason = finder.castView(view, R.id.et_reason, "field 'etReason'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Every field bound above is cleared here, so the activity keeps no views after unbinding.
        // A new binding must add its field to both methods.
        target.rlMyClasses = null;
        target.rlShiftObject = null;
        target.rlOppositeClasses = null;
        target.rlReason = null;
        target.tvMyClasses = null;
        target.tvShiftObject = null;
        target.tvOppositeClasses = null;
        target.etReason = null;
    }
}
