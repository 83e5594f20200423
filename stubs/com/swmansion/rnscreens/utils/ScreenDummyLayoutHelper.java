// Stand-in for react-native-screens' ScreenDummyLayoutHelper (outside code; the published builds
// lack this member): only the static member that unnamed.ValueProvider2 reads.
package com.swmansion.rnscreens.utils;

public final class ScreenDummyLayoutHelper {
    /** The helper's companion object. */
    public static final Object n0 = new Object();

    private ScreenDummyLayoutHelper() {
    }
}
