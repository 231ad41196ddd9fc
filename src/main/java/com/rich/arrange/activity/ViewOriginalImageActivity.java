/*
 * Shows the signed-in user's portrait full screen, with pinch zoom from PhotoViewAttacher and a
 * shared-element transition from the view that launched it. toHere starts the screen, and onCreate
 * then builds the views, wires the zoom gestures and loads the portrait through the cube image
 * loader. A tap on the image slides the title bar up out of sight or back down, and isShown tracks
 * which position it is in. The attacher is released in onDestroy.
 */
package com.rich.arrange.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.rich.arrange.AppContext;
import com.rich.arrange.R;
import com.rich.arrange.model.UserModel;
import com.rich.arrange.widget.photoview.PhotoViewAttacher;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;

public class ViewOriginalImageActivity extends AppCompatActivity {

    private CubeImageView mOriginalImage;
    private RelativeLayout mToolbar;
    /**
     * True while the title bar is in its resting position. toggleAppBar reads it to pick the
     * animation direction and then flips it.
     */
    private boolean isShown = true;

    private PhotoViewAttacher photoViewAttacher;

    /**
     * The shared element is named "image", which must match the transition name that initViews
     * gives the image view, or the two views are not paired.
     */
    public static void toHere(Activity activity, View v) {
        Intent intent = new Intent(activity, ViewOriginalImageActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, v, "image"
        );
        // If building the scene transition throws IllegalArgumentException, the screen is still
        // opened, just without the shared-element animation.
        try {
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_original_image);
        initViews();
        afterViews();
    }

    protected void initViews() {
        initKitkatStatusBar();
        mOriginalImage = (CubeImageView) findViewById(R.id.original_image);
        mToolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        // Gives the image view the same transition name that toHere passes, so it can take part in
        // the shared-element transition.
        ViewCompat.setTransitionName(mOriginalImage, "image");
        photoViewAttacher = new PhotoViewAttacher(mOriginalImage);
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                toggleAppBar();
            }
        });
        photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so it is not swallowed here.
                return false;
            }
        });
        // Refreshes the attacher's zoom state after its listeners are set.
        photoViewAttacher.update();

        initToolbar();
    }

    protected void afterViews() {
        loadImage();
    }

    private void loadImage() {
        UserModel user = AppContext.get().getCurrentUser();
        // Loads only when a user is signed in and has a non-empty portrait URL. Otherwise the
        // image view is left blank.
        if (null != user && !TextUtils.isEmpty(user.getPortrait())) {
            ImageLoader loader = ImageLoaderFactory.create(this);
            mOriginalImage.loadImage(loader, user.getPortrait());
        }
    }

    protected void initToolbar() {
        mToolbar.setBackgroundResource(R.color.translucent);
        TextView tvTitle = (TextView) mToolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.txt_view_original_image);
        mToolbar.findViewById(R.id.llLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Moves the bar by its own height. For example, with a 120 px bar, a shown bar animates
     * translationY from 0 to -120 and a hidden one from -120 back to 0. getHeight is 0 until
     * layout, so a tap before the first layout moves nothing.
     */
    protected void toggleAppBar() {
        ObjectAnimator anim = isShown ? ObjectAnimator.ofFloat(mToolbar,
                "translationY", 0, -mToolbar.getHeight())
                : ObjectAnimator.ofFloat(mToolbar, "translationY", -mToolbar.getHeight(), 0);
        anim.setInterpolator(new DecelerateInterpolator(2));
        anim.start();
        isShown = !isShown;
    }

    /**
     * On Lollipop and later it colours the status bar directly. Older versions get a translucent
     * status bar, with a dark tint view drawn behind it by SystemBarTintManager.
     */
    protected void initKitkatStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(android.R.color.background_dark));
        } else {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(android.R.color.background_dark);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the attacher that was created in initViews.
        photoViewAttacher.cleanup();
    }
}
