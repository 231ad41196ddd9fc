// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.InputProvider, written from this
// app's calls: only the type of the extension providers registered with
// RongIM.resetInputExtensionProvider. The stand-in's conversation screen shows no extensions.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

    public InputProvider(RongContext context) {
    }

    public abstract static class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
