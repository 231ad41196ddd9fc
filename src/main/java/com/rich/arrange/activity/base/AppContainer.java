/*
 * Supplies the root view group of an activity. DEFAULT returns the window's content view
 * (android.R.id.content).
 */
package com.rich.arrange.activity.base;

import android.app.Activity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public interface AppContainer {

    AppContainer DEFAULT = new AppContainer() {

        @Override
        public ViewGroup bind(Activity activity) {
            return ButterKnife.findById(activity, android.R.id.content);
        }
    };

    ViewGroup bind(Activity activity);

}
