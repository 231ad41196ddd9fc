/*
 * An app-update dialog built on the Umeng update agent. It shows the update log from the response
 * held in Builder. The confirm button installs a package that is already downloaded, or else
 * starts a download and shows the progress area. A download listener registered while the view is
 * built shows the percentage and fills the progress view. When the download ends, it starts
 * installation and, for a forced update, finishes the activity. Forced mode also hides the cancel
 * button and swallows the back key. The listener is cleared again in onDestroyView.
 */
package com.rich.arrange.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rey.material.widget.ProgressView;
import com.rich.arrange.R;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class UpdateDialogFragment extends DialogFragment {

    /**
     * Set only by Builder.create; null means the fragment was recreated without one.
     */
    Builder b;

    public UpdateDialogFragment() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_alert);
    }

    private TextView mPosBtn, mNegBtn,mUpdataText;
    private TextView mContent;
    private ProgressView mProgressBar;
    private View tagBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system recreates has lost its builder, and with it what to update.
        if (b == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (b == null) {
            return null;
        }
        View v = inflater.inflate(R.layout.fragment_update_dialog, container, false);
        mUpdataText = (TextView) v.findViewById(R.id.updata_text);
        mContent = (TextView) v.findViewById(R.id.update_content);
        tagBar = v.findViewById(R.id.tag_bar);
        mPosBtn = (TextView) v.findViewById(R.id.dialog_alert_positive);
        mNegBtn = (TextView) v.findViewById(R.id.dialog_alert_negative);
        mProgressBar = (ProgressView) v.findViewById(R.id.updata_progressbar);
        mProgressBar.setProgress(0f);
        // The response is static and may never have been set, in which case the layout's own text
        // stays.
        if (Builder.mUpdateResponse != null) {
            mContent.setText(Builder.mUpdateResponse.updateLog);
        }

        if ( b.isForce ){
            mNegBtn.setVisibility(View.GONE);
        }

        mPosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the agent for a downloaded file for the current response. It installs only
                // when that file exists on disk; otherwise it starts the download and reveals the
                // tag bar.
                File file = UmengUpdateAgent.downloadedFile(b.context, Builder.mUpdateResponse);
                if (file != null && file.exists()) {
                    UmengUpdateAgent.startInstall(b.context, file);
                    dismiss();
                    if ( b.isForce ){
                        // Finishing the activity after launching the installer means a forced
                        // update leaves nothing usable behind.
                        getActivity().finish();
                    }
                } else {
                    UmengUpdateAgent.startDownload(b.context, Builder.mUpdateResponse);
                    tagBar.setVisibility(View.VISIBLE);
                }
            }
        });

        mNegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener is set through a static call on the agent, so the most recent dialog's
        // listener replaces any earlier one.
        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
            @Override
            public void OnDownloadStart() {
            }

            @Override
            public void OnDownloadUpdate(int progress) {
                if (mUpdataText != null) {
                    mUpdataText.setText("当前进度: " + progress +"%");
                }
                if ( mProgressBar != null ){
                    // Progress arrives as a percentage. For example, 45 becomes 0.45f on the bar.
                    // Values above 100 still show in the text but leave the bar alone.
                    if ( progress <= 100) {
                        mProgressBar.setProgress(progress / 100f);
                    }
                }
            }

            @Override
            public void OnDownloadEnd(int result, String file) {
                // Installation starts when a package came back; only a forced update finishes the
                // activity. A dismissed dialog has no activity left to act on.
                if (getActivity() == null) {
                    return;
                }
                if (file != null) {
                    UmengUpdateAgent.startInstall(getActivity(), new File(file));
                }
                if (b.isForce) {
                    getActivity().finish();
                }
            }
        });

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener( new DialogInterface.OnKeyListener(){

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes Back, so a forced update cannot be closed that way;
                // otherwise the key gets default handling.
                if ( keyCode == KeyEvent.KEYCODE_BACK && b.isForce ){
                    return  true;
                }
                return false;
            }

        });

        return v;
    }

    @Override
    public void onDestroyView() {
        // Clearing the agent's listener stops later download callbacks from reaching this
        // fragment's destroyed view.
        UmengUpdateAgent.setDownloadListener(null);
        super.onDestroyView();
    }


    public static class Builder {
        Context context;

        /**
         * Static, so it is shared by every Builder and dialog: setting it on one builder replaces
         * it for all of them.
         */
        static UpdateResponse mUpdateResponse;

        /**
         * Defaults to false, giving a dismissible update unless setForce(true) is called.
         */
        boolean isForce;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUpdateResponse(UpdateResponse _mUpdateResponse) {
            mUpdateResponse = _mUpdateResponse;
            return this;
        }

        public Builder setForce(boolean _isForce) {
            isForce = _isForce;
            return this;
        }


        /**
         * The fragment keeps this builder by reference; isForce is read on each click and key
         * event, not copied.
         */
        public UpdateDialogFragment create() {
            UpdateDialogFragment f = new UpdateDialogFragment();
            f.b = this;
            return f;
        }

    }
}
