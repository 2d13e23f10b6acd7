/*
 * Hosts the app's navigation around one fragment container. A section pager replaces the
 * container's content with nothing stacked on it, and every other screen goes on top as one
 * back-stack entry. Until loadMenu gets a menu, mMenu stays null; showMenu then builds the tabs
 * and handles any pending widget or notification intent. onSelected, onMenuItemSelected and
 * onWebViewUrlClick turn whatever fragments and view holders hand over into a screen, a dialog or
 * a content lookup. Podcast playback runs through one MDFragCPodcast, whose prepared listener
 * reads mPlayWhenPrepared, while the notification service and the widget are kept in step through
 * intents and a shared MDMessageHandler.
 */
package com.mitevia.mitevia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcast;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusBoard;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;
import com.mitevia.mitevia.fragments.MDFrag;
import com.mitevia.mitevia.fragments.MDFragWebViewBoard;
import com.mitevia.mitevia.fragments.MDFragProfile;
import com.mitevia.mitevia.fragments.MDFragViewPagerCamus;
import com.mitevia.mitevia.fragments.collections.MDFragCAuthor;
import com.mitevia.mitevia.fragments.collections.MDFragCHeadlinesCamus;
import com.mitevia.mitevia.fragments.collections.MDFragCPodcast;
import com.mitevia.mitevia.fragments.collections.adapters.MDFragCSearch;
import com.mitevia.mitevia.fragments.details.MDDialogFragYouTube;
import com.mitevia.mitevia.fragments.details.MDFragDetalleNoticiaFirma;
import com.mitevia.mitevia.fragments.details.MDFragDetalleNoticiaMitevia;
import com.mitevia.mitevia.fragments.details.MDFragDetalleWebView;
import com.mitevia.mitevia.fragments.details.MDFragGallery;
import com.mitevia.mitevia.fragments.details.MDFragMatchMAM;
import com.mitevia.mitevia.fragments.details.MDFragMenuSecciones;
import com.mitevia.mitevia.fragments.details.MDFragNewsletter;
import com.mitevia.mitevia.fragments.details.MDFragNotificationSettings;
import com.mitevia.mitevia.fragments.details.MDFragUserSettings;
import com.mitevia.mitevia.fragments.details.MDFragWebviewJuego;
import com.mitevia.mitevia.fragments.details.MDPDFRender;
import com.mitevia.mitevia.fragments.goles.MDGolesDialogFrag;
import com.mitevia.mitevia.fragments.interfaces.ADListenerGigyaLogin;
import com.mitevia.mitevia.fragments.interfaces.ADListenerPodcastWidget;
import com.mitevia.mitevia.fragments.interfaces.MDListenerHome;
import com.mitevia.mitevia.fragments.interfaces.MDListenerImpresoWidgetItem;
import com.mitevia.mitevia.fragments.interfaces.MDListenerUpdateNav;
import com.mitevia.mitevia.fragments.interfaces.MDLoadingInterface;
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface;
import com.mitevia.mitevia.fragments.interfaces.MDOnMultimediaYouTubeClick;
import com.mitevia.mitevia.fragments.interfaces.MDOnWebClick;
import com.mitevia.mitevia.fragments.interfaces.MDPodcastChanges;
import com.mitevia.mitevia.fragments.interfaces.MDSettingsMenu;
import com.mitevia.mitevia.fragments.interfaces.MDTituloHeader;
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDImpreso;
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDSignAutor;
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDTopics;
import com.mitevia.mitevia.fragments.movil.materialdesign.MDStoriesViewPager;
import com.mitevia.mitevia.marcarapp.ComScore;
import com.mitevia.mitevia.marcarapp.FireBaseAnalyticsM;
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper;
import com.mitevia.mitevia.notificaciones.ModalBottomSheet;
import com.mitevia.mitevia.notificaciones.firebaseCM.ADCMRegistrationHandler;
import com.mitevia.mitevia.notificaciones.firebaseCM.OneSignalExtension;
import com.mitevia.mitevia.utilities.ForegroundService;
import com.mitevia.mitevia.utilities.MDBDSearch;
import com.mitevia.mitevia.utilities.MDMessageHandler;
import com.mitevia.mitevia.widgets.ADWidImpreso;
import com.mitevia.mitevia.widgets.ADWidgetReproductor;
import com.onesignal.OneSignal;
import com.onesignal.notifications.INotificationClickListener;
import com.onesignal.notifications.INotificationLifecycleListener;
import com.telvevan.retargetly.utils.RetargetlyUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;

import io.piano.android.id.PianoId;
import io.piano.android.id.PianoIdAuthResultContract;
import io.piano.android.id.PianoIdClient;
import io.piano.android.id.models.PianoIdAuthSuccessResult;
import piano.MDPianoManager;

/**
 * The app's one activity. It is the SDK's context, shows the launcher and the first-run dialog,
 * loads the menu and shows its sections as tabs, and opens every screen the fragments and view
 * holders ask for (onSelected, onMenuItemSelected, onWebViewUrlClick). It also drives the podcast
 * player, its notification and its widget.
 */
