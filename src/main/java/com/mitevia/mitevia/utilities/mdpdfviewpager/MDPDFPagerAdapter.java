package com.mitevia.mitevia.utilities.mdpdfviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import com.mitevia.mitevia.pdfviewpager.library.adapter.PDFPagerAdapter;
import com.mitevia.mitevia.utilities.PageCurl;

import java.io.File;

/**
 * The pages of a downloaded edition, found by its file name in the editions folder. Its pages
 * curl under PageCurlTransform.
 */
public class MDPDFPagerAdapter extends PDFPagerAdapter {

    public MDPDFPagerAdapter(Context context, String fileName) {
        super(context, editionFile(context, fileName).getAbsolutePath());
    }

    /**
     * Where the edition file of that name is kept (MiteviaEdiciones, the folder that
     * MDManagerDownloaderEpaper reads): in the app's Downloads folder from Android 10 on, on the
     * shared storage before.
     */
    public static File editionFile(Context context, String fileName) {
        File root = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                : Environment.getExternalStorageDirectory();
        return new File(root, "MiteviaEdiciones/" + fileName);
    }

    @Override
    protected ImageView createPageView(Context context) {
        return new CurlPage(context);
    }

    /**
     * A page folded back from its left edge by the curl factor (0 flat, towards 1 folded away):
     * the part past the fold is hidden and the back of the page shows as a shaded strip there.
     */
    static class CurlPage extends ImageView implements PageCurl {
        private final Paint backPaint = new Paint();
        private float curl;

        CurlPage(Context context) {
            super(context);
        }

        @Override
        public void setCurlFactor(float factor) {
            curl = Math.max(0f, Math.min(1f, Math.abs(factor)));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (curl == 0f) {
                super.onDraw(canvas);
                return;
            }
            float fold = curl * getWidth();
            float back = Math.min(fold, getWidth() - fold) / 2;
            canvas.save();
            canvas.clipRect(fold, 0, getWidth(), getHeight());
            super.onDraw(canvas);
            canvas.restore();
            backPaint.setShader(new LinearGradient(fold - back, 0, fold, 0, Color.LTGRAY, Color.DKGRAY, Shader.TileMode.CLAMP));
            canvas.drawRect(fold - back, 0, fold, getHeight(), backPaint);
        }
    }
}
