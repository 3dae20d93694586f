// Stand-in for the TouTiao attribution SDK's IOaidObserver (the callback gets an object with a
// public field id).
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
