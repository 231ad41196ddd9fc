/*
 * A search title bar with no action button that passes each change of its search text on. A
 * listener set with setListener gets the text. Without one, the text goes by reflection to a
 * public onSearchTextChanged(String) method on the hosting activity. Build it with getInstance or
 * the constructor; setListener can be called at any time to switch the route.
 */
package com.rich.arrange.widget;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Method;

/**
 * 标题栏
 *
 */
public class SearchWidgetNoButton extends BaseSearchWidget {

    private OnTextChangeListener mOnTextChangeListener;

    public void setListener(OnTextChangeListener _mOnTextChangeListener) {
        mOnTextChangeListener = _mOnTextChangeListener;
    }

    public static SearchWidgetNoButton getInstance(Activity activity) {
        return new SearchWidgetNoButton(activity);
    }

	/**
	 * 构造方法，实例化
	 * @param activity
     */
    public SearchWidgetNoButton(Activity activity) {
        super(activity);
    }

    /**
     * 是否在右边显示搜索Icon
     * @param needIcon
     */
    public void setNeedIcon( boolean needIcon ){
        // Does nothing when the base class has left ibSearch null, so the call is harmless before
        // that view exists.
        if ( ibSearch != null ){
            if ( needIcon ){
                ibSearch.setVisibility(View.VISIBLE);
            }else {
                ibSearch.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initActionArea() {
        super.initActionArea();
    }

    @Override
    protected void onSearchTextChanged(String text) {
        super.onSearchTextChanged(text);
        if ( mOnTextChangeListener != null ) {
            mOnTextChangeListener.OnChange(text);
        }else{
            try {
                // getMethod finds only public methods, inherited ones included. If the activity
                // has none, the exception is caught and printed, and the text change goes nowhere.
                Method method = activity.getClass().getMethod("onSearchTextChanged", String.class);
                method.invoke(activity, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取输入框对象
     * @return
     */
    public ClearEditText getClearEditText(){
        // Returns the base class's actvSearch field, so callers can read or preset the input text
        // directly.
        return actvSearch;
    }

    public interface OnTextChangeListener {

        public void OnChange(String text);

    }
}
