/*
 * Binds ModifyPasswordActivity's old and new password fields after the base toolbar bindings, and
 * sends taps on the commit view to cmtPwdClick through a debouncing click listener. Unbinding
 * nulls the two fields; the commit view is not kept in a field.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.et_pwd_old, "field 'mOldPwd'");
        target.mOldPwd = finder.castView(view, R.id.et_pwd_old, "field 'mOldPwd'");
        view = finder.findRequiredView(source, R.id.et_pwd_new, "field 'mNewPwd'");
        target.mNewPwd = finder.castView(view, R.id.et_pwd_new, "field 'mNewPwd'");
        // A required lookup: if the view is missing, binding fails with this description.
        view = finder.findRequiredView(source, R.id.tv_pwd_commit, "method 'cmtPwdClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.cmtPwdClick();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mOldPwd = null;
        target.mNewPwd = null;
    }
}
