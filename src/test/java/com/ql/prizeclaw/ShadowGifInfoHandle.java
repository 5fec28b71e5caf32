package com.ql.prizeclaw;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * android-gif-drawable decodes in a native library built for Android only, which the JVM cannot
 * load: the handle skips loading it and answers as a one-pixel, one-frame GIF that is done at once.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int getWidth(long gifInfoPtr) {
        return 1;
    }

    @Implementation
    protected static int getHeight(long gifInfoPtr) {
        return 1;
    }

    @Implementation
    protected static long renderFrame(long gifInfoPtr, android.graphics.Bitmap frameBuffer) {
        return -1;
    }
}
