/*
 * Looks up each view that ArrangeActivity needs by its id in the given source and stores it in the
 * activity's package-visible fields. For rows that react to taps, it also attaches a debounced
 * click listener that calls the activity's handler method. bind runs the base toolbar binding
 * first and then adds this screen's views; unbind clears the same fields after the base unbind.
 * Each lookup is required, so a layout that lacks one of these ids makes bind fail, and the
 * failure names the field or method from the description string.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

/**
 * ArrangeActivity 注射器
 */
public class ArrangeActivity$$ViewBinder<T extends ArrangeActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Base class views are bound before this screen's own views, so the activity can rely on
        // both sets being present once bind returns.
        super.bind(finder, target, source);

        // One local is reused for every lookup, so each listener has to be attached right after
        // its own lookup and before the next lookup overwrites the view.
        View view;

        // The description names both the field and the click method, so a missing view is reported
        // against both.
        view = (View) finder.findRequiredView(source, R.id.rl_arrange_way, "field 'rlArrangeWay' and method 'bindArrangeWayClick'");
        target.rlArrangeWay = finder.castView(view, R.id.rl_arrange_way, "field 'rlArrangeWay'");
        // The debouncing listener suppresses rapid repeat clicks, so one tap opens at most one
        // dialog or screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindArrangeWayClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_arrange_way, "field 'tvArrangeWay'");
        target.tvArrangeWay = finder.castView(view, R.id.tv_arrange_way, "field 'tvArrangeWay'");
        view = (View) finder.findRequiredView(source, R.id.tv_arrange_date, "field 'tvArrangeDate'");
        target.tvArrangeDate = finder.castView(view, R.id.tv_arrange_date, "field 'tvArrangeDate'");
        view = (View) finder.findRequiredView(source, R.id.rl_start_date, "field 'rlStartDate' and method 'bindStartDateClick'");
        target.rlStartDate = finder.castView(view, R.id.rl_start_date, "field 'rlStartDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindStartDateClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate'");
        target.tvStartDate = finder.castView(view, R.id.tv_start_date, "field 'tvStartDate'");
        // This row and the next two views (hsv_images and ll_arrage) all call bindArrangePerson,
        // passing the tapped view. Tapping anywhere on the staff area therefore opens the same
        // chooser.
        view = (View) finder.findRequiredView(source, R.id.rl_arrange_person, "field 'rlArrangePerson' and method 'bindArrangePerson'");
        target.rlArrangePerson = finder.castView(view, R.id.rl_arrange_person, "field 'rlArrangePerson'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindArrangePerson(p0);
            }
        });
        // The scroll strip of avatars is both stored in a field and made clickable, because the
        // activity later changes its visibility and scroll position.
        view = (View) finder.findRequiredView(source, R.id.hsv_images, "field 'hsvImages' and method 'bindArrangePerson'");
        target.hsvImages = finder.castView(view, R.id.hsv_images, "field 'hsvImages'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindArrangePerson(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.gv_arrange_person, "field 'gvArrangePerson'");
        target.gvArrangePerson = finder.castView(view, R.id.gv_arrange_person, "field 'gvArrangePerson'");
        view = (View) finder.findRequiredView(source, R.id.tv_arrange_person_count, "field 'tvArrangePersonCount'");
        target.tvArrangePersonCount = finder.castView(view, R.id.tv_arrange_person_count, "field 'tvArrangePersonCount'");
        // Tapping the rest-days row calls bindRestDaysClick, and its EditText is stored in the
        // next field.
        view = (View) finder.findRequiredView(source, R.id.rl_rest_days, "field 'rlRestDays' and method 'bindRestDaysClick'");
        target.rlRestDays = finder.castView(view, R.id.rl_rest_days, "field 'rlRestDays'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindRestDaysClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_rest_days, "field 'etRestDays'");
        target.etRestDays = finder.castView(view, R.id.et_rest_days, "field 'etRestDays'");
        view = (View) finder.findRequiredView(source, R.id.rl_arrange_classes, "field 'rlArrangeClasses' and method 'bindArrangeClasses'");
        target.rlArrangeClasses = finder.castView(view, R.id.rl_arrange_classes, "field 'rlArrangeClasses'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindArrangeClasses();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_arrange_classes, "field 'tvArrangeClasses'");
        target.tvArrangeClasses = finder.castView(view, R.id.tv_arrange_classes, "field 'tvArrangeClasses'");
        // ll_arrage is bound only for its click, with no field assigned, so unbind has nothing to
        // clear for it.
        view = (View) finder.findRequiredView(source, R.id.ll_arrage, "method 'bindArrangePerson'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindArrangePerson(p0);
            }
        });

    }

    @Override
    public void unbind(T target) {
        // After the base fields are cleared, each field that bind assigned is set to null so the
        // activity no longer holds these view references.
        super.unbind(target);
        target.rlArrangeWay = null;
        target.tvArrangeWay = null;
        target.tvArrangeDate = null;
        target.rlStartDate = null;
        target.tvStartDate = null;
        target.rlArrangePerson = null;
        target.hsvImages = null;
        target.gvArrangePerson = null;
        target.tvArrangePersonCount = null;
        target.rlRestDays = null;
        target.etRestDays = null;
        target.rlArrangeClasses = null;
        target.tvArrangeClasses = null;
    }
}
