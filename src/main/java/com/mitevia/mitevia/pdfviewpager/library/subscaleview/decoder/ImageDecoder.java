package com.mitevia.mitevia.pdfviewpager.library.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for image decoding classes.
 */
@SuppressWarnings({ "UnusedDeclaration", "WeakerAccess" })
public interface ImageDecoder {
    /**
     * Decode an image.
     *
     * @param context the application's context.
     * @param uri a URI representing the image.
     *
     * @return the decoded image.
     * @throws Exception if decoding fails.
     */
    Bitmap decode (Context context, Uri uri) throws Exception;
}
