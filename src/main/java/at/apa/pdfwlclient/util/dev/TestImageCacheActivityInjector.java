/*
 * Static setter that assigns TestImageCacheActivity's package-private imageLoader field.
 */
package at.apa.pdfwlclient.util.dev;

import app.util.ImageUtil;

public final class TestImageCacheActivityInjector {

        public static void injectImageLoader(final TestImageCacheActivity imageCacheActivity, final ImageUtil imageLoader) {
                imageCacheActivity.imageLoader = imageLoader;
        }
}
