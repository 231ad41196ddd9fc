// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.CameraInputProvider, written from this
// app's calls: a plain extension provider (taking a photo); there is no device behind it.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    public CameraInputProvider(RongContext context) {
        super(context);
    }
}
