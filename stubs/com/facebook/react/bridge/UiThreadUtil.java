// Stand-in for React Native's UiThreadUtil (outside code; the published builds lack this member):
// only the member that unnamed.ValueProvider2 calls.
package com.facebook.react.bridge;

import android.os.Looper;

public final class UiThreadUtil {
    private UiThreadUtil() {
    }

    /** Whether the calling thread is Android's main (UI) thread. */
    public static boolean a() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
