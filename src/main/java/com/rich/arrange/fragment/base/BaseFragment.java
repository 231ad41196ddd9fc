/*
 * Gives every screen fragment one shared lifecycle and a set of UI helpers. onCreateView inflates
 * the layout from getLayoutId() and binds annotated fields with ButterKnife. onViewCreated then
 * captures the Snackbar container and calls the hooks initViews, afterViews and viewInit, in that
 * order. Toast, Snackbar, keyboard and focus helpers all post their work through
 * runOnUiThreadSafety, so background tasks may call them. Network checks show a toast when offline
 * and gate runnables on connectivity. A static counter tags each created view so the optional
 * lifecycle logs can tell instances apart.
 */
package com.rich.arrange.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.rich.arrange.AppContext;
import com.rich.arrange.R;
import com.rich.arrange.activity.base.AppContainer;
import com.rich.arrange.utils.AndroidUtils;

import in.srain.cube.app.CubeFragment;

public abstract class BaseFragment extends CubeFragment implements
        View.OnClickListener {
    /**
     * Logger tag for the lifecycle traces written by debugLife.
     */
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Set in onViewCreated from AppContainer; both Snackbar variants anchor to it and do nothing
     * while it is still null.
     */
    private ViewGroup container;

    /**
     * While false, debugLife writes nothing, so lifecycle tracing stays off unless this is
     * changed.
     */
    private boolean isDebug = false;

    private void debugLife(String msg) {
        if (isDebug) {
            com.orhanobut.logger.Logger.t(TAG).d(msg);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        // The cast requires the layout root to be a ViewGroup, and subclasses must override
        // getLayoutId with a real layout id.
        ViewGroup rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // Binding happens before the view is returned, so @Bind fields are already set when
        // onViewCreated runs the init hooks.
        ButterKnife.bind(this, rootView);
        // count is static and shared by every BaseFragment subclass; post-increment gives the
        // first view created tag 0 and the next one 1. A recreated view of the same fragment gets
        // a new tag.
        this.currentTag = count++;
        debugLife(this.getClass().getSimpleName() + " onCreateView() invoked!!" + currentTag);
        return rootView;
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Captured after the view exists so Snackbar helpers have a parent; until this runs,
        // showSnack calls are dropped.
        container = AppContainer.DEFAULT.bind(getActivity());

        debugLife(this.getClass().getSimpleName() + " onViewCreated() invoked!!"
                + currentTag);
        // initViews runs first so subclasses (e.g. the list base) set up widgets before afterViews
        // and viewInit use them.
        initViews();
        afterViews();
        viewInit(savedInstanceState);
    }

    protected void initViews() {

    }

    protected void afterViews() {

    }

    /**
     * Returns the Serializable stored under key, or null when there are no arguments, the key is
     * absent or the value is not Serializable (ClassCastException is caught and printed).
     */
    public Object getArgument(String key) {

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(key)) {
            try {
                return bundle.getSerializable(key);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void toRefreshView() {

    }

    /**
     * Searches only inside this fragment's root view; returns null before onCreateView has
     * returned or after the view is gone.
     */
    public View findViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Uses the host Activity's inflater, so it needs the fragment to be attached.
     */
    public LayoutInflater getLayoutInflater() {
        return getActivity().getLayoutInflater();
    }

    /**
     * No-op default; subclasses that register this fragment as a click listener override it.
     */
    @Override
    public void onClick(View v) {

    }

    protected void viewInit(Bundle savedInstanceSate) {

    }

    @Override
    public void onResume() {
        super.onResume();
        debugLife(this.getClass().getSimpleName() + " onResume() invoked!!"
                + currentTag);
    }

    @Override
    public void onStop() {
        super.onStop();
        debugLife(this.getClass().getSimpleName() + " onStop() invoked!!"
                + currentTag);
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
        debugLife(this.getClass().getSimpleName() + " onDestroy() invoked!!"
                + currentTag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        debugLife(this.getClass().getSimpleName() + " onDetach() invoked!!"
                + currentTag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the @Bind fields through the ViewBinder, so no view references outlive
        // the destroyed view.
        ButterKnife.unbind(this);
        debugLife(this.getClass().getSimpleName() + " onDestroyView() invoked!!"
                + currentTag);
    }

    protected void showToast(@StringRes final int resId) {

        // Posted through the UI-thread helper so background code may call it; the application
        // context keeps the toast independent of this fragment's view.
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getAppContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showToast(final CharSequence text) {

        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showSnack(@StringRes final int content) {
        // An action of 0 means no action button, because the three-argument variant only sets an
        // action when it is non-zero.
        showSnack(content, 0, null);
    }

    protected void showSnack(final CharSequence content) {
        // An empty action string means no action button, since TextUtils.isEmpty rejects it below.
        showSnack(content, "", null);
    }

    private boolean checkContainerNull() {
        return container == null ? true : false;
    }

    protected void showSnack(@StringRes final int content, @StringRes final int action,
                             final View.OnClickListener onClickListener) {
        // Before onViewCreated the container is null and the message is dropped without error.
        if (checkContainerNull()) {
            return;
        }
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                Snackbar snackbar = Snackbar.make(container, content, Snackbar.LENGTH_SHORT);
                // The action button is added only when both a listener and a non-zero action
                // resource are given.
                if (onClickListener != null && action != 0) {
                    snackbar.setAction(action, onClickListener);
                }
                snackbar.show();
            }
        });
    }

    protected void showSnack(final CharSequence content, final String action,
                             final View.OnClickListener onClickListener) {
        if (checkContainerNull()) {
            return;
        }
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                Snackbar snackbar = Snackbar.make(container, content, Snackbar.LENGTH_SHORT);
                // Same rule as the resource variant: a listener plus a non-empty label are both
                // needed for an action button.
                if (onClickListener != null && !TextUtils.isEmpty(action)) {
                    snackbar.setAction(action, onClickListener);
                }
                snackbar.show();
            }
        });
    }

    public void runOnUiThreadSafety(Runnable runnable) {
        // Passes the current Activity, which is null once the fragment is detached, straight to
        // the shared helper.
        AndroidUtils.runOnUiThreadSafety(getActivity(), runnable);
    }

    public AppContext getAppContext() {
        // The cast requires the application object to be an AppContext; any other Application
        // class makes it throw ClassCastException.
        return (AppContext) getApplicationContext();
    }

    private Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    public boolean isNetworkValid() {
        return AndroidUtils.isNetworkValid(getActivity());
    }

    public void postNetworkSafety(Runnable runnable) {
        // The runnable is posted only when toCheckNetwork passes; offline it is dropped after the
        // failure toast.
        if (toCheckNetwork()) {
            runOnUiThreadSafety(runnable);
        }
    }

    public Long getUserServerId() {
        return getAppContext().getUserServerId();
    }

    public String getSessionKey() {
        return getAppContext().getSessionKey();
    }

    /**
     * Returns false without a toast when detached, false with the connection-failed toast when
     * offline, and true otherwise.
     */
    public boolean toCheckNetwork() {
        if (getActivity() != null) {
            if (!AndroidUtils.isNetworkValid(getActivity())) {
                showToast(R.string.tips_network_connect_failed);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike debugLife, this always logs under the "UI" tag, whatever isDebug is set to.
     */
    protected void debug(String msg, Object... args) {
        com.orhanobut.logger.Logger.t("UI").d(msg, args);
    }

    protected void debug(String msg) {
        com.orhanobut.logger.Logger.t("UI").d(msg);
    }

    protected void clearFocus() {
        runOnUiThreadSafety(new Runnable()

        {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Clears whatever view holds focus in the Activity; if nothing is focused nothing
                // changes.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                }
            }
        });
    }

    protected void hideKeyboard() {
        runOnUiThreadSafety(new Runnable()

        {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                // With nothing focused a new View is created so the call has a non-null view; an
                // unattached View carries no window token.
                if (view == null) {
                    view = new View(getActivity());
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }

    protected void showKeyboard() {
        runOnUiThreadSafety(new Runnable()

        {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                // Flags 0 request the keyboard for the focused view, or for the newly created view
                // when nothing has focus.
                imm.showSoftInput(view, 0);
            }
        });
    }

    /**
     * Shared across all instances and subclasses; only incremented in onCreateView, which runs on
     * the main thread.
     */
    protected static int count;
    /**
     * Per-instance sequence number copied from count in onCreateView and appended to lifecycle log
     * lines.
     */
    protected int currentTag;
}
