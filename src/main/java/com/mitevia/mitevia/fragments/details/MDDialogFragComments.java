/*
 * Shows a content item's comments in a WebView inside a details fragment. onCreateView finds the
 * views and the loading animation. onViewCreated reads the item from the arguments, shows the
 * loader and calls configureWebview. That method reads an HTML template from a raw resource, puts
 * the item's URL into it and loads it. A WebViewClient then decides which navigations stay inside
 * the view and switches between the loader, the page and the not-found frame.
 */
package com.mitevia.mitevia.fragments.details;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.interfaces.MDOnWebViewChanged;
import com.mitevia.mitevia.utilities.ADJavaScriptInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MDDialogFragComments extends MDFragDetalleBase {

    /**
     * Set from the "item" argument in onViewCreated; while it is null, configureWebview does
     * nothing.
     */
    private MDCamusContent mdCamusContent;
    private WebView mdWebViewComments;
    private FrameLayout mLoading;
    protected AnimationDrawable mLoadingAnimation;
    /**
     * Error panel, shown when the main frame fails with an error code outside the two that are
     * ignored, and hidden again after a successful load.
     */
    private ConstraintLayout mFrameNotFound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.nd_md_holder_comments, container, false);
        mdWebViewComments = view.findViewById(R.id.webViewComments);
        if(WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)
                && _webView != null) {
            WebSettingsCompat.setForceDark(mdWebViewComments.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
        }
        mLoading = view.findViewById(R.id.frameLoading);
        ImageView imgLoadig = view.findViewById(R.id.imgAnimacionLoading);
        imgLoadig.setBackgroundResource(R.drawable.animacionprogress_tableta);
        // The drawable is read back from the background so showLoading can start and stop the same
        // frame animation.
        mLoadingAnimation = (AnimationDrawable) imgLoadig.getBackground();

        mFrameNotFound = view.findViewById(R.id.frameNotFound);
        return view;
    }

    @Override
    public void showLoading(boolean value) {
        // Does nothing until onCreateView has set both the overlay and its animation. bringToFront
        // keeps the overlay above the WebView, which is in the same layout.
        if (mLoading != null) {
            if (mLoadingAnimation != null) {
                if (value) {
                    mLoading.setVisibility(View.VISIBLE);
                    mLoadingAnimation.start();
                    mLoading.bringToFront();
                } else {
                    mLoadingAnimation.stop();
                    mLoading.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null){
            // If there are no arguments or no "item" entry, the field stays null, and the loader
            // shown below is never hidden because no page is loaded.
            mdCamusContent = getArguments().getParcelable("item");
        }
        showLoading(true);
        configureWebview();
    }

    private void configureWebview(){
        if(mdWebViewComments != null && mdCamusContent != null){
            // Fallback text. If the raw resource cannot be read, this text is loaded as the page;
            // it has no placeholder to replace.
            String new_html = "#contenidoNoticia";
            // try-with-resources closes the resource stream. The bytes are copied in 4096-byte
            // chunks until read returns -1, then decoded with the platform default charset.
            try (InputStream in_s = getResources().openRawResource(R.raw.fb_comments)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in_s.read(b)) != -1) {
                    out.write(b, 0, n);
                }
                new_html = out.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every "#urlFBcomments" marker in the template becomes the SDK base URL followed by
            // the item's slug. For example, base "B/" and slug "x" give "B/x".
            final String final_html = new_html.replaceAll("#urlFBcomments", MDCamusConstants.kURL_BASE_SDK + mdCamusContent.getmSlug());

            // Both callbacks are empty, so page height and scroll-state changes sent to the bridge
            // are ignored.
            ADJavaScriptInterface adJavaScriptInterface = new ADJavaScriptInterface(new MDOnWebViewChanged() {
                @Override
                public void webViewChange(int height) {}

                @Override
                public void webViewScrollEnabled(boolean isEnable){}
            });

            if(mdWebViewComments != null){
                WebViewClient webViewClient = new WebViewClient(){
                    // Set only for main-frame errors. It stops onPageFinished from hiding the
                    // error panel, and onPageFinished clears it after each page so the next load
                    // starts clean.
                    Boolean hasError = false;
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, final WebResourceError errorResponse) {
                        // Failed sub-resources such as images or scripts are ignored; only a
                        // main-frame failure changes the UI.
                        if (!request.isForMainFrame()) {
                            return;
                        }
                        showLoading(false);
                        // Codes -10 and -1 only hide the loader; any other code also shows the
                        // not-found frame.
                        if (!(errorResponse.getErrorCode() == -10 || errorResponse.getErrorCode() == -1)) {
                            mFrameNotFound.setVisibility(View.VISIBLE);
                            hasError = true;
                        }
                        Log.e("Error Web: --->", String.valueOf(errorResponse.getErrorCode()));
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                        String url = request.getUrl().toString();

                        if (url.contains("dialog") && url.contains("m.facebook.com")) {
                            return super.shouldOverrideUrlLoading(view, request);
                        }
                        else
                        if( url.startsWith("https://www.facebook.com/plugins/close_popup.php")
                                || url.contains("https://m.facebook.com/plugins/close_popup.php")
                        ) {
                            return super.shouldOverrideUrlLoading(view, request);
                        } else {
                            if(!url.contains("www.facebook.com"))
                            {
                                return super.shouldOverrideUrlLoading(view, request);
                            } else {
                                return true;
                            }
                        }


                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.contains("dialog") && url.contains("m.facebook.com")) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                        else if( url.startsWith("https://www.facebook.com/plugins/close_popup.php")
                                || url.contains("https://m.facebook.com/plugins/close_popup.php")
                        ){
                            return super.shouldOverrideUrlLoading(view, url);
                        } else {
                            if (url.contains("www.facebook.com")){
                                return true;
                            }
                            return super.shouldOverrideUrlLoading(view, url);
                        }

                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Skipped when this load reported a main-frame error, so the not-found
                        // frame stays visible.
                        if(mdWebViewComments != null && !hasError){
                            // The login dialog and the close_popup reload end by loading the
                            // template again, so the widget is shown again after login; the return
                            // skips the scroll setup below.
                            if(url.startsWith("https://m.facebook.com/dialog/oauth") || url.contains("/plugins/close_popup.php?reload")){
                                // Reload the comments widget after the login flow ends
                                view.loadDataWithBaseURL("https://www.portal.example", final_html, "text/html; charset=utf-8", "utf-8", null);
                                return;
                            }else{
                                mdWebViewComments.setHorizontalScrollBarEnabled(true);
                                mdWebViewComments.setVerticalScrollBarEnabled(true);
                                // Consuming ACTION_MOVE stops the WebView's own touch handling for
                                // drags, so finger scrolling inside it is disabled; other events
                                // still reach it.
                                mdWebViewComments.setOnTouchListener(new View.OnTouchListener() {
                                    public boolean onTouch(View v, MotionEvent event) {

                                        if (event.getAction() == MotionEvent.ACTION_MOVE){
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                            showLoading(false);
                            mFrameNotFound.setVisibility(View.GONE);
                            }
                        }
                        hasError = false;
                    }
                };

                // The bridge is visible to page scripts as "Android".
                mdWebViewComments.addJavascriptInterface( adJavaScriptInterface, "Android");
                // The base URL gives the local template an https origin, so the comments plugin
                // and its cookies load as if the page came from that site.
                mdWebViewComments.loadDataWithBaseURL("https://www.portal.example", final_html, "text/html; charset=utf-8", "utf-8", null);

                WebSettings webSettings = mdWebViewComments.getSettings();
                webSettings.setJavaScriptEnabled(true);
                mdWebViewComments.setVerticalScrollBarEnabled(true);
                // Consuming every long press stops the WebView's default long-press handling.
                mdWebViewComments.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                // The comments plugin is served from another domain, so login sessions inside it
                // need third-party cookies.
                CookieManager.getInstance().setAcceptThirdPartyCookies(mdWebViewComments, true);
                mdWebViewComments.setWebViewClient(webViewClient);
            }
        }
    }

}
