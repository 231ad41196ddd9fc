/*
 * Connects UserInfoActivity to its layout with ButterKnife. After the base bindings it stores the
 * name, phone, position and avatar views in the activity's fields. It also routes clicks on the
 * position, avatar, message and call views to the matching activity methods. Each lookup fails
 * with the quoted description if the view is missing.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPostion' and method 'bindOnPositionClick'");
        target.tvPostion = finder.castView(view, R.id.tv_position, "field 'tvPostion'");
        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap reaches
        // the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.bindOnPositionClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'bindAvatarClick'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.bindAvatarClick();
            }
        });
        // The message and call buttons get listeners only; no field keeps them.
        view = finder.findRequiredView(source, R.id.btn_msg, "method 'btnMsgClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.btnMsgClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_call, "method 'btnCallClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.btnCallClick();
            }
        });
    }

    /**
     * Only the four fields are cleared; the listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.tvUserName = null;
        target.tvPhone = null;
        target.tvPostion = null;
        target.ivAvatar = null;
    }
}
