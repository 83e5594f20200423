// Stand-in for SoLoader (outside code; the published builds lack this member): only the member
// that unnamed.ValueProvider2 calls, loading through the JVM's own loader.
package com.facebook.soloader;

public final class SoLoader {
    private SoLoader() {
    }

    /** Loads the named native library; throws UnsatisfiedLinkError when it can't. */
    public static boolean m(String libraryName) {
        System.loadLibrary(libraryName);
        return true;
    }
}
