/*
 * Shows one news item in a WebView. recoverBundleData takes an MDCamusModule from the "objeto"
 * argument. onCreateView inflates the layout, hides the host activity's toolbar and tabs, and
 * starts a loading overlay. onViewCreated then loads one of three things, in order: a content slug
 * containing "http" as a URL, a non-empty see-more link, or the item's HTML body. Its
 * WebViewClient hides the overlay when a page finishes and decides which clicks leave the WebView.
 * mNoticia must be set before onViewCreated runs, or nothing is loaded.
 */
package com.mitevia.mitevia.fragments.details;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.MDFrag;

import org.json.JSONException;
import org.json.JSONObject;

public class MDFragDetalleWebView extends MDFrag
{

    /**
     * Item to show. It stays null, and onViewCreated then loads nothing, when the "objeto"
     * argument is missing or holds another type.
     */
    protected MDCamusModule mNoticia;

    private WebView mWebView;

    private AnimationDrawable mLoadingAnimation;
    private FrameLayout mFrameLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The host must be ADMainActivity, or the two casts below throw ClassCastException.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.nd_md_detail_webview, container, false);

        mWebView = root.findViewById(R.id.webview);
        ((ADMainActivity) requireActivity()).mToolbar.setVisibility(View.GONE);
        ((ADMainActivity)requireActivity()).mTabLayout.setVisibility(View.GONE);

        // DOM storage and the force-dark opt-out are applied only when the WebView reports
        // FORCE_DARK support. FORCE_DARK_OFF keeps pages in their own colours even under a dark
        // theme.
        if(WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK))
        {
            if(mWebView != null)
            {
                WebSettings settings = mWebView.getSettings();

                settings.setDomStorageEnabled(true);

                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF);
            }
        }

        // The overlay starts visible and animating here; only onPageFinished stops and hides it.
        ImageView imgAnimacionLoading = root.findViewById(R.id.imgAnimacionLoading);
        imgAnimacionLoading.setBackgroundResource(R.drawable.animacionprogress_tableta);
        mLoadingAnimation = (AnimationDrawable) imgAnimacionLoading.getBackground();
        mLoadingAnimation.start();


        mFrameLoading = root.findViewById(R.id.frameLoading);
        mFrameLoading.setVisibility(View.VISIBLE);

        return root;
    }


    @Override
    protected void recoverBundleData()
    {
        super.recoverBundleData();
        Bundle bundledata = this.getArguments();
        if(bundledata != null)
        {
            // The parcelable is read once just to test its type. A missing key or another type
            // leaves mNoticia unchanged.
            if(bundledata.getParcelable("objeto") instanceof MDCamusModule)
            {
                mNoticia = bundledata.getParcelable("objeto");
            }
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if(mNoticia != null && mWebView != null)
        {
            if(mNoticia.getmContentModule() != null && mNoticia.getmContentModule().getmSlug() != null
            && mNoticia.getmContentModule().getmSlug().contains("http"))
            {
                mWebView.setNestedScrollingEnabled(true);
                mWebView.setVerticalScrollBarEnabled(true);
                mWebView.loadUrl(mNoticia.getmContentModule().getmSlug());
            }
            else if(mNoticia.getmLinkSeeMore() != null && !mNoticia.getmLinkSeeMore().isEmpty())
            {
                mWebView.setNestedScrollingEnabled(true);
                mWebView.setVerticalScrollBarEnabled(true);
                mWebView.loadUrl(mNoticia.getmLinkSeeMore());
            }
            else
            {
                // Cookies are turned on only in the HTML-body case. The localhost base URL gives
                // relative links in the body an http origin to resolve against.
                CookieManager.getInstance().setAcceptCookie(true);

                mWebView.loadDataWithBaseURL("http://localhost/", mNoticia.getmBody(), "text/html", "utf-8", null);
            }

            mWebView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    super.onPageFinished(view, url);
                    // Runs for every finished page, including in-WebView navigations; stopping and
                    // hiding twice is harmless.
                    if(mLoadingAnimation != null){ mLoadingAnimation.stop(); }
                    if(mFrameLoading != null){ mFrameLoading.setVisibility(View.GONE); }
                }

                // Unmatched links return false, so the WebView follows them itself; only the
                // two matched cases below act on a click.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
                {
                    // Social links inside DPA embeds open in an external app; site links open in-app.
                    if((mNoticia.getmBody().contains("dpa-container") ||
                            mNoticia.getmBody().contains("dpa-elections"))
                            && (request.getUrl().toString().contains("facebook") ||
                            request.getUrl().toString().contains("twitter") ||
                            request.getUrl().toString().contains("mailto")))
                    {
                        // ACTION_VIEW on the clicked URI lets the system pick an app. If none can
                        // handle it, the exception is logged and the click is still consumed by
                        // returning true.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(request.getUrl());

                        try
                        {
                            mWebView.getContext().startActivity(intent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    else if((request.getUrl().toString().contains("api.news-portal.example.news-portal.example")
                            || request.getUrl().toString().contains("api.news-portal.example")
                            || request.getUrl().toString().contains("www.news-portal.example"))
                            && !request.getUrl().toString().contains("https://twitter.com/") && !request.getUrl().toString().contains("https://www.tiktok.com/")
                            && !request.getUrl().toString().contains(".jpg") && !request.getUrl().toString().contains(".png"))
                    {
                        // Hosts are matched by substring. Twitter, TikTok, .jpg and .png URLs are
                        // excluded here, so they fall through to false and open inside the
                        // WebView. Without a selection listener, the click is swallowed and
                        // nothing happens.
                        if(mNoticiaSelectedInterface != null)
                        {
                            // Only the www host is stripped, in either scheme, so a www URL ending
                            // in /a/b becomes /a/b. URLs on the api hosts keep their full form.
                            String laURL = request.getUrl().toString().replace("https://www.news-portal.example", "");
                            laURL = laURL.replace("http://www.news-portal.example", "");
                            JSONObject object = new JSONObject();
                            try{
                                object.put("identifier", "board");
                                object.put("url", laURL);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The menu item, with identifier "board" and the path, is handed to
                            // the selection listener in place of loading the page.
                            MDCamusMenuItem menuItem = new MDCamusMenuItem(object);
                            mNoticiaSelectedInterface.onSelected(menuItem);
                        }
                        return true;
                    }

                    return false;
                }
            });

            // JavaScript is switched on after the load call and the client are set, and applies to
            // every page shown here, the HTML body included.
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
        }
    }
}
