// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.ImageInputProvider, written from this
// app's calls: a plain extension provider (picking an image); there is no device behind it.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {
    public ImageInputProvider(RongContext context) {
        super(context);
    }
}