public class ADMainActivity extends AppCompatActivity implements MDNoticiaSelectedInterface, MDOnWebClick,
        MDLoadingInterface, MDListenerHome, MDOnMultimediaYouTubeClick, MDSettingsMenu, MDListenerImpresoWidgetItem,
        ADListenerPodcastWidget, MDPodcastChanges, MDTituloHeader, MDListenerUpdateNav, LauncherActivity.MDOnAdFinish,
        TabLayout.OnTabSelectedListener, SearchView.OnQueryTextListener {

    /**
     * Id of the content last opened; the media pager logs it.
     */
    public static String info;

    public Toolbar mToolbar;
    /**
     * openScreen hides these tabs when asked to hide the bars, and only the back-stack listener
     * set in onCreate shows them again, once the stack is empty.
     */
    public TabLayout mTabLayout;
    /**
     * The friso strip of the first section's board, put at the top of every board.
     */
    public MDCamusModule mdCamusModulefriso;
    /**
     * The video dialogs open, the last on top.
     */
    public Stack<MDDialogFragYouTube> _pilavideos = new Stack<>();

    /**
     * Tag of the section pager in admain_content; showMenu and onHomePress look it up to tell
     * whether a section is already shown, for example one restored with the activity.
     */
    private static final String TAG_SECTION = "MDFragViewPagerCamus";
    private static final String TAG_LAUNCHER = "LauncherActivity";
    private static final String TAG_FIRST_TIME = "MDFirstTimeDialog";
    /**
     * Preferences file holding the FirstTime flag that onAdFinish reads and clears.
     */
    private static final String PREF_FIRST_TIME = "FirstTimePreferences";

    private DrawerLayout mDrawer;
    private TextView mTituloHeader;
    private SearchView mSearchView;
    private View mLoading;
    private View mPlayerBar;
    private NestedScrollView mPodcastPanel;
    /**
     * Null until loadMenu gets a 200 answer holding a list. handleIntent calls getFirst on it, and
     * it is only reached from showMenu after the list is found non-empty, or from onNewIntent once
     * the menu is set.
     */
    private LinkedList<MDCamusMenuItem> mMenu;
    /**
     * The section last opened, compared by reference with tab tags, so selecting the tab that
     * openSection itself selects does not open the section a second time.
     */
    private MDCamusMenuItem mSection;
    /**
     * Each entry is expected as "rgba(r,g,b,a)" for setCambiarColor; setArrayColors replaces the
     * whole list.
     */
    private ArrayList<String> mArrayColors = new ArrayList<>();
    private MDBDSearch mSearchBD;
    private MDFragCSearch mSearchFragment;
    /**
     * The listener given to the last openLoginIn call. The sign-in callback reuses it, and
     * onLogout reports to it; when it is null, a completed sign-in opens the profile.
     */
    private ADListenerGigyaLogin mLoginListener;
    /**
     * The sign-in screen (Piano ID); with its token the session starts and openLoginIn goes on.
     */
    private final ActivityResultLauncher<PianoIdClient.SignInContext> mSignIn = registerForActivityResult(new PianoIdAuthResultContract(), result -> {
        // Only a success result with a Piano manager present goes on; a cancelled or failed
        // sign-in leaves everything as it was. After signIn's callback, openLoginIn runs again
        // with the stored listener, so it takes the signed-in branch if sessionValida now holds.
        if (result instanceof PianoIdAuthSuccessResult && MDPianoManager.getInstance() != null) {
            MDPianoManager.getInstance().signIn(((PianoIdAuthSuccessResult) result).getToken().getAccessToken(), () -> openLoginIn("login", mLoginListener));
        }
    });
    /**
     * The edition chooser opened by the "7" intent; closeAlert dismisses it.
     */
    private MDFragDImpreso mDialogImpreso;

    private MDFragCPodcast mdFragCPodcast;
    private MDMessageHandler mMessageHandler;
    private MDCamusPodcast mEpisode;
    /** The podcast widget's last broadcast, sent again with the state after each play/pause. */
    private Intent mWidgetIntent;
    /**
     * Set by the "PlayValue" intent so that the next playEpisode plays instead of only preparing;
     * playEpisode clears it after one use.
     */
    private boolean mPlayOnMenu;
    /**
     * Whether the episode being prepared plays: a tap (or the widget's play) asks for it; the
     * episode that the podcast panel selects at start is only prepared.
     */
    private boolean mPlayWhenPrepared;
    /**
     * Both listeners are kept so that onDestroy can remove the same instances it added to
     * OneSignal.
     */
    private INotificationClickListener mClickListener;
    private INotificationLifecycleListener mForegroundListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screens restored with the activity answer to this one, as openSection and openScreen wire them,
        // and so does the author index; dialogs fed by the destroyed screens close.
        FragmentManager.FragmentLifecycleCallbacks rewire = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                if (f instanceof MDFrag) {
                    ((MDFrag) f).setADLoadingInterface(ADMainActivity.this);
                    ((MDFrag) f).setNoticiaSelectedInterface(ADMainActivity.this);
                    ((MDFrag) f).setListenerHome(ADMainActivity.this);
                } else if (f instanceof MDFragDSignAutor) {
                    ((MDFragDSignAutor) f).setNInterface(ADMainActivity.this);
                } else if (f instanceof MDFragDImpreso || f instanceof ModalBottomSheet || f instanceof MDFragDTopics) {
                    // Their lists and answers came from the destroyed screens: they close
                    ((DialogFragment) f).dismissAllowingStateLoss();
                }
            }
        };
        // Registered before super.onCreate because that call re-attaches the fragments saved with
        // the activity, and each one must get its listeners. The callbacks are removed right
        // after, so fragments attached later are wired by openSection and openScreen instead.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(rewire, true);
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(rewire);
        // The SDK keeps this activity as its context; onResume sets it again each time the
        // activity returns to the front.
        MDCamusSDK.setmContext(this);
        ComScore.logStart(this);
        FireBaseAnalyticsM.init(this);
        setContentView(R.layout.activity_admain);

        mToolbar = findViewById(R.id.admain_toolbar);
        mTabLayout = findViewById(R.id.admain_tabs);
        mTituloHeader = findViewById(R.id.admain_titulo);
        mDrawer = findViewById(R.id.admain_drawer);
        mLoading = findViewById(R.id.admain_loading);
        mPlayerBar = findViewById(R.id.admain_player);
        mPodcastPanel = findViewById(R.id.admain_podcast);
        mSearchView = findViewById(R.id.admain_search);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The platform's ok and cancel strings serve as the toggle's accessibility descriptions
        // for opening and closing the drawer; syncState draws the icon for the drawer's current
        // state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, android.R.string.ok, android.R.string.cancel);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();

        // The settings fragment is only used to fill and wire the drawer rows passed in; it is
        // never added to the fragment manager here.
        new MDFragUserSettings().getData(this, findViewById(R.id.admain_privacidad), findViewById(R.id.admain_newsletter),
                findViewById(R.id.admain_notificaciones), findViewById(R.id.admain_podcasts), findViewById(R.id.admain_juegos),
                findViewById(R.id.admain_envivo), findViewById(R.id.admain_version));
        findViewById(R.id.admain_login).setOnClickListener(v -> {
            mDrawer.closeDrawers();
            openLoginIn("login", null);
        });

        // The search history store, handed to each search screen that openSearch creates and
        // written by onQueryTextSubmit.
        mSearchBD = new MDBDSearch(this, "MDBDSearch", null, 1);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnSearchClickListener(v -> openSearch());
        // Returning false lets the SearchView still do its own closing after the search screen is
        // told.
        mSearchView.setOnCloseListener(() -> {
            if (mSearchFragment != null) {
                mSearchFragment.searchIsClose();
            }
            return false;
        });

        // Runs before loadMenu, because the menu's answer can reach handleIntent and then
        // displayPodcast, which uses mdFragCPodcast.
        initPodcast();
        findViewById(R.id.admain_retry).setOnClickListener(v -> loadMenu());
        mTabLayout.addOnTabSelectedListener(this);
        // Screens opened on top hide the toolbar; back at the section it shows again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0 && getSupportActionBar() != null) {
                getSupportActionBar().show();
                mTabLayout.setVisibility(View.VISIBLE);
            }
        });
        setOneSignalListeners();

        // Only on a fresh start: a recreated activity does not show the launcher again.
        if (savedInstanceState == null) {
            LauncherActivity launcher = new LauncherActivity();
            launcher.set_adFinish(this);
            launcher.show(getSupportFragmentManager(), TAG_LAUNCHER);
        }
        // Runs on every creation; showMenu then skips opening the first section when a restored
        // section pager is already present.
        loadMenu();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The newest intent is kept so that, if the menu is not loaded yet, showMenu later handles
        // it through getIntent.
        setIntent(intent);
        if (mMenu != null) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MDCamusSDK.setmContext(this);
        ComScore.onEnterForgroud();
    }

    @Override
    protected void onPause() {
        ComScore.onExitForeground();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the podcast panel, and only then falls to the
        // default, which pops a stacked screen or leaves the activity.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawers();
        } else if (mPodcastPanel.getVisibility() == View.VISIBLE) {
            mPodcastPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    //region Launcher and first run
    /**
     * The launcher went away: on the first run the welcome dialog follows.
     */
    @Override
    public void onAdFinish() {
        SharedPreferences preferences = getSharedPreferences(PREF_FIRST_TIME, Context.MODE_PRIVATE);
        // isFinishing keeps the dialog off an activity that is closing, and then the flag stays
        // true for the next run. The flag is written before show, so the dialog appears at most
        // once.
        if (preferences.getBoolean("FirstTime", true) && !isFinishing()) {
            preferences.edit().putBoolean("FirstTime", false).apply();
            new MDFirstTimeDialog().show(getSupportFragmentManager(), TAG_FIRST_TIME);
        }
    }

    /**
     * From API 33 the notification permission is asked at run time; the topic sheet follows.
     */
    public void revisarPermisosPushNotification() {
        // TIRAMISU is API 33. Request code 1 is the one onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        } else {
            ADCMRegistrationHandler.showRegisterMessage(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission, or an empty result from a cancelled request, shows nothing; the
        // topic sheet follows only a grant.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ADCMRegistrationHandler.showRegisterMessage(this);
        }
    }
    //endregion

    //region Menu and sections
    private void loadMenu() {
        // The answer is moved to the UI thread before any view is touched.
        MDCamusSDK.findMenu(response -> runOnUiThread(() -> {
            // Offline without a kept menu: the notice with its retry, as the boards show it
            findViewById(R.id.admain_offline).setVisibility(response.getCode() == 460 ? View.VISIBLE : View.GONE);
            // Any other code, or data that is not a LinkedList, leaves mMenu and the tabs as they
            // were. The cast assumes that the list holds menu items.
            if (response.getCode() == 200 && response.getData() instanceof LinkedList) {
                mMenu = (LinkedList<MDCamusMenuItem>) response.getData();
                showMenu();
            }
        }));
    }

    private void showMenu() {
        // Tabs are rebuilt on every load and added unselected (false), so building them fires no
        // onTabSelected. Each tab carries its item as the tag that onTabSelected and selectTab
        // compare by reference.
        mTabLayout.removeAllTabs();
        for (MDCamusMenuItem item : mMenu) {
            mTabLayout.addTab(mTabLayout.newTab().setText(item.getmTitle()).setTag(item), false);
        }
        if (!mMenu.isEmpty()) {
            findFriso(mMenu.getFirst());
            // A pending widget or notification intent wins. Otherwise the first section opens,
            // unless a section pager restored with the activity is already there.
            if (!handleIntent(getIntent()) && getSupportFragmentManager().findFragmentByTag(TAG_SECTION) == null) {
                onMenuItemSelected(mMenu.getFirst());
            }
        }
    }

    /**
     * Keeps the friso of the first section's board, if its board starts with one.
     */
    private void findFriso(MDCamusMenuItem home) {
        // When the first menu item has sub-items, the board of its first sub-item is used;
        // otherwise the item's own board is used.
        MDCamusMenuItem board = home.getmMenuItemsList() != null && !home.getmMenuItemsList().isEmpty() ? home.getmMenuItemsList().getFirst() : home;
        // The answer only sets a field, so it is not moved to the UI thread. Only a first module
        // with the frisos template counts; otherwise mdCamusModulefriso keeps its previous value,
        // null at first.
        MDCamusSDK.findBoardByMenuItem(board, response -> {
            if (response.getData() instanceof MDCamusBoard && ((MDCamusBoard) response.getData()).getmModules() != null
                    && !((MDCamusBoard) response.getData()).getmModules().isEmpty()) {
                Object first = ((MDCamusBoard) response.getData()).getmModules().get(0);
                if (first instanceof MDCamusModule && ((MDCamusModule) first).getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateFrisosTemplate) {
                    mdCamusModulefriso = (MDCamusModule) first;
                }
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selecting the tab of the section already shown does nothing; this is what stops
        // selectTab's tab.select() from reopening the section that openSection is placing.
        if (tab.getTag() instanceof MDCamusMenuItem && tab.getTag() != mSection) {
            onMenuItemSelected((MDCamusMenuItem) tab.getTag());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Tapping the current tab again acts as Home: the stacked screens are cleared down to the
        // section.
        onHomePress();
    }

    /**
     * Opens a menu item: sections get their pages, the other class types their own screen.
     */
    public void onMenuItemSelected(MDCamusMenuItem item) {
        // findMenuItemByName can hand over null when no item has that name; such a call does
        // nothing.
        if (item == null) {
            return;
        }
        MDCamusCatalogEnums.MDClassType type = item.getMdClassType();
        if (type == MDCamusCatalogEnums.MDClassType.MDContentSearch) {
            mSearchView.setIconified(false);
            openSearch();
        } else if (type == MDCamusCatalogEnums.MDClassType.MDContentGols) {
            openGoals(item);
        } else if (type == MDCamusCatalogEnums.MDClassType.MDContentAutor) {
            new MDFragDSignAutor(this).show(getSupportFragmentManager(), "Autor Sign");
        } else if (type == MDCamusCatalogEnums.MDClassType.MDContentIndicators) {
            openScreen(new MDFragWebViewBoard(item), false);
        } else if (item.getmTypeIcon() == MDCamusCatalogEnums.MDIconType.MDTypeIconSections && item.getmMenuItemsList() != null) {
            openScreen(new MDFragMenuSecciones(item), false);
        } else if (type == MDCamusCatalogEnums.MDClassType.MDContentLiveYoutube || type == MDCamusCatalogEnums.MDClassType.MDContentLiveBrightcove) {
            openTV();
        } else if (type == MDCamusCatalogEnums.MDClassType.MDContentExternal) {
            openWebSite(item.getmUrl());
        } else if (type == MDCamusCatalogEnums.MDClassType.MDContentRadio) {
            displayPodcast();
        } else {
            openSection(item, -1);
        }
    }

    /**
     * Shows the pages of a section in place of the current one, with nothing stacked on top.
     */
    private void openSection(MDCamusMenuItem item, int positionNotification) {
        // mSection is set before selectTab, so the onTabSelected fired by tab.select() sees this
        // item as current and returns.
        mSection = item;
        selectTab(item);
        MDFragViewPagerCamus section = new MDFragViewPagerCamus();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putString("identifier", item.getmIdentifier());
        // -1 means the section did not come from a notification, and then the key is left out of
        // the arguments.
        if (positionNotification > -1) {
            bundle.putInt("positionNotification", positionNotification);
        }
        section.setArguments(bundle);
        // The listeners are set directly on this new instance; a pager restored with the activity
        // gets them from the callbacks registered in onCreate.
        section.setADLoadingInterface(this);
        section.setNoticiaSelectedInterface(this);
        section.setListenerHome(this);
        // The subscription state is read once, when the pager is made.
        section.setmIsSuscribe(MDPianoManager.getInstance() != null && MDPianoManager.getInstance().isSuscribe());
        FragmentManager fm = getSupportFragmentManager();
        // The stacked screens are popped at once, before the replace, so the section is left alone
        // in admain_content, and back then leaves the activity.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commitAllowingStateLoss lets this run after the state is saved, for example from a late
        // menu answer, at the cost of that change not being kept. The section is not added to the
        // back stack.
        fm.beginTransaction().replace(R.id.admain_content, section, TAG_SECTION).commitAllowingStateLoss();
        mPodcastPanel.setVisibility(View.GONE);
    }

    private void selectTab(MDCamusMenuItem item) {
        // Tabs are matched by reference to the item. select() fires onTabSelected, which returns
        // early because mSection already holds the item.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null && tab.getTag() == item && !tab.isSelected()) {
                mSection = item;
                tab.select();
            }
        }
    }

    /**
     * A board opened from a link ("ver más", a dated board): its modules on top of the section.
     */
    private void openBoard(MDCamusMenuItem item, MDCamusBoard board) {
        MDFragCHeadlinesCamus headlines = new MDFragCHeadlinesCamus();
        Bundle bundle = new Bundle();
        // Either argument can be null: onWebViewUrlClick passes only a board, and onSelected
        // passes only an item. A missing one is left out of the bundle.
        if (item != null) {
            bundle.putParcelable("item", item);
            bundle.putString("identifier", item.getmIdentifier());
        }
        if (board != null) {
            bundle.putParcelable("board", board);
        }
        headlines.setArguments(bundle);
        openScreen(headlines, false);
    }

    /**
     * Puts a screen over the section; back returns to it.
     */
    private void openScreen(Fragment fragment, boolean hideBars) {
        // Only MDFrag screens get the three listeners here; they then report loading, selections
        // and Home back to this activity.
        if (fragment instanceof MDFrag) {
            ((MDFrag) fragment).setADLoadingInterface(this);
            ((MDFrag) fragment).setNoticiaSelectedInterface(this);
            ((MDFrag) fragment).setListenerHome(this);
        }
        // Only the tabs are hidden; the back-stack listener shows them again when the stack
        // empties.
        if (hideBars) {
            mTabLayout.setVisibility(View.GONE);
        }
        mPodcastPanel.setVisibility(View.GONE);
        mDrawer.closeDrawers();
        // Each screen is one back-stack entry that replaces the previous one. From section to news
        // to gallery, two backs return to the section.
        getSupportFragmentManager().beginTransaction().replace(R.id.admain_content, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Home: back to the section, with nothing on top.
     */
    @Override
    public void onHomePress() {
        // popBackStack is queued, not run at once. The first menu item opens only when no fragment
        // tagged TAG_SECTION is found at this point.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mPodcastPanel.setVisibility(View.GONE);
        Fragment section = getSupportFragmentManager().findFragmentByTag(TAG_SECTION);
        if (section == null && mMenu != null && !mMenu.isEmpty()) {
            onMenuItemSelected(mMenu.getFirst());
        }
    }

    @Override
    public void setTituloHeader(String titulo) {
        mTituloHeader.setText(titulo);
    }
    //endregion

    //region Navigation to screens
    /**
     * Opens the screen for what a view holder or a screen hands over.
     */
    @Override
    public void onSelected(Object noticia) {
        // Strings are tried in order: exactly "Impreso", then a game link, then a web link, and
        // anything else is run as a search. A string whose path ends in /ws/game/123 opens match
        // "123".
        if (noticia instanceof MDCamusPodcast) {
            playEpisode((MDCamusPodcast) noticia);
        } else if (noticia instanceof MDCamusMenuItem) {
            MDCamusMenuItem item = (MDCamusMenuItem) noticia;
            // A news item without sub-items opens its board over the current section. A news item
            // with sub-items goes on to onMenuItemSelected.
            if (item.getMdClassType() == MDCamusCatalogEnums.MDClassType.MDContentNews && (item.getmMenuItemsList() == null || item.getmMenuItemsList().isEmpty())) {
                openBoard(item, null);
            } else if (item.getMdClassType() == MDCamusCatalogEnums.MDClassType.MDContentAutor) {
                openAuthor(item);
            } else {
                onMenuItemSelected(item);
            }
        } else if (noticia instanceof MDCamusModule) {
            openModule((MDCamusModule) noticia);
        } else if (noticia instanceof MDCamusContent) {
            openContent((MDCamusContent) noticia);
        } else if (noticia instanceof ADEPaper) {
            // The print edition's PDF opens over the section with the tabs hidden.
            MDPDFRender render = new MDPDFRender();
            Bundle bundle = new Bundle();
            bundle.putParcelable("ePaper", (ADEPaper) noticia);
            render.setArguments(bundle);
            openScreen(render, true);
        } else if ("Impreso".equals(noticia)) {
            onMenuItemSelected(MDCamusSDK.findMenuItemByName("Impreso"));
        } else if (noticia instanceof String && ((String) noticia).contains("/ws/game/")) {
            openMatch(Uri.parse((String) noticia).getLastPathSegment());
        } else if (noticia instanceof String && ((String) noticia).startsWith("http")) {
            onWebViewUrlClick((String) noticia, null);
        } else if (noticia instanceof String) {
            // A recent search
            mSearchView.setIconified(false);
            mSearchView.setQuery((String) noticia, true);
        }
    }

    private void openModule(MDCamusModule module) {
        // A module with a content id above 0 loads that content, unless its slug is a web link.
        // Otherwise a media linked to YouTube, or with a file type whose name starts
        // "MDMediaVideoMediastream", plays in the video dialog. Anything else opens in the web
        // view. A module with id 0 is never loaded by id.
        String slug = module.getmContentModule() != null ? module.getmContentModule().getmSlug() : null;
        if (module.getmidContent() > 0 && (slug == null || !slug.startsWith("http"))) {
            findContent(module.getmidContent());
        } else if (module.getmMedia() != null && ((module.getmLinkSeeMore() != null && module.getmLinkSeeMore().contains("youtube"))
                || String.valueOf(module.getmMedia().getmFileType()).startsWith("MDMediaVideoMediastream"))) {
            onMultimediaYouTubeClick(module.getmMedia());
        } else {
            MDFragDetalleWebView webView = new MDFragDetalleWebView();
            Bundle bundle = new Bundle();
            bundle.putParcelable("objeto", module);
            webView.setArguments(bundle);
            openScreen(webView, true);
        }
    }

    /**
     * The id arrives as a JSON value from links or as a string from intents and notifications. The
     * loader is shown until the answer arrives; an answer without a content only hides it.
     */
    private void findContent(Object id) {
        showLoadingDialog(true);
        MDCamusSDK.findContentById(id, response -> runOnUiThread(() -> {
            showLoadingDialog(false);
            if (response.getData() instanceof MDCamusContent) {
                openContent((MDCamusContent) response.getData());
            }
        }));
    }

    /**
     * The detail screen for the content's type: stories, gallery, opinion, minute by minute or
     * news.
     */
    private void openContent(MDCamusContent content) {
        // Set before the type is checked, so a minute-by-minute content also records its id.
        info = String.valueOf(content.getmIdentifier());
        MDCamusCatalogEnums.MDContentType type = content.getmType();
        MDFrag detail;
        if (type == MDCamusCatalogEnums.MDContentType.MDContentStories) {
            detail = new MDStoriesViewPager();
        } else if (type == MDCamusCatalogEnums.MDContentType.MDContentPhotogallery) {
            detail = new MDFragGallery();
        } else if (type == MDCamusCatalogEnums.MDContentType.MDContentOpinion) {
            detail = new MDFragDetalleNoticiaFirma();
        } else if (type == MDCamusCatalogEnums.MDContentType.MDContentMinuteToMinute) {
            // The match screen takes only the match id, so no detail arguments are built.
            openMatch(content.getmIdMatch());
            return;
        } else {
            detail = new MDFragDetalleNoticiaMitevia();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("objeto", content);
        bundle.putString("identifier", String.valueOf(content.getmIdentifier()));
        // The first media is the detail's main image, and the whole list goes with it; a content
        // without media gets neither key.
        if (content.getmMedias() != null && !content.getmMedias().isEmpty()) {
            bundle.putParcelable("image", content.getmMedias().get(0));
            bundle.putParcelableArrayList("ADMediaNoticia", content.getmMedias());
        }
        detail.setArguments(bundle);
        openScreen(detail, true);
    }

    private void openMatch(String idMatch) {
        MDFragMatchMAM match = new MDFragMatchMAM();
        match.setIdMatch(idMatch);
        openScreen(match, true);
    }

    /**
     * A link inside a screen: a JSON {id, pubInt} names a content; a URL is asked to the SDK,
     * which answers with a content or a board.
     */
    @Override
    public void onWebViewUrlClick(String url, Object obj) {
        // A JSON object with an id wins over the URL. Only the URL's host and the full URL go to
        // the SDK.
        if (obj instanceof JSONObject && ((JSONObject) obj).has("id")) {
            findContent(((JSONObject) obj).opt("id"));
        } else if (url != null) {
            showLoadingDialog(true);
            MDCamusSDK.findResponseByWebviewURL(Uri.parse(url).getHost(), url, response -> runOnUiThread(() -> {
                showLoadingDialog(false);
                if (response.getData() instanceof MDCamusContent) {
                    openContent((MDCamusContent) response.getData());
                } else if (response.getData() instanceof MDCamusBoard) {
                    openBoard(null, (MDCamusBoard) response.getData());
                } else {
                    // Any other answer, an error included, hands the URL to openWebSite, which
                    // opens it in another app.
                    openWebSite(url);
                }
            }));
        }
    }

    /**
     * Plays a video in the dialog; its related strip lists the other videos of the menu's videos
     * board (which holds the articles' videos), and a tap there plays one.
     */
    @Override
    public void onMultimediaYouTubeClick(MDCamusMedia media) {
        MDCamusMenuItem videos = null;
        // Only second-level items are searched, and because each match overwrites videos, the last
        // videos item in menu order is the one used.
        for (MDCamusMenuItem section : mMenu != null ? mMenu : new LinkedList<MDCamusMenuItem>()) {
            for (MDCamusMenuItem item : section.getmMenuItemsList() != null ? section.getmMenuItemsList() : new ArrayList<MDCamusMenuItem>()) {
                videos = item.getMdClassType() == MDCamusCatalogEnums.MDClassType.MDContentVideos ? item : videos;
            }
        }
        // Without a videos item, the dialog opens at once with no related videos and no request is
        // made.
        if (videos == null) {
            showVideo(media, new ArrayList<>());
            return;
        }
        MDCamusSDK.findBoardByMenuItem(videos, response -> runOnUiThread(() -> {
            ArrayList<MDCamusModule> related = new ArrayList<>();
            for (Object module : response.getData() instanceof MDCamusBoard && ((MDCamusBoard) response.getData()).getmModules() != null
                    ? ((MDCamusBoard) response.getData()).getmModules() : new ArrayList<>()) {
                // Modules whose media has the same identifier as the one played are left out, so
                // the playing video is not listed as related to itself.
                if (module instanceof MDCamusModule && ((MDCamusModule) module).getmMedia() != null
                        && !((MDCamusModule) module).getmMedia().getmIdentifier().equals(media.getmIdentifier())) {
                    related.add((MDCamusModule) module);
                }
            }
            // show commits a transaction, which throws once the state is saved; an answer that
            // arrives after that shows no dialog.
            if (!getSupportFragmentManager().isStateSaved()) {
                showVideo(media, related);
            }
        }));
    }

    private void showVideo(MDCamusMedia media, ArrayList<MDCamusModule> related) {
        MDDialogFragYouTube dialog = new MDDialogFragYouTube();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ADMediaNoticia", media);
        bundle.putParcelableArrayList("VideosRelacionados", related);
        dialog.setArguments(bundle);
        dialog.setInterface(this);
        // Pushed before it is shown, so the newest dialog is always on top of the stack.
        _pilavideos.push(dialog);
        dialog.show(getSupportFragmentManager(), "MDDialogFragYouTube");
    }

    /**
     * Goals: the dialog shows the first module of the item's board.
     */
    private void openGoals(MDCamusMenuItem item) {
        // Goals open only when the board's first module is an MDCamusModule; any other answer
        // opens nothing.
        MDCamusSDK.findBoardByMenuItem(item, response -> runOnUiThread(() -> {
            if (response.getData() instanceof MDCamusBoard && ((MDCamusBoard) response.getData()).getmModules() != null
                    && !((MDCamusBoard) response.getData()).getmModules().isEmpty()
                    && ((MDCamusBoard) response.getData()).getmModules().get(0) instanceof MDCamusModule) {
                MDGolesDialogFrag goles = new MDGolesDialogFrag();
                goles.getData((MDCamusModule) ((MDCamusBoard) response.getData()).getmModules().get(0));
                openScreen(goles, true);
            }
        }));
    }

    private void openAuthor(MDCamusMenuItem item) {
        openScreen(new AuthorPage(item), false);
    }

    /**
     * An author's page: its list, loader and notices are the board's views, handed to setData.
     */
    public static class AuthorPage extends MDFragCAuthor {

        /** Made by the framework after the app was stopped: the item comes back with the arguments. */
        public AuthorPage() {
            // The arguments must hold a "menuItem" parcelable, because onCreateView takes the
            // author list's URL from it.
            this(new MDCamusMenuItem());
        }

        public AuthorPage(MDCamusMenuItem item) {
            super(item);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_listado_noticias, container, false);
            View loading = root.findViewById(R.id.imgAnimacionLoading);
            // The background is set before it is cast; the cast needs animacionprogress_tableta to
            // be an animation drawable.
            loading.setBackgroundResource(R.drawable.animacionprogress_tableta);
            setData(root.findViewById(R.id.recyclerViewNoticias), root.findViewById(R.id.frameLoading), (AnimationDrawable) loading.getBackground(),
                    root.findViewById(R.id.containerStatusInternet), root.findViewById(R.id.txtnoInfo), requireArguments().<MDCamusMenuItem>getParcelable("menuItem").getmUrl());
            return root;
        }
    }
    //endregion

    //region Settings menu
    @Override
    public void retargetlyShortcut(String tag) {
        Map<String, String> event = new HashMap<>();
        event.put("menu.shortcut", tag);
        // Sends one custom event whose only key is "menu.shortcut", with the tag as its value.
        RetargetlyUtils.callCustomEvent(event);
    }

    @Override
    public void openNewsletters() {
        openScreen(new MDFragNewsletter(), true);
    }

    @Override
    public void openNotificationMenu() {
        openScreen(new MDFragNotificationSettings(), true);
    }

    @Override
    public void openJuegos() {
        openScreen(new MDFragWebviewJuego(), true);
    }

    /**
     * The live channel: the video dialog without a media looks the stream up itself.
     */
    @Override
    public void openTV() {
        MDDialogFragYouTube dialog = new MDDialogFragYouTube();
        Bundle bundle = new Bundle();
        // Besides the empty media, the TVSection argument is what marks the dialog as the live
        // channel. Unlike showVideo, no interface is set on this dialog.
        bundle.putString("TVSection", "mdAppTV");
        bundle.putParcelable("ADMediaNoticia", new MDCamusMedia());
        dialog.setArguments(bundle);
        _pilavideos.push(dialog);
        dialog.show(getSupportFragmentManager(), "MDDialogFragYouTube");
    }

    @Override
    public void openWebSite(String url) {
        // A null or empty URL does nothing; when no app handles the URL, the error is logged and
        // nothing opens.
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e("openWebSite", e.toString());
        }
    }

    @Override
    public void displayPodcast() {
        mDrawer.closeDrawers();
        mPodcastPanel.setVisibility(View.VISIBLE);
        // handleIntent also calls this to open the panel from the notification and the widget.
        mdFragCPodcast.showPodcastView();
    }
    //endregion

    //region Account
    /**
     * With a Piano session the listener is told at once, or the profile opens; without one the
     * sign-in screen opens ("login" or "register") and that follows once it hands back a session.
     */
    public void openLoginIn(String type, ADListenerGigyaLogin listener) {
        // Stored before branching, so the sign-in result can call openLoginIn again with the same
        // listener.
        mLoginListener = listener;
        mDrawer.closeDrawers();
        MDPianoManager manager = MDPianoManager.getInstance();
        if (manager != null && manager.sessionValida()) {
            if (listener != null) {
                listener.onLoginSuceess();
            } else {
                MDFragProfile profile = new MDFragProfile();
                profile.getUpdateNav(this);
                openScreen(profile, true);
            }
        } else {
            // "register" picks the registration widget; any other value, "login" included, picks
            // the login widget.
            mSignIn.launch(PianoId.signIn().widget("register".equals(type) ? PianoId.WIDGET_REGISTER : PianoId.WIDGET_LOGIN));
        }
    }

    public void onLogout() {
        // Pops one screen off the stack, then reports the logout to the listener from the last
        // openLoginIn; when it is null, nothing is reported.
        getSupportFragmentManager().popBackStack();
        if (mLoginListener != null) {
            mLoginListener.onLogout();
        }
    }

    @Override
    public void showLoadingDialog(boolean show) {
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public ArrayList<String> getArrayColors() {
        return mArrayColors;
    }

    public void setArrayColors(ArrayList<String> arrayColors) {
        mArrayColors = arrayColors;
    }

    /**
     * Paints the toolbar with the colour at that index, written "rgba(r,g,b,a)".
     */
    public void setCambiarColor(int index) {
        // An index outside the list, which covers every index when the list is empty, leaves the
        // toolbar as it is.
        if (index < 0 || index >= mArrayColors.size()) {
            return;
        }
        // Letters, spaces and brackets are stripped before splitting. "rgba(255, 0, 0, 0.5)"
        // becomes 255,0,0,0.5, so alpha is round(0.5 × 255) = 128 and the colour is argb(128, 255,
        // 0, 0). "rgb(1,2,3)" has three parts and gets alpha 255.
        String[] rgba = mArrayColors.get(index).replaceAll("[^0-9.,]", "").split(",");
        if (rgba.length >= 3) {
            int alpha = rgba.length > 3 ? Math.round(Float.parseFloat(rgba[3]) * 255) : 255;
            mToolbar.setBackgroundColor(Color.argb(alpha, Integer.parseInt(rgba[0]), Integer.parseInt(rgba[1]), Integer.parseInt(rgba[2])));
        }
    }
    //endregion

    //region Search
    private void openSearch() {
        // While a search screen is added it is reused, and its query runs there; a new one is made
        // only after it is gone.
        if (mSearchFragment != null && mSearchFragment.isAdded()) {
            return;
        }
        mSearchFragment = new MDFragCSearch();
        mSearchFragment.setmSearchBD(mSearchBD);
        openScreen(mSearchFragment, false);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        openSearch();
        // Pending transactions run first, so the search screen is attached before performSearch.
        // The query then goes into the history, and clearing focus hides the keyboard.
        getSupportFragmentManager().executePendingTransactions();
        mSearchBD.instertData(query);
        mSearchFragment.performSearch(query);
        mSearchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Nothing is searched while typing; false leaves text changes to the SearchView's default
        // handling.
        return false;
    }
    //endregion

    //region Push notifications
    private void setOneSignalListeners() {
        // A tap on a notification opens its story on the UI thread. Notifications without
        // additional data are ignored here.
        mClickListener = event -> {
            JSONObject data = event.getNotification().getAdditionalData();
            if (data != null) {
                runOnUiThread(() -> ponerNotificaciones(data));
            }
        };
        OneSignal.getNotifications().addClickListener(mClickListener);
        mForegroundListener = event -> {
            JSONObject data = event.getNotification().getAdditionalData();
            if (data != null) {
                // For notifications that carry data, preventDefault stops OneSignal from showing
                // its own banner while the app is in front, and the app's message shows instead.
                // Those without data keep the default display.
                event.preventDefault();
                OneSignalExtension.showNotificationMessage(event.getNotification().getBody(), data.optString("contentId"),
                        data.optString("messageId"), data.optString("cessContent"));
            }
        };
        OneSignal.getNotifications().addForegroundLifecycleListener(mForegroundListener);
    }

    /**
     * Sends the chosen topics as OneSignal tags.
     */
    public void setOnesignal(HashMap<String, String> topics) {
        // Each map entry becomes one tag, the key as its name and the string as its value.
        OneSignal.getUser().addTags(topics);
    }

    /**
     * Opens the pushed story: a match's minute by minute, or the content.
     */
    public void ponerNotificaciones(JSONObject notification) {
        String cess = notification.optString("cessContent", "");
        // A cessContent set to JSON null reads back from optString as the text "null", so it is
        // skipped like an empty one. A match id wins over contentId.
        if (!cess.isEmpty() && !cess.equals("null")) {
            openMatch(cess);
        } else if (!notification.optString("contentId", "").isEmpty()) {
            findContent(notification.optString("contentId"));
        }
    }
    //endregion

    //region Intents from widgets and the podcast notification
    /**
     * Widget "1".."5": a most-viewed story (extra id); "6": the chosen print edition (extra url);
     * "7": choose the edition; podcast notification and widget: the podcast panel.
     */
    private boolean handleIntent(Intent intent) {
        // An intent without an action returns false, so showMenu opens the first section as usual.
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return false;
        }
        switch (action) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
                // The first section replaces whatever is shown, and the content then opens on top
                // of it once its lookup answers.
                onMenuItemSelected(mMenu.getFirst());
                findContent(intent.getStringExtra("id"));
                break;
            case "6":
                // The action "6" itself is stored under "impresow", next to the chosen edition's
                // URL.
                getSharedPreferences("PreferenciasImpreso", Context.MODE_PRIVATE).edit()
                        .putString("impresow", action).putString("url", intent.getStringExtra("url")).apply();
                openImpreso();
                break;
            case "7":
                openImpreso();
                MDCamusMenuItem impreso = MDCamusSDK.findMenuItemByName("Impreso");
                if (impreso != null && impreso.getmMenuItemsList() != null) {
                    mDialogImpreso = new MDFragDImpreso(impreso.getmMenuItemsList(), this);
                    mDialogImpreso.show(getSupportFragmentManager(), "MDFragDImpreso");
                }
                break;
            case "OpenPodcast":
            case "OpenPodcastView":
                onMenuItemSelected(mMenu.getFirst());
                displayPodcast();
                break;
            case "PlayValue":
                onMenuItemSelected(mMenu.getFirst());
                mPlayOnMenu = true;
                displayPodcast();
                break;
            default:
                return false;
        }
        // The action is cleared so a later showMenu, such as one after the retry button reloads
        // the menu, does not handle the same intent again.
        intent.setAction(null);
        return true;
    }

    private void openImpreso() {
        MDCamusMenuItem impreso = MDCamusSDK.findMenuItemByName("Impreso");
        // Without an "Impreso" item the first section opens instead.
        onMenuItemSelected(impreso != null ? impreso : mMenu.getFirst());
    }

    /**
     * The edition chosen for the print widget, which then reloads.
     */
    @Override
    public void impresoWidgetSelection(String url, String title) {
        getSharedPreferences("PreferenciasImpreso", Context.MODE_PRIVATE).edit()
                .putString("url", url).putString("estado", title).apply();
        // The broadcast is sent to the print widget's own class, so only that widget gets the
        // RELOAD action.
        sendBroadcast(new Intent(this, ADWidImpreso.class).setAction("RELOAD"));
    }

    @Override
    public void closeAlert() {
        if (mDialogImpreso != null) {
            mDialogImpreso.dismissAllowingStateLoss();
        }
    }
    //endregion

    //region Podcast
    private void initPodcast() {
        ConstraintLayout track = findViewById(R.id.admain_pod_track);
        // 17 equal steps, each placed by its bias
        for (int i = 0; i < 17; i++) {
            View step = new View(this);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT);
            params.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            // Every step is 1/17 of the track wide, and a bias of i/16 spreads the steps from edge
            // to edge: step 0 sits at the left, step 8 at bias 0.5 in the middle, and step 16 at
            // the right.
            params.matchConstraintPercentWidth = 1f / 17;
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.horizontalBias = i / 16f;
            step.setBackgroundResource(R.color.gris_podcast_audio);
            track.addView(step, params);
        }
        mdFragCPodcast = new MDFragCPodcast();
        mdFragCPodcast.setNoticiaSelectedInterface(this);
        mdFragCPodcast.setWidgetPodcast(this);
        mdFragCPodcast.setmOnChangePodCast(this, -1, null);
        mdFragCPodcast.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mdFragCPodcast.setOnPreparedListener(player -> {
            // Preparing alone never plays. When playing was asked for, the notification service
            // starts with play true and next false.
            if (mPlayWhenPrepared) {
                mdFragCPodcast.start();
                serviceIntentPodcast(mEpisode, true, false);
                // the widget gets the state now that the player runs
                mdFragCPodcast.changePodcastPlayer(mEpisode.getmTitle(), true);
            }
        });
        // When an episode ends, the next one is played.
        mdFragCPodcast.setOnCompletionListener(player -> mdFragCPodcast.playNext());
        // Receives the messages that the notification service and the widget send back through the
        // Messenger passed in their intents.
        mMessageHandler = new MDMessageHandler(this, this);
        mMessageHandler.setMdFragmentCollectionPodcast(mdFragCPodcast);
        mdFragCPodcast.init(findViewById(R.id.admain_pod_play), (RecyclerView) findViewById(R.id.admain_pod_list),
                findViewById(R.id.admain_pod_desc), findViewById(R.id.admain_pod_img_grande), findViewById(R.id.admain_pod_img),
                findViewById(R.id.admain_pod_titulo), findViewById(R.id.admain_pod_more), findViewById(R.id.admain_top_play),
                findViewById(R.id.admain_top_img), findViewById(R.id.admain_top_autor), findViewById(R.id.admain_top_titulo),
                findViewById(R.id.admain_pod_not_found), (RecyclerView) findViewById(R.id.admain_pod_programs),
                findViewById(R.id.admain_pod_img_more), mPodcastPanel, track);
    }

    /**
     * Plays an episode: the player loads its audio; the panel and the mini player show it. The
     * first selection, made by the panel at start, only loads it.
     */
    private void playEpisode(MDCamusPodcast episode) {
        if (episode.getmEnclouser() == null || episode.getmEnclouser().getmUrl() == null) {
            return;
        }
        // The first episode the panel selects at start finds mEpisode null and mPlayOnMenu false,
        // so it is only prepared; every later selection plays. After a "PlayValue" intent, even
        // the first one plays.
        mPlayWhenPrepared = mEpisode != null || mPlayOnMenu;
        // The episode shown before is compared by reference and marked not playing before the
        // switch; choosing the same episode again keeps its mark.
        if (mEpisode != null && mEpisode != episode) {
            mdFragCPodcast.changePodcastPlayer(mEpisode.getmTitle(), false);
        }
        mEpisode = episode;
        mdFragCPodcast.getmOnChangePodCastEpisode(episode);
        mdFragCPodcast.changePodcastPlayer(episode.getmTitle(), true);
        // The episode's own flag records whether it is meant to play.
        episode.setPlay(mPlayWhenPrepared);
        mPlayerBar.setVisibility(View.VISIBLE);
        try {
            // The player is reset, given the new URL and prepared in the background; the prepared
            // listener from initPodcast then decides whether it starts. On an error the mini
            // player stays visible, and the error is only logged.
            mdFragCPodcast.reset();
            mdFragCPodcast.setDataSource(episode.getmEnclouser().getmUrl());
            mdFragCPodcast.prepareAsync();
        } catch (Exception e) {
            Log.e("Podcast", e.toString());
        }
        // The flag from the widget's play intent is used for one episode only.
        if (mPlayOnMenu) {
            mPlayOnMenu = false;
        }
    }

    /**
     * true pauses (the play icon shows), false plays, as the panel, the article's audio and the
     * notification's messages use it.
     */
    @Override
    public void podcastReproduce(boolean paused) {
        // Without a loaded episode, play and pause requests are ignored.
        if (mEpisode == null) {
            return;
        }
        try {
            // The player is touched only when its state differs from the one asked for, so
            // repeating the same request changes nothing.
            if (!paused && !mdFragCPodcast.isPlaying()) {
                mdFragCPodcast.start();
            } else if (paused && mdFragCPodcast.isPlaying()) {
                mdFragCPodcast.pause();
            }
        } catch (IllegalStateException e) {
            Log.e("Podcast", e.toString());
        }
        // The same stored intent is sent again with its state and position extras overwritten,
        // keeping the widget's title and media.
        if (mWidgetIntent != null) {
            sendBroadcast(mWidgetIntent.putExtra("state", mdFragCPodcast.isPlaying()).putExtra("playerTime", mdFragCPodcast.getCurrentPosition()));
        }
    }

    /**
     * Starts the notification service with the episode; its buttons answer through the
     * MDMessageHandler.
     */
    @Override
    public void serviceIntentPodcast(MDCamusPodcast podcast, Boolean play, Boolean next) {
        if (podcast == null) {
            return;
        }
        Intent intent = new Intent(this, ForegroundService.class);
        // Null counts as false. The prepared listener passes (true, false), which gives
        // Action_Play with reproduciendo true; a toggle passing (false, true) gives Action_Pause
        // with reproduciendo true, and (true, true) gives false.
        intent.setAction(Boolean.TRUE.equals(next) ? ForegroundService.Action_Pause : ForegroundService.Action_Play);
        intent.putExtra("messenger", new Messenger(mMessageHandler));
        intent.putExtra("title", podcast.getmTitle());
        intent.putExtra("abstract", podcast.getmAbstract());
        // Play shows the state given; a play/pause toggle tells the state before it (the panel
        // hands the new one), which the service answers with pause (0) or play (1).
        intent.putExtra("reproduciendo", Boolean.TRUE.equals(play) != Boolean.TRUE.equals(next));
        startService(intent);
    }

    public void stopPlayerNotification() {
        try {
            // A stop that the player rejects is logged, and the rest still runs: the panel shows
            // the episode as not playing, the mini player hides, and the widget is told to stop.
            mdFragCPodcast.stop();
        } catch (IllegalStateException e) {
            Log.e("Podcast", e.toString());
        }
        if (mEpisode != null) {
            mdFragCPodcast.changePodcastPlayer(mEpisode.getmTitle(), false);
        }
        mPlayerBar.setVisibility(View.GONE);
        sendBroadcast(new Intent(this, ADWidgetReproductor.class).setAction("android.appwidget.action.PODCAST_STOP"));
    }

    public void rewindPlayerNotification() {
        mdFragCPodcast.playback();
    }

    public void forwarPlayerNotification() {
        mdFragCPodcast.playNext();
    }

    /**
     * The playing episode for the podcast widget.
     */
    @Override
    public void sendIntent(String title, String program, String mediaLink, String summary) {
        Intent intent = new Intent(this, ADWidgetReproductor.class);
        intent.setAction("android.appwidget.action.PODCAST_PLAY");
        intent.putExtra("title", title);
        intent.putExtra("media", mediaLink);
        intent.putExtra("abstract", summary);
        intent.putExtra("state", mdFragCPodcast.isPlaying());
        intent.putExtra("playerTime", mdFragCPodcast.getCurrentPosition());
        intent.putExtra("messenger", new Messenger(mMessageHandler));
        // Kept so podcastReproduce can send the widget the state after each play or pause.
        mWidgetIntent = intent;
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        // The OneSignal listeners are removed and the player released before super.onDestroy.
        OneSignal.getNotifications().removeClickListener(mClickListener);
        OneSignal.getNotifications().removeForegroundLifecycleListener(mForegroundListener);
        mdFragCPodcast.release();
        super.onDestroy();
    }
    //endregion
}
