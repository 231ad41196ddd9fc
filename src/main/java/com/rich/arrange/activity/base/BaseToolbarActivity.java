/*
 * Base screen for activities with a shared toolbar: a left back area, a centered title, a right
 * area holding text and an optional icon, and a message dot. The binder fills its view fields, and
 * initViews then installs the toolbar as the support action bar. Clicks on the left, right and
 * center areas and on the toolbar itself go to protected hooks that subclasses override. Only
 * onLeftClick has a default, which closes the screen, and most setters check their view for null
 * and do nothing before binding.
 */
package com.rich.arrange.activity.base;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;

public abstract class BaseToolbarActivity extends BaseActivity{

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.tvTitle) TextView tvTitle;
    @Bind(R.id.llLeft) LinearLayout llLeft;
    @Bind(R.id.llRight) LinearLayout llRight;
    /**
     * May be null, since the binder looks icon_new up as an optional view.
     */
    @Nullable @Bind(R.id.icon_new)
    ImageView settingIcon;
    @Bind(R.id.right_txt) TextView rightTxt;
    @Bind(R.id.iv_left) ImageView ivLeft;
    @Bind(R.id.llCenter)  View llCenter;

    /**
     * 获取Toolbar
     * @return
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 居中标题被点击
     */
    @Nullable @OnClick(R.id.llCenter)
    void bindOnClickTitle() {
        onCenterTitleClick();
    }

    /**
     * 获取居中标题控件
     */
    public TextView getCenterTitle() {
        return tvTitle;
    }

    /**
     * 设置居中标题
     */
    public void setCenterTitle(@NonNull String title) {
        if (tvTitle != null) {
            // A null or empty title is ignored and the previous text stays; the resource-id
            // overload below has no such check.
            if (!TextUtils.isEmpty(title))
                tvTitle.setText(title);
        }
    }

    /**
     * 左边按钮被点击
     */
    @OnClick(R.id.llLeft)
    void bindOnClickBack() {
        onLeftClick();
    }

    /**
     * 右边按钮被点击
     */
    @OnClick(R.id.llRight)
    void bindOnClickRight() {
        onRightClick();
    }

    /**
     * 获取右边文字控件
     */
    public TextView getRightTxt() {
        return rightTxt;
    }
    /**
     * 获取右边的父控件
     */
    public View getRightParantView() {
        return llRight;
    }
    /**
     * 设置右边文字
     */
    public void setRightTxt(@NonNull String txt) {
        if (rightTxt != null) {
            // Showing the right container first keeps the new text from sitting inside an
            // invisible parent.
            enableRight();
            rightTxt.setText(txt);
        }
    }

    /**
     * init views
     */
    @Override protected void initViews() {
        super.initViews();
        // Runs after super.initViews(); if toolbar is still null at that point, no action bar or
        // toolbar click handler is set up.
        initToolbar();
    }

    /**
     * 供子类实现定制的Toolbar
     */
    protected void initToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickToolbar();
                }
            });
        }
    }

    /**
     * toolbar被点击
     */
    protected void onClickToolbar() {
    }

    /**
     * 左边按钮被点击,默认关闭当前activity
     */
    protected void onLeftClick() {
        finish();
    }

    /**
     * 左边按钮不可见
     */
    public void disableLeft(){
        // INVISIBLE rather than GONE, so the left area keeps its space in the layout.
        if (llLeft!=null&&llLeft.getVisibility()!=View.INVISIBLE){
            llLeft.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 设置居中标题
     */
    public void setCenterTitle(@StringRes int resId) {
        if (tvTitle != null) {
            // getString throws Resources.NotFoundException for an id that does not exist.
            tvTitle.setText(getResources().getString(resId));
        }
    }

    /**
     * 消息是否显示红色小点
     */
    public void setMsgIconVis(boolean isNew) {
        if (isNew){
            settingIcon.setVisibility(View.VISIBLE); //显示小点
        }else{
            // GONE, so the hidden dot takes no space in the layout.
            settingIcon.setVisibility(View.GONE); //隐藏小点
        }
    }


    /**
     * 居中标题被点击
     */
    protected void onCenterTitleClick() {
    }

    /**
     * 右边按钮被点击
     */
    protected void onRightClick() {
    }

    /**
     * 右边按钮可见
     */
    public void enableRight() {
        if (llRight != null && llRight.getVisibility() != View.VISIBLE) {
            llRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 右边按钮不可见
     */
    public void disableRight() {
        if (llRight != null) {
            llRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 中间可点击
     */
    public void enableCenter() {
        if (llCenter != null) {
            // A disabled view does not deliver clicks, so while it is disabled bindOnClickTitle
            // and onCenterTitleClick are not reached.
            llCenter.setEnabled(true);
        }
    }

    /**
     * 中间不可点击
     */
    public void disableCenter() {
        if (llCenter != null) {
            llCenter.setEnabled(false);
        }
    }

    /**
     * 设置右边文字
     */
    public void setRightTxt(@StringRes int resId) {
        if (rightTxt != null) {
            enableRight();
            rightTxt.setText(getResources().getString(resId));
        }
    }

    /**
     *  设置左侧图标
     * @param resId
     */
    protected void setLeftPic(@DrawableRes int resId){
        ivLeft.setImageResource(resId);
    }

    /**
     * 设置右侧图标
     */
    protected void setRightPic(@DrawableRes int resId) {
        if (rightTxt != null) {
            // A zero id removes all compound drawables from rightTxt but leaves the right
            // container's visibility unchanged.
            if (resId == 0) {
                rightTxt.setCompoundDrawables(null, null, null, null);
            } else {
                enableRight();
                Drawable img = ContextCompat.getDrawable(this, resId);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size here; without this the icon would have empty bounds and not
                // show.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                rightTxt.setCompoundDrawables(null, null, img, null);
            }
        }
    }
}
