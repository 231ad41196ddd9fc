/*
 * Wires RegisterActivity's views and button clicks. bind first lets the parent binder attach its
 * own views, then finds each required view by id and stores it in the activity's field; for the
 * three buttons it also attaches a listener that calls the matching activity method. unbind lets
 * the parent clear its views, then sets the same six fields to null, so those fields hold views
 * only between bind and unbind.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A view missing from the layout fails here with an error that quotes this description string,
    // so no field is left null.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'setBtnNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // DebouncingOnClickListener drops a click that follows right after another, so a quick double
    // tap does not call setBtnNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBtnNext();
      }
    });
    view = finder.findRequiredView(source, R.id.etUsername, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.etUsername, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'setBtnFinishb'");
    target.btnFinish = finder.castView(view, R.id.btn_finish, "field 'btnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBtnFinishb();
      }
    });
    view = finder.findRequiredView(source, R.id.new_pwd, "field 'newPwd'");
    target.newPwd = finder.castView(view, R.id.new_pwd, "field 'newPwd'");
    // The layout id find_finsh feeds btnFindFinish, the submit button of the reset-password page.
    view = finder.findRequiredView(source, R.id.find_finsh, "field 'btnFindFinish' and method 'setBtnFindFinish'");
    target.btnFindFinish = finder.castView(view, R.id.find_finsh, "field 'btnFindFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBtnFindFinish();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.btnNext = null;
    target.etUsername = null;
    target.etPassword = null;
    target.btnFinish = null;
    target.newPwd = null;
    target.btnFindFinish = null;
  }
}
