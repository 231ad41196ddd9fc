/*
 * Attaches the login screen's views and click handlers to a LoginActivity after the base toolbar
 * bindings, and clears those fields again on unbind. Each view is looked up by id with
 * findRequiredView, cast to the field's type and stored on the target. The password-toggle and
 * forgot-password views also get debounced listeners that call back into the activity's
 * package-private methods.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Superclass bindings run first, so the inherited toolbar fields are set before this
        // class's own.
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.etUsername, "field 'etUsername'");
        target.etUsername = finder.castView(view, R.id.etUsername, "field 'etUsername'");
        view = (View) finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
        view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'tvLogin'");
        target.tvLogin = finder.castView(view, R.id.btn_login, "field 'tvLogin'");
        // One lookup serves both the btnControl field and its click listener.
        view = (View) finder.findRequiredView(source, R.id.btn_ps_control, "field 'btnControl' and method 'bindOnControlClick'");
        target.btnControl = finder.castView(view, R.id.btn_ps_control, "field 'btnControl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.bindOnControlClick();
            }
        });

        // forget_pwd is bound only to a handler, not a field, so unbind has nothing to clear for
        // it.
        view = (View) finder.findRequiredView(source, R.id.forget_pwd, "method 'findPwdClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.findPwdClick();
            }
        });
    }

    public void unbind(T target) {
        // Fields are nulled after the base unbind; the listeners stay attached to the views.
        super.unbind(target);

        target.etUsername = null;
        target.etPassword = null;
        target.tvLogin = null;
        target.btnControl = null;
    }
}
