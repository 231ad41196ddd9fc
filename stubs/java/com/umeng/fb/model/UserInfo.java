// Stand-in for the Umeng feedback SDK's UserInfo, written from this app's calls: the user's contact
// details, name -> value.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {

    private Map<String, String> contact;

    /**
     * Null until set.
     */
    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}
