/*
 * Wires the five row views of the shift-list item into ClassesListFragment.ViewHolder for
 * ButterKnife. bind finds each view by id in the inflated row and casts it into its field, and
 * unbind sets the same fields back to null, so bind must run before the holder's fields are read.
 */
package com.rich.arrange.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rich.arrange.R;

public class ClassesListFragment$ViewHolder$$ViewBinder<T extends ClassesListFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails, naming the quoted field, when an id is absent from the row, so the
     * item layout must contain all five ids.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_classes, "field 'tvClasses'");
        target.tvClasses = finder.castView(view, R.id.tv_classes, "field 'tvClasses'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
        target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
        view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
        target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tvDuration'");
        view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition'");
        target.tvPosition = finder.castView(view, R.id.tv_position, "field 'tvPosition'");
        view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
        target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
    }

    /**
     * Clears exactly the fields that bind filled, so the holder no longer refers to the row's
     * views.
     */
    @Override public void unbind(T target) {
        target.tvClasses = null;
        target.tvCount = null;
        target.tvDuration = null;
        target.tvPosition = null;
        target.ivCheck = null;
    }
}
