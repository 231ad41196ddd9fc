// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.VoIPInputProvider, written from this
// app's calls: a plain extension provider (a voice call); there is no device behind it.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class VoIPInputProvider extends InputProvider.ExtendProvider {
    public VoIPInputProvider(RongContext context) {
        super(context);
    }
}
