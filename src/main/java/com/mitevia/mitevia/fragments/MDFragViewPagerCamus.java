/*
 * Builds a tabbed pager from the parcelable menu item in the arguments. setTabs makes one child
 * page per sub-item, picking the page type from the sub-item's class type, or makes a single
 * untabbed page when there are no sub-items, and then links the TabLayout to the ViewPager.
 * onTabSelected keeps _posActual in step with the pager and shows the calendar button only on
 * print-edition pages. It also records the last tab label for analytics events and, at most once,
 * jumps to the page whose URL matches a stored print edition. The calendar button opens a date
 * dialog seeded from the current page. A click on the toolbar's first child scrolls the current
 * headlines page to the top.
 */
package com.mitevia.mitevia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.MDFragCHeadlinesCamus;
import com.mitevia.mitevia.fragments.collections.MDFragCVideos;
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterFragments;
import com.mitevia.mitevia.fragments.details.MDFragDetalleBase;
import com.mitevia.mitevia.fragments.details.MDFragImpresoDigitalMD;
import com.mitevia.mitevia.fragments.details.MDFragUnknown;
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface;
import com.mitevia.mitevia.fragments.interfaces.MDOnCalendarSelected;
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDCalendar;
import com.telvevan.retargetly.utils.RetargetlyUtils;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class MDFragViewPagerCamus extends MDFragDetalleBase implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    private FloatingActionButton _fabCalendar;
    private MDCamusMenuItem mdMenuItem;
    /**
     * Index of the current pager page, starting at 0. onTabSelected sets it from the pager,
     * onResume reselects it, and the toolbar click handlers read it at click time.
     */
    private int _posActual = 0;
    /**
     * Tab index taken from the "positionNotification" argument, where -1 means none. setTabs
     * selects it only when it lies within 0..tabCount-1.
     */
    private int _positionNotification = -1;
    private Boolean swipe = false;
    /**
     * Decides whether a download-editions sub-item gets a page, so it must be set through
     * setmIsSuscribe before setTabs runs.
     */
    protected boolean mIsSuscribe;
    public String pagerText = "";
    /**
     * Label of the last recorded tab, empty until the first selection. The headlines branch
     * compares against it so the same section event is not sent twice in a row.
     */
    private String lastTab = "";
    /**
     * Set once the stored print edition's tab has been shown, so later selections are not
     * overridden.
     */
    private boolean _impresoShown = false;

    @Override
    public void setNoticiaSelectedInterface(MDNoticiaSelectedInterface mNoticiaSelectedInterface) {
        // Stored here so that setTabs can pass it on to every child page it creates.
        this.mNoticiaSelectedInterface = mNoticiaSelectedInterface;
    }

    @Override
    public void recoverBundleData() {
        // The base class recovers its data first, then mIdentifier is overwritten from
        // "identifier"; with no arguments mIdentifier keeps its value.
        super.recoverBundleData();

        Bundle args = getArguments();
        if (args != null) {
            mIdentifier = args.getString("identifier");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance across configuration changes, so mdMenuItem and _posActual survive a
        // rotation.
        setRetainInstance(true);

        if (getArguments() != null) {
            // Without arguments mdMenuItem stays null, and setTabs then takes its single-page
            // branch and adds no page.
            mdMenuItem = getArguments().getParcelable("item");
            _positionNotification = getArguments().getInt("positionNotification", -1);

        }

        // Errors raised while registering, for example a toolbar with no child view, are logged so
        // that creation continues.
        if (getActivity() != null && ((ADMainActivity)requireActivity()).mToolbar != null) {
            try {
                ((ADMainActivity) requireActivity()).mToolbar.getChildAt(0).setOnClickListener(view -> {
                    if (_adapterFragments.getItem(_posActual) != null && _adapterFragments.getItem(_posActual) instanceof MDFragCHeadlinesCamus) {
                        ((MDFragCHeadlinesCamus) _adapterFragments.getItem(_posActual)).rollToTop();
                    }
                });
            } catch (Exception e) {
                Log.e("Error", e.toString());
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup viewRoot = (ViewGroup) inflater.inflate(R.layout.pager_adnoticias_list, container, false);

        _viewPagerFragments = (ViewPager) viewRoot.findViewById(R.id.viewPagerFragments);
        _viewPagerFragments.setOffscreenPageLimit(0);

        _tabLayoutPrincipal = (TabLayout) viewRoot.findViewById(R.id.tabLayoutPrincipal);

        _fabCalendar = viewRoot.findViewById(R.id.fabCalendar);
        _fabCalendar.setOnClickListener(this);

        // The same handler is set again for the new view; it reads _posActual when clicked, so it
        // always targets the page that is current at that moment.
        if (getActivity() != null)
            ((ADMainActivity) requireActivity()).mToolbar.getChildAt(0).setOnClickListener(view -> {
                if (_adapterFragments.getItem(_posActual) instanceof MDFragCHeadlinesCamus) {
                    ((MDFragCHeadlinesCamus) _adapterFragments.getItem(_posActual)).rollToTop();
                }
            });

        // Returning false lets the ViewPager handle the touch and swipe normally, while true would
        // consume every touch and block swiping.
        _viewPagerFragments.setOnTouchListener((view, motionEvent) -> swipe);

        return viewRoot;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the header title, then selects the tab at _posActual, which drives
        // onTabSelected through the registered listener.
        if (mdMenuItem != null && (ADMainActivity) getActivity() != null) {
            ((ADMainActivity) getActivity()).setTituloHeader(mdMenuItem.getmTitle());

            TabLayout.Tab tab = _tabLayoutPrincipal.getTabAt(_posActual);

            if (tab != null) {
                tab.select();
            }
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the position and menu item before the base class saves its own state.
        outState.putInt("posActual", _posActual);
        outState.putParcelable("item", mdMenuItem);
        super.onSaveInstanceState(outState);

    }

    /**
     * Unselecting and reselecting a tab do nothing, so tapping the current tab repeats no
     * tracking.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Pauses media on the page being left before any switching happens.
        pauseMultimedia();
        if (tab != null) {
            if (_adapterFragments != null && _viewPagerFragments != null) {
                // Guards the later lookups that index the sub-item list by the tab position.
                if (tab.getPosition() > -1
                        && tab.getPosition() < _adapterFragments.getCount()) {

                    // Picks the fragment by the pager's current item, while the title lookups
                    // below use the tab position instead.
                    Fragment fragment = _adapterFragments.getItem(_viewPagerFragments.getCurrentItem());
                    if (fragment instanceof MDFragImpresoDigitalMD || fragment instanceof MDFragImpresoDigitalMDTablet) {
                        if (_fabCalendar != null)
                            _fabCalendar.show();
                        // The stored label becomes the title of the sub-item at the tab position
                        // whenever it differs from the current label.
                        if (lastTab.isEmpty() || !lastTab.equals(mdMenuItem.getmMenuItemsList().get(tab.getPosition()).getmTitle()))
                            lastTab = mdMenuItem.getmMenuItemsList().get(tab.getPosition()).getmTitle();
                    } else {
                        if (fragment instanceof MDFragCHeadlinesCamus) {
                            if (lastTab.isEmpty() || !lastTab.equals(((MDFragCHeadlinesCamus) fragment).identifier())) {
                                if (((MDFragCHeadlinesCamus) fragment).identifier() != null) {
                                    // A section event is sent only under the "Portadas" menu, with
                                    // a non-null identifier that differs from lastTab.
                                    if (mdMenuItem.getmTitle().equals("Portadas")) {
                                        lastTab = ((MDFragCHeadlinesCamus) fragment).identifier();
                                        retargetlySectionNews(lastTab);
                                    }
                                }
                            }
                        }
                        // Every page that is not a print edition hides the calendar button.
                        _fabCalendar.setVisibility(View.GONE);
                    }

                    if (fragment instanceof MDFragCVideos) {
                        // The identifier maps as "mdAppVideoDeportes" → "Deportes" and "mdAppTV" →
                        // "Mitevia TV". A null identifier falls back to "Mitevia TV".
                        pagerText = ((MDFragCVideos) fragment).mIdentifier != null ? ((MDFragCVideos) fragment).mIdentifier.replace("mdAppVideo", "").replace("mdAppTV", "Mitevia TV") : "Mitevia TV";
                        if (lastTab.isEmpty() || !lastTab.equals(pagerText))
                            lastTab = pagerText;

                    } else if (fragment instanceof MDFragCHeadlinesCamus) {
                        if(((MDFragCHeadlinesCamus)fragment).mIdentifier!=null){
                            // Only identifiers that contain "Videos" set pagerText, with the
                            // "mdApp" prefix removed, so "mdAppVideos" becomes "Videos".
                            if(((MDFragCHeadlinesCamus)fragment).mIdentifier.contains("Videos")){
                                pagerText = ((MDFragCHeadlinesCamus)fragment).mIdentifier != null ? ((MDFragCHeadlinesCamus)fragment).mIdentifier.replace("mdApp", "") : "Videos";
                                if (lastTab.isEmpty() || !lastTab.equals(pagerText))
                                    lastTab = pagerText;
                            }
                        }
                    }

                }
                _posActual = _viewPagerFragments.getCurrentItem();

                if (getActivity() != null)
                    ((ADMainActivity) requireActivity()).mToolbar.getChildAt(0).setOnClickListener(view -> {
                        if (_adapterFragments.getItem(_posActual) instanceof MDFragCHeadlinesCamus) {
                            ((MDFragCHeadlinesCamus) _adapterFragments.getItem(_posActual)).rollToTop();
                        }
                    });

                // When a tab other than the first is chosen and page 0 is a headlines page, that
                // page is paused.
                if (tab.getPosition() != 0 && _adapterFragments.getItem(0) instanceof MDFragCHeadlinesCamus) {
                    ((MDFragCHeadlinesCamus) _adapterFragments.getItem(0)).pause();
                }

                _viewPagerFragments.setCurrentItem(_posActual);
            }
        }
        // Jump to the tab whose URL matches the stored print edition
        SharedPreferences prefNotification = MDCamusSDK.getmContext().getSharedPreferences("PreferenciasImpreso", Context.MODE_PRIVATE);
        // _impresoShown is set before the scan, so the selection that setCurrentItem triggers does
        // not run this block again. The block needs a non-empty "impresow". The stored "url" is
        // compared with each page's menu item URL and the last match wins; if nothing matches, the
        // page stays unchanged.
        if(!_impresoShown && !prefNotification.getString("impresow","").equals("")){
            _impresoShown = true;
            String text = prefNotification.getString("url","");
            int resultURL = -1;
            for(int i =0; i< _adapterFragments.getCount(); i++){
                MDCamusMenuItem page = _adapterFragments.getItem(i).getArguments().getParcelable("item");
                if(text.equals(page.getmUrl())){
                    resultURL = i;
                }
            }
            if (resultURL > -1)
                _viewPagerFragments.setCurrentItem(resultURL);
        }


    }

    @Override
    public void setTabs() {
        if (mdMenuItem != null && mdMenuItem.getmMenuItemsList() != null) {
            // Clears old tabs and builds a fresh adapter on the child fragment manager, so the
            // pages belong to this fragment.
            _tabLayoutPrincipal.removeAllTabs();
            _tabLayoutPrincipal.addOnTabSelectedListener(this);

            _adapterFragments = new MDAdapterFragments(getChildFragmentManager());

            // With zero or one sub-item the tab strip is hidden entirely.
            if (mdMenuItem.getmMenuItemsList().size() <= 1) {
                _tabLayoutPrincipal.setVisibility(View.GONE);
            }

            if (mdMenuItem != null && mdMenuItem.getmMenuItemsList() != null) {
                // Sets the tab layout by device and count: tablets fill the width, with auto mode
                // above 2 items. Phones scroll above 2 items and otherwise fill with fixed tabs,
                // so 3 items on a phone scroll.
                if (MDCamusSDK.isTablet()) {
                    if (mdMenuItem.getmMenuItemsList().size() <= 2) {
                        _tabLayoutPrincipal.setTabGravity(TabLayout.GRAVITY_FILL);
                    } else {
                        _tabLayoutPrincipal.setHorizontalScrollBarEnabled(false);
                        _tabLayoutPrincipal.setTabMode(TabLayout.MODE_AUTO);
                        _tabLayoutPrincipal.setTabGravity(TabLayout.GRAVITY_FILL);
                    }
                } else {
                    if (mdMenuItem.getmMenuItemsList().size() > 2) {
                        _tabLayoutPrincipal.setHorizontalScrollBarEnabled(true);
                        _tabLayoutPrincipal.setTabMode(TabLayout.MODE_SCROLLABLE);
                    } else {
                        _tabLayoutPrincipal.setHorizontalScrollBarEnabled(false);
                        _tabLayoutPrincipal.setTabMode(TabLayout.MODE_FIXED);
                        _tabLayoutPrincipal.setTabGravity(TabLayout.GRAVITY_FILL);
                    }
                }

                int size = mdMenuItem.getmMenuItemsList().size();
                // Only menu id 478 sends the region event here, using the menu title.
                if(mdMenuItem.getmId()==478)retargetlyPortadaNews(mdMenuItem.getmTitle());
                for (int pos = 0; pos < size; pos++) {
                    MDFrag fragment = null;
                    Bundle bundle = new Bundle();

                    // A sub-item with a null class type gets no page and so no tab, which means
                    // tab indices follow the added pages rather than the sub-item indices.
                    if (mdMenuItem.getmMenuItemsList().get(pos).getMdClassType() != null) {
                        switch (mdMenuItem.getmMenuItemsList().get(pos).getMdClassType()) {
                            case MDContentEditions:
                                if (MDCamusSDK.isTablet()) {
                                    fragment = new MDFragImpresoDigitalMDTablet();
                                } else {
                                    fragment = new MDFragImpresoDigitalMD();
                                }
                                break;

                            case MDContentEditionsDownload:
                                // For non-subscribers no page is added and deletePDFList is called
                                // instead.
                                if (mIsSuscribe) {
                                    fragment = new MDFragEPaperDownloads();
                                } else {
                                    mdManagerDownloaderEpaper.deletePDFList();
                                }
                                break;

                            case MDContentVideos:
                                fragment = new MDFragCVideos();

                                break;

                            case MDContentNews:
                                fragment = new MDFragCHeadlinesCamus();

                                break;

                            default:
                                fragment = new MDFragUnknown();
                        }
                    }

                    // The adapter is attached on the last iteration, before that iteration's page
                    // is added below. The posted block runs after the loop, so it sees every page.
                    if (pos == size - 1) {
                        _viewPagerFragments.setAdapter(_adapterFragments);
                        _viewPagerFragments.setOffscreenPageLimit(0);
                        _tabLayoutPrincipal.setupWithViewPager(_viewPagerFragments);

                        // Deferred until the tabs exist. Each tab without a custom view gets a
                        // two-line, centred TextView tagged with its menu item, sized 20 on
                        // tablets and 15 on phones. The block then calls onTabSelected directly
                        // for the tab at _posActual, so the first page gets its calendar
                        // visibility and tracking.
                        _viewPagerFragments.post(() -> {
                            for (int i = 0; i < _adapterFragments.getCount(); i++) {
                                TabLayout.Tab tab = _tabLayoutPrincipal.getTabAt(i);
                                if (tab != null && tab.getCustomView() == null) {
                                    if (getContext() != null) {
                                        TextView custom = new TextView(getContext());
                                        custom.setTextSize(MDCamusSDK.isTablet() ? 20 : 15);
                                        custom.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        custom.setTextColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.negro));
                                        custom.setMaxLines(2);
                                        // The tab title is taken from each page's own "item"
                                        // argument rather than from the sub-item list.
                                        MDCamusMenuItem tabItem = _adapterFragments.getItem(i).getArguments().getParcelable("item");
                                        custom.setTag(tabItem);
                                        custom.setText(tabItem.getmTitle());
                                        tab.setCustomView(custom);
                                    }

                                    if (_posActual == i)
                                        onTabSelected(tab);
                                }
                            }
                        });
                    }


                    // Each page receives its sub-item as "item", its identifier and both
                    // interfaces before it joins the adapter.
                    if (fragment != null) {
                        bundle.putParcelable("item", mdMenuItem.getmMenuItemsList().get(pos));
                        bundle.putString("identifier", mdMenuItem.getmMenuItemsList().get(pos).getmIdentifier());
                        fragment.setArguments(bundle);

                        fragment.setADLoadingInterface(mLoadinInterface);
                        fragment.setNoticiaSelectedInterface(mNoticiaSelectedInterface);

                        _adapterFragments.addFragment(fragment);
                    }

                }

                // An out-of-range value is ignored, so a notification position of 5 with 3 tabs
                // selects nothing. This runs before the posted block.
                if (_positionNotification > -1 && _tabLayoutPrincipal != null &&
                        _tabLayoutPrincipal.getTabCount() > 0 && _positionNotification < _tabLayoutPrincipal.getTabCount()) {

                    TabLayout.Tab tab = _tabLayoutPrincipal.getTabAt(_positionNotification);

                    if (tab != null) {
                        tab.select();
                    }

                }
            }
        } else {

            // In the single-page branch an existing adapter is reused and the tabs are hidden. A
            // null menu item or class type adds no page and sets no adapter.
            if (_adapterFragments == null) {
                _adapterFragments = new MDAdapterFragments(getChildFragmentManager());
            }

            _tabLayoutPrincipal.setVisibility(View.GONE);

            Bundle bundle = new Bundle();
            MDFrag fragment = null;

            if (mdMenuItem != null && mdMenuItem.getMdClassType() != null) {

                retargetlyPortadaNews(mdMenuItem.getmTitle());

                // Only the news type gets a headlines page; every other type gets MDFragUnknown.
                switch (mdMenuItem.getMdClassType()) {
                    case MDContentNews:
                        fragment = new MDFragCHeadlinesCamus();
                        break;

                    default:
                        fragment = new MDFragUnknown();
                }

                bundle.putString("identifier", mdMenuItem.getmIdentifier());
                bundle.putParcelable("item", mdMenuItem);

                // The adapter is attached here, before the single page is added.
                _viewPagerFragments.setAdapter(_adapterFragments);

                fragment.setArguments(bundle);

                fragment.setADLoadingInterface(mLoadinInterface);
                fragment.setNoticiaSelectedInterface(mNoticiaSelectedInterface);

                _adapterFragments.addFragment(fragment);
            }

        }

    }

    @Override
    public void onClick(View v) {

        if (v == _fabCalendar) {
            if (_adapterFragments != null && _viewPagerFragments != null) {
                Fragment f = _adapterFragments.getItem(_viewPagerFragments.getCurrentItem());

                GregorianCalendar calendarMaxDate = null;
                GregorianCalendar calendarSelectedDate = null;
                // Dates are read only from the two print-edition page types; for other pages they
                // stay null and openDialogCalendar falls back to the current date.
                MDOnCalendarSelected selected = (MDOnCalendarSelected) f;
                if (f instanceof MDFragImpresoDigitalMD) {
                    calendarMaxDate = ((MDFragImpresoDigitalMD) f).getCalendarMaxDate();
                    calendarSelectedDate = ((MDFragImpresoDigitalMD) f).getCalendarSelectedDate();
                }

                if (f instanceof MDFragImpresoDigitalMDTablet) {
                    calendarMaxDate = ((MDFragImpresoDigitalMDTablet) f).getCalendarMaxDate();
                    calendarSelectedDate = ((MDFragImpresoDigitalMDTablet) f).getCalendarSelectedDate();

                }
                openDialogCalendar(selected, calendarMaxDate, calendarSelectedDate);
            }
        }
    }

    private void openDialogCalendar(MDOnCalendarSelected selected, GregorianCalendar calendarMaxDate, GregorianCalendar calendarSelectedDate) {

        MDFragDCalendar calendarCatalog = new MDFragDCalendar();

        // Null dates default to now. The month is stored 0-based, as GregorianCalendar.MONTH
        // returns it, so March is stored as 2.
        if (calendarMaxDate == null) {
            calendarMaxDate = new GregorianCalendar();
        }
        if (calendarSelectedDate == null) {
            calendarSelectedDate = new GregorianCalendar();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("yearMaxDate", calendarMaxDate.get(GregorianCalendar.YEAR));
        bundle.putInt("monthMaxDate", calendarMaxDate.get(GregorianCalendar.MONTH));
        bundle.putInt("dayMaxDate", calendarMaxDate.get(GregorianCalendar.DAY_OF_MONTH));

        bundle.putInt("yearSelectedDate", calendarSelectedDate.get(GregorianCalendar.YEAR));
        bundle.putInt("monthSelectedDate", calendarSelectedDate.get(GregorianCalendar.MONTH));
        bundle.putInt("daySelectedDate", calendarSelectedDate.get(GregorianCalendar.DAY_OF_MONTH));

        Fragment currentPage = _adapterFragments.getItem(_viewPagerFragments.getCurrentItem());
        // "id" is set only when the menu has sub-items and the current page has arguments; its
        // value is that page's "identifier".
        if (mdMenuItem != null && mdMenuItem.getmMenuItemsList() != null && currentPage.getArguments() != null) {
            bundle.putString("id", currentPage.getArguments().getString("identifier"));
        }

        calendarCatalog.setArguments(bundle);
        // The chosen date goes to the current page through its calendar callback.
        calendarCatalog.setOnCalendarSelected(selected);

        // Shown only while the fragment is attached to an activity.
        if (getActivity() != null)
            calendarCatalog.show(getChildFragmentManager(), "DialogFragmentCalendar");
    }

    /**
     * Has an effect only when called before setTabs builds the pages.
     */
    public void setmIsSuscribe(boolean mIsSuscribe) {
        this.mIsSuscribe = mIsSuscribe;
    }

    private void retargetlyPortadaNews(String content) {
        Map<String, String> retarCustomEvent = new HashMap<>();
        // The title "Portadas" is sent as "Nacional"; any other title is sent unchanged.
        retarCustomEvent.put("portada.region.noticias", content.replace("Portadas","Nacional"));
        RetargetlyUtils.callCustomEvent(retarCustomEvent);
    }

    private void retargetlySectionNews(String content) {
        Map<String, String> retarCustomEvent = new HashMap<>();
        // The replacements run in order, so "mdAppTitularesContainer" becomes
        // "TitularesContainer", then "Titulares", then "Portada". Likewise "Opinion2" ends as
        // "Opinion".
        retarCustomEvent.put("portada.national.section", content.replace(" ",".").replace("%C3%B3","o").replace("mdApp", "").replace("Container", "").replace("V1","").replace("Titulares", "Portada").replace("Opinion2","Opinion"));
        RetargetlyUtils.callCustomEvent(retarCustomEvent);
    }

    private void retargetlyTV(String content) {
        Map<String, String> retarCustomEvent = new HashMap<String, String>();
        // Date fields are always sent as "NA". The section maps "mdAppTV" → "Mitevia TV".
        retarCustomEvent.put("mitevia.tv", "NA");
        retarCustomEvent.put("mitevia.tv.date.day", "NA");
        retarCustomEvent.put("mitevia.tv.date.month", "NA");
        retarCustomEvent.put("mitevia.tv.date.year", "NA");
        // Any other identifier has "mdApp" swapped for the same prefix, so "mdAppNoticias" is sent
        // as "Mitevia Noticias".
        retarCustomEvent.put("mitevia.tv.section", content.replace("mdApp", "Mitevia "));
        RetargetlyUtils.callCustomEvent(retarCustomEvent);
    }
}
