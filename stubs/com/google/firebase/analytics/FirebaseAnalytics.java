// Stand-in for Firebase Analytics (reached by reflection from the Impl, SdkHelper and the login):
// getInstance, setUserId and logEvent only; each logged event is recorded in `events` as {name, params}.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    public static final List<Object[]> events = new ArrayList<>();
    static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public String userId;

    public void setUserId(String id) {
        userId = id;
    }

    public void logEvent(String name, Bundle params) {
        // Records any name and bundle; Firebase itself rejects invalid event names and parameters.
        events.add(new Object[]{name, params});
    }
}
