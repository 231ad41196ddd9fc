/*
 * Launch screen that fades in its root layout and then routes by login state. Logged-in users go
 * on to the main screen, and also to the team list when the stored team id is zero or below, and
 * the splash closes. Other users see a login/register panel fade in. Both buttons start their
 * screens for a result under REQUEST_CODE, and an OK result closes the splash.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseActivity;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.utils.Constants;

public class SplashActivity extends BaseActivity {
	/**
	 * One request code is shared by login and register, so onActivityResult treats a success from
	 * either the same way.
	 */
	private static final int REQUEST_CODE = 256;
	@Bind(R.id.layout_root)
	View    layoutRoot;
	@Bind(R.id.tag_login)
	View    tagLogin;

	@OnClick(R.id.btn_login)
	void loginClick() {
		LoginActivity.toHere(getActivity(), LoginActivity.FROM_SLASH, REQUEST_CODE);
	}

	@OnClick(R.id.btn_reg)
	void regClick() {
		RegisterActivity.toHere(getActivity(), true, REQUEST_CODE);
	}

	@Override
	protected Integer getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initExtras() {
		// requestWindowFeature takes effect only before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void initViews() {
		super.initViews();

		// Runs before the fade starts, so the saved server address is in Constants before any
		// later screen is opened.
		setIps();

		initImage();
		// The panel is hidden at once for a logged-in user, who is sent onward when the fade ends
		// instead.
		if (isLogined()) {
			tagLogin.setVisibility(View.GONE);
		}
	}

	private void initImage() {
		Animation appAnim = AnimationUtils.loadAnimation(this, R.anim.splash_alpha_in);
		appAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isLogined()) {
					MainActivity.toHere(getActivity());
                    // Both screens are started before finish, so the team list opens above the
                    // main screen.
                    if (UserSpManager.getInstance(getActivity()).getTeamId() <= 0) {
                        //如果用户没有加入团队，则跳转到可选团队页面
                        OptionalTeamListActivity.toHere(getActivity());
                    }
                    finish();
				} else {
					tagLogin.setVisibility(View.VISIBLE);
					tagLogin.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.splash_alpha_in));
				}
			}
		});

		// The listener above runs when this fade finishes, so routing waits for the animation.
		layoutRoot.startAnimation(appAnim);
	}

	@Override
	protected void initKitkatStatusBar() {

	}

	@Override
	public void finish() {
		super.finish();
		// Swaps the closing transition each time the splash finishes, whether from routing or from
		// a login or register result.
		overridePendingTransition(R.anim.in_from_right, R.anim.activity_alpha_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For a logged-in user, back is not passed to the superclass, so the default back handling
		// does not run while the fade and routing are under way. Other users get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && isLogined()) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //如果登录或者注册成功了，就关闭启动页
            finish();
		}
	}

    private void setIps() {
        String ip = UserSpManager.getInstance(getActivity()).getIpAddress();
        String port = UserSpManager.getInstance(getActivity()).getIpPort();
        // Both values must be saved. A stored port that is not a number makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
            // These Constants fields are static, so the saved address replaces the default for the
            // whole process.
            Constants.URL_DEFAULT = ip;
            Constants.PORT_DEFAULT = Integer.parseInt(port);
        }
    }
}
