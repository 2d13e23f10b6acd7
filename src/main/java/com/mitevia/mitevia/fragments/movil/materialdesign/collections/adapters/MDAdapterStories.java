/*
 * Turns a story's embedded modules into ViewPager pages, picking a layout by each module's
 * template: text, cover, HTML embed in a WebView, or ad, with an ad slot inserted after every
 * three modules. Text and cover pages get an entrance animation from animatedText. That method
 * acts on the shared fields textStory, textCintillo, imgLogo and viewTemplate. instantiateItem
 * sets those fields while inflating and animates the first inflated page once; after that,
 * setPrimaryItem points them at the page in front. destroyItem releases any AdView a page holds.
 */
package com.mitevia.mitevia.fragments.movil.materialdesign.collections.adapters;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusModuleContentEmbed;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.utilities.MacGyver;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MDAdapterStories extends PagerAdapter {

    protected ArrayList<MDCamusModuleContentEmbed>  listStories;
    protected JSONObject jsonBookend;
    protected TextView   textStory;
    protected TextView   textCintillo;
    protected ImageView  imgLogo;
    protected String     viewTemplate;
    protected Integer    mHeight;
    /**
     * Cleared after the first instantiateItem call whatever that page's template is, so at most
     * one page is animated from instantiateItem.
     */
    protected Boolean firstTime = true;

    public MDAdapterStories(MDCamusContent noticia, JSONObject response, Integer height) {

        // A new list, so the ad insertion in setAds does not alter the story's own module list.
        listStories = new ArrayList<>(noticia.getmEmbedModules());
        jsonBookend = response;
        mHeight = height;
        setAds();
    }

    public void setAds(){
        // Adds one ad per full group of three modules at index 4i-1, which never exceeds the
        // current size. With 9 modules the inserts land at indexes 3, 7 and 11 of the growing
        // list, giving the pattern three modules then an ad, repeated three times. With fewer than
        // three modules nothing is added. Every slot holds the same ad object.
        if(listStories.size() >= 3) {
            int ads = listStories.size() / 3;
            JSONObject jsonAd = new JSONObject();
            try {
                jsonAd.put("template", "ads");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MDCamusModuleContentEmbed ad = new MDCamusModuleContentEmbed(jsonAd);

            for(int i = 1; i <= ads; i++){
                listStories.add(i * 3 + (i - 1), ad);
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = null;
        switch (listStories.get(position).getmTemplate()) {
            case "top_text":
            case "bottom_text":
                itemView = View.inflate(container.getContext(), listStories.get(position).getmTemplate().equals("top_text") ? R.layout.fragment_stories_toptext : R.layout.fragment_stories_bottext, null);
                // viewTemplate, textStory, textCintillo and imgLogo are overwritten on every text
                // or cover inflation, for the first page's animation; setPrimaryItem points them
                // at the page shown.
                viewTemplate = listStories.get(position).getmTemplate();
                // Text pages show the body over the thumbnail background, at 20sp on tablets and
                // 18sp on phones.
                textStory = itemView.findViewById(R.id.textStory);
                textStory.setText(listStories.get(position).getmBody());
                textStory.setTextSize(MDCamusSDK.isTablet() ? 20 : 18);
                ImageView imgStoryBackground = itemView.findViewById(R.id.imgStoryBackground);
                Glide.with(container.getContext()).load(listStories.get(position).getmThumbnail().getmUrl()).into(imgStoryBackground);
                break;
            case "cover_top":
            case "cover_bottom":
                itemView = View.inflate(container.getContext(), listStories.get(position).getmTemplate().equals("cover_top") ? R.layout.fragment_stories_topcover : R.layout.fragment_stories_botcover, null);
                viewTemplate = listStories.get(position).getmTemplate();
                textStory = itemView.findViewById(R.id.textStory);
                textStory.setText(listStories.get(position).getmTitle());
                textCintillo = itemView.findViewById(R.id.textCintillo);
                // A heading equal to the string "NULL" or "null" counts as missing: the text is
                // blanked and the strip is hidden with GONE, so it takes no space.
                textCintillo.setText(!listStories.get(position).getmHeading().equals("NULL") && !listStories.get(position).getmHeading().equals("null") ? listStories.get(position).getmHeading() : "");
                textCintillo.setVisibility(!listStories.get(position).getmHeading().equals("NULL") && !listStories.get(position).getmHeading().equals("null") ? View.VISIBLE : View.GONE);
                textCintillo.setBackgroundColor(MacGyver.getRGBA(listStories.get(position).getmColor(), true));
                ImageView imgBackground = itemView.findViewById(R.id.imgStoryBackground);
                // imgLogo is only assigned on cover pages, and animatedText only uses it for the
                // cover templates.
                imgLogo = itemView.findViewById(R.id.imgLogo);
                Glide.with(container.getContext()).load(listStories.get(position).getmThumbnail().getmUrl()).into(imgBackground);
                break;
            case "embed":
                itemView = View.inflate(container.getContext(), R.layout.fragment_stories_webview, null);
                WebView webView = itemView.findViewById(R.id.webView);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                String body = "<center>" + listStories.get(position).getmBody();
                String baseWebViewStory = "";
                // The raw noticia resource is read whole into a buffer sized by available(). If
                // reading fails, the template becomes the bare placeholder, so the page shows only
                // the body.
                try (InputStream stream = webView.getContext().getResources().openRawResource(R.raw.noticia)) {
                    int length = stream.available();
                    byte[] buffer = new byte[length];
                    stream.read(buffer);
                    baseWebViewStory = new String(buffer);
                } catch (Exception e) {
                    e.printStackTrace();
                    baseWebViewStory = "#contenidoNoticia";
                }
                // Bodies containing the host string tested here get an extra centred table
                // wrapper, and bodies with the second marker get a leading div. Both changes only
                // prepend markup to the body.
                if(listStories.get(position).getmBody().contains("cdn.publicidad.mitevia"))
                    body = "<center style=\"\n" +
                        "    display: table;\n" +
                        "    margin: 0 auto;\n" +
                        "\">" + body;
                if(listStories.get(position).getmBody().contains("jairo-calixto"))
                    body = "<div>" + body;
                // Fills both template slots: the content placeholder with the body and the script
                // placeholder with nothing. The base URL lets relative references in the HTML
                // resolve.
                webView.loadDataWithBaseURL("http://www.mitevia.com/", baseWebViewStory.replace("#contenidoNoticia", body).replace("#scriptinstagram", ""), "text/html", "utf-8", null);
                webView.getSettings().setJavaScriptEnabled(true);
                break;
            // Serves the ad slots from setAds and also any template not matched above.
            case "ads":
            default:
                itemView = View.inflate(container.getContext(), R.layout.nd_md_holder_adpublicidad, null);
                RelativeLayout mViewContainer = itemView.findViewById(R.id.linearPublicidad);
                AdView adview = new AdView(itemView.getContext());
                adview.setAdUnitId("/7198/AMP_Mitevia/amp_story");
                adview.setAdSize(new AdSize(300, 250));
                View view = itemView;
                // On failure the whole page view is hidden, but it remains a page in the pager.
                adview.setAdListener(new AdListener(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        RelativeLayout.LayoutParams mParamsLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mParamsLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                        view.setVisibility(View.VISIBLE);
                        adview.setLayoutParams(mParamsLayout);
                        // A view can have only one parent, so the AdView is detached from any
                        // earlier one before it is added.
                        if (adview.getParent() != null) {
                            ((RelativeLayout)adview.getParent()).removeView(adview);
                        }
                        mViewContainer.addView(adview);
                    }
                });
                adview.loadAd(new AdRequest.Builder().build());
                // A keyed tag lets destroyItem find and destroy this AdView. The plain tag set
                // below holds the position and does not clash with it.
                itemView.setTag(R.id.linearPublicidad, adview);
                break;

        }

        // Runs before the view is attached, using the fields this inflation just set. If the first
        // page is an embed or an ad, textStory is still null, nothing animates, and the flag is
        // cleared anyway.
        if (firstTime){
            animatedText(mHeight);
            firstTime = false;
        }

        itemView.setTag(position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this for the current page, possibly several times. On pages whose layout
        // lacks these ids the fields become null, and animatedText then does nothing.
        viewTemplate = listStories.get(position).getmTemplate();
        textStory = ((View) object).findViewById(R.id.textStory);
        textCintillo = ((View) object).findViewById(R.id.textCintillo);
        imgLogo = ((View) object).findViewById(R.id.imgLogo);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only ad pages carry an AdView under this key. Other pages return null and skip destroy.
        Object ad = ((View) object).getTag(R.id.linearPublicidad);
        if (ad instanceof AdView) {
            ((AdView) ad).destroy();
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return listStories != null ? listStories.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == o;
    }


    /**
     * Moves the current page's views from their present translationY to a target that is a
     * fraction of height, over 400ms. With height 1920, top_text moves the text down about 175px
     * and bottom_text moves it up about 175px. cover_top moves story and heading down 175px, and
     * cover_bottom moves them up about 274px; both move the logo up about 148px. Calling it on a
     * page already at its targets leaves the page still, and embed or ad pages get no animation.
     */
    public void animatedText(int height) {
        if(textStory != null) {
            ObjectAnimator mAnimStory = null;
            ObjectAnimator mAnimCintillo = null;
            ObjectAnimator mAnimLogo = null;
            if (viewTemplate.equals("top_text")) {
                mAnimStory = ObjectAnimator.ofFloat(textStory, "translationY", height / 11f);
            } else if (viewTemplate.equals("bottom_text")) {
                mAnimStory = ObjectAnimator.ofFloat(textStory, "translationY", height / -11f);
            } else if (viewTemplate.equals("cover_top")) {
                mAnimStory = ObjectAnimator.ofFloat(textStory, "translationY", height / 11f);
                mAnimLogo = ObjectAnimator.ofFloat(imgLogo, "translationY", height / -13f);
                mAnimCintillo = ObjectAnimator.ofFloat(textCintillo, "translationY", height / 11f);
            } else if (viewTemplate.equals("cover_bottom")) {
                mAnimStory = ObjectAnimator.ofFloat(textStory, "translationY", height / -7f);
                mAnimLogo = ObjectAnimator.ofFloat(imgLogo, "translationY", height / -13f);
                mAnimCintillo = ObjectAnimator.ofFloat(textCintillo, "translationY", height / -7f);
            }

            if (mAnimStory != null) {
                mAnimStory.setDuration(400);
                mAnimStory.start();
            }

            if (mAnimLogo != null) {
                mAnimLogo.setDuration(400);
                mAnimLogo.start();
            }

            if (mAnimCintillo != null) {
                mAnimCintillo.setDuration(400);
                mAnimCintillo.start();
            }
        }

    }
}
