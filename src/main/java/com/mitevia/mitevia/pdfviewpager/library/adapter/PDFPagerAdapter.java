package com.mitevia.mitevia.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;

/**
 * One page of the PDF at pdfPath per pager item, each rendered into a bitmap by PdfRenderer.
 * A missing or unreadable file gives an adapter with no pages.
 */
public class PDFPagerAdapter extends PagerAdapter {

    protected final Context context;
    protected final String pdfPath;
    protected float scale = 1f;

    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        this.pdfPath = pdfPath;
        try {
            descriptor = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            close();
        }
    }

    @Override
    public int getCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = createPageView(container.getContext());
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setScaleX(scale);
        page.setScaleY(scale);
        int width = container.getWidth() > 0 ? container.getWidth() : container.getResources().getDisplayMetrics().widthPixels;
        page.setImageBitmap(renderPage(position, width));
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** The view that shows one page; subclasses give pages of their own kind. */
    protected ImageView createPageView(Context context) {
        return new ImageView(context);
    }

    /**
     * Renders the page at the given width in pixels keeping its proportions, on white, since PDF
     * pages have no background of their own. PdfRenderer opens one page at a time, hence
     * synchronized.
     */
    protected synchronized Bitmap renderPage(int position, int width) {
        if (renderer == null) {
            return null;
        }
        PdfRenderer.Page page = renderer.openPage(position);
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bitmap;
    }

    /** Releases the renderer and the file; the adapter has no pages afterwards. */
    public void close() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        renderer = null;
        descriptor = null;
    }

    public static class Builder {
        private final Context context;
        private String pdfPath = "";
        private float scale = 1f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPdfPath(String pdfPath) {
            this.pdfPath = pdfPath;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        /**
         * Pages are rendered when the pager instantiates them, so the pager's own offscreen limit
         * already decides how many stay rendered; nothing more to keep here.
         */
        public Builder setOffScreenSize(int offScreenSize) {
            return this;
        }

        public PDFPagerAdapter create() {
            PDFPagerAdapter adapter = new PDFPagerAdapter(context, pdfPath);
            adapter.scale = scale;
            return adapter;
        }
    }
}
