/*
 * Declares empty Robolectric shadows for TabHost and its nested TabSpec; the TabHost one extends
 * ShadowViewGroup, so it keeps the usual view-group shadow behaviour.
 */
package com.rich.arrange;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list and never shows or hides their
 * content; these empty shadows take its place, so that TabHost and TabSpec run as on a device.
 */
@Implements(TabHost.class)
public class DeviceTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }
}
