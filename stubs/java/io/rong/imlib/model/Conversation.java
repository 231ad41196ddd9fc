// Stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation, written from this app's calls:
// only the conversation types. Their names are the lowercase forms used in rong:// URIs.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        /**
         * The library's ConversationType has more values than these six, such as CHATROOM and
         * CUSTOMER_SERVICE.
         */
        PRIVATE, GROUP, DISCUSSION, PUBLIC_SERVICE, APP_PUBLIC_SERVICE, SYSTEM;

        /**
         * Lowercase name, e.g. "private"; valueOf(getName().toUpperCase()) gives the type back.
         */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private Conversation() {
    }
}
