package com.mitevia.mitevia.pdfviewpager.library.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for image region decoding classes.
 */
@SuppressWarnings({ "UnusedDeclaration", "WeakerAccess" })
public interface ImageRegionDecoder {
    /**
     * Initialise the decoder.
     *
     * @param context the application context.
     * @param uri a URI representing the image.
     * @return the dimensions of the image.
     * @throws Exception if initialisation fails.
     */
    Point init (Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image with the given sample size.
     *
     * @param sRect the region to be loaded.
     * @param sampleSize the sample size to load the region at.
     * @return the decoded region as a bitmap.
     */
    Bitmap decodeRegion (Rect sRect, int sampleSize);

    /**
     * Whether the decoder is ready to load tiles.
     *
     * @return whether the decoder is ready to use.
     */
    boolean isReady ();

    /**
     * Called when the decoder is no longer required, to release its resources.
     */
    void recycle ();
}
