// Stand-in for cube-sdk's in.srain.cube.app.CubeFragmentActivity, written from this app's calls in
// activity/base/BaseActivity.java, BaseToolbarActivity.java and MainActivity.java. It extends
// AppCompatActivity so that BaseToolbarActivity can call setSupportActionBar.
package in.srain.cube.app;

import android.support.v7.app.AppCompatActivity;

/**
 * Unused here, unlike cube-sdk, which calls both for its fragment stack.
 */
public abstract class CubeFragmentActivity extends AppCompatActivity {

    /**
     * The text shown before the app closes on back, or null for none.
     */
    protected abstract String getCloseWarning();

    /**
     * The id of the view that holds this activity's fragments.
     */
    protected abstract int getFragmentContainerId();
}
