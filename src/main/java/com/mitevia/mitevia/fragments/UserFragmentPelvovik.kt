/*
 * A profile screen that loads one user by slug through the view model, then fills in the name,
 * description, point, debate and vote counts and the avatar, and embeds a paginated list of that
 * user's messages as a child fragment. onViewCreated has to run findViews before setTabsText and
 * setStyles, because both dereference tabLayout and argumentsTab with !!. Each emission of the
 * user LiveData recomputes the header, rebuilds the message list and rewires the edit-profile
 * click. reloadUserInfo refetches with cache, writes the result into auth.currentUser, refreshes
 * the header and the existing list, and forwards the refresh to listenerMitevia.
 */
package com.mitevia.mitevia.fragments

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.pelvovik.pelvovik_sdk.models.FilterOption
import com.pelvovik.pelvovik_sdk.models.SortOption
import com.pelvovik.pelvovik_sdk.utils.Route
import com.pelvovik.pelvovik_sdk.utils.Settings
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.UserMessagesListAdapterPelvovik
import com.mitevia.mitevia.models.mileniologorawidgets.ArgumentPelvovik
import com.mitevia.mitevia.utilities.AuthMiteviaPelvovik
import com.mitevia.mitevia.utilities.RouterMitevia
import com.mitevia.mitevia.utilities.UserPelvovikMitevia
import com.mitevia.mitevia.utilities.UserShowViewModelMitevia

/**
 * Also serves as a RouteListener; only reloadUserInfo does any work, and the other three callbacks
 * are empty.
 */
class UserFragmentPelvovik() : Fragment(R.layout.fragment_user_pelvovik), RouterMitevia.RouteListener {
    private val settings = Settings.getInstance()

    private val userViewModel = UserShowViewModelMitevia()

    private var userArgumentsContainer: RelativeLayout? = null

    private var userFullNameView: TextView? = null

    private var userDescription: TextView? = null

    private var userPoint: TextView? = null

    private var userImageView: ImageView? = null
    private var editProfile: TextView? = null

    private var userDebatesCountText: TextView? = null
    private var logoutButton: Button? = null

    private var userVotesCountText: TextView? = null

    private var userMessagesFragment: PaginatedListFragmentPelvovik? = null

    private var tabLayout: TabLayout? = null
    private var argumentsTab: TabLayout.Tab? = null

    private val auth = AuthMiteviaPelvovik.getInstance()

    /**
     * Only the secondary constructor sets this; while it is null, onViewCreated and reloadUserInfo
     * load nothing.
     */
    private var userSlug: String? = null

    var listenerMitevia: RouterMitevia.RouteListener? = null

    /**
     * Becomes true only when the loaded user's id equals the signed-in user's id.
     */
    private var canChange: Boolean = false

    constructor(userSlug: String?, pelvovikListener: RouterMitevia.RouteListener?) : this() {
        this.userSlug = userSlug
        listenerMitevia = pelvovikListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)
            userFullNameView = view.findViewById(R.id.user_full_name)
            userPoint = view.findViewById(R.id.user_point)

            userImageView = view.findViewById(R.id.user_image)

            findViews(view)
            setTabsText()
            setStyles()

            // Starts visible to match tab 0, which is the tab that shows the arguments list.
            userArgumentsContainer!!.isVisible = true
            val loader = view.findViewById<ProgressBar>(R.id.loader)
            loader.isInvisible = true

            userSlug?.let { _userSlug ->
                val userDataLiveData: LiveData<UserPelvovikMitevia?> =
                    userViewModel.getUser(_userSlug, false)
                // Observing with viewLifecycleOwner stops updates once the view is destroyed, and
                // every emission reruns this whole block.
                userDataLiveData.observe(viewLifecycleOwner) { userData ->
                    try {
                        // Both branches hide the logout button; only the edit link's visibility
                        // and canChange differ. An exception here is swallowed, so the rest of the
                        // profile still fills in.
                        if (auth.currentUser.id == userData?.id) {
                            logoutButton!!.visibility = View.GONE
                            editProfile!!.visibility = View.VISIBLE
                            canChange = true
                        } else {
                            logoutButton!!.visibility = View.GONE
                            editProfile!!.visibility = View.GONE
                            canChange = false
                        }

                    } catch (e: Exception) {
                        println("error")
                    }
                    userFullNameView?.text = userData?.fullName
                    // The literal text "null" is shown as empty, the same as a real null.
                    userDescription?.text =
                        if (userData?.description != null && userData?.description != "null") userData?.description else ""

                    val resources = requireContext().resources
                    // getQuantityString picks the plural form from the count and also formats that
                    // count into it, so 1 point and 5 points use different strings; null points
                    // yields null text.
                    val userPointText =
                        userData?.points?.let { resources.getQuantityString(R.plurals.user_points, it, it) }

                    userPoint?.text = userPointText

                    val userDebatesCount =
                        userData?.argumentsCount?.let {
                            resources.getQuantityString(
                                R.plurals.user_debates_count_text,
                                it,
                                it
                            )
                        }
                    // A missing count becomes an empty string here, while the votes line below
                    // assigns null directly.
                    userDebatesCountText!!.setText(userDebatesCount ?: "")

                    val userVotesCount =
                        userData?.upvotes?.let { resources.getQuantityString(
                            R.plurals.user_votes_count_text,
                            it,
                            it
                        ) }
                    userVotesCountText!!.text = userVotesCount

                    loader.isVisible = false
                    Glide.with(userImageView!!.context).load(userData?.imageUrl?.let { Uri.parse(it) })
                        .into(userImageView!!)



                    val userMessagesListAdapter =
                        UserMessagesListAdapterPelvovik(listenerMitevia)
                    // The leading "-" or "+" on a field name sets the ordering direction; the
                    // list's initial sortKey "-created_at" matches the first option.
                    val sortByOptions: ArrayList<SortOption> = arrayListOf()
                    sortByOptions.add(
                        SortOption(
                            resources.getString(R.string.list_recent),
                            "-created_at",
                            null
                        )
                    )

                    sortByOptions.add(SortOption(resources.getString(R.string.list_tendance), "-score", null))
                    sortByOptions.add(SortOption(resources.getString(R.string.list_ancien), "+created_at", null))


                    val filterOptions: ArrayList<FilterOption> = arrayListOf()

                    filterOptions.add(FilterOption("R\u00e9ponses", "is_reply", "true", null))


                    // The anonymous HashMap's init block adds the fixed query parameter
                    // group_type=Group to the list's requests.
                    val configArgumentFilters: HashMap<String, String> = object : HashMap<String, String>() {
                        init {
                            put("group_type", "Group")
                        }
                    }


                    // For a slug such as "jdoe", the endpoint becomes "users/jdoe/messages".
                    userMessagesFragment =
                        PaginatedListFragmentPelvovik(
                            endpointPathSDK = "users/" + userData?.slug + "/messages",
                            clientType = "CLIENT",
                            listAdapter = userMessagesListAdapter,
                            extraQueryParams = configArgumentFilters,
                            sortByOptions = sortByOptions,
                            filterOptions = null,
                            sortKey = "-created_at",
                        )


                    // replace, not add, so a later emission swaps out the previous list instead of
                    // stacking another one in the container.
                    childFragmentManager.beginTransaction()
                        .replace(R.id.user_arguments_list, userMessagesFragment!!).commit()

                    // The edit handler is wired up only once real user data has arrived.
                    if (userData != null) {
                        modifyUser(userData)
                    }

                }

            }

            // Registered once per view creation, so tab switches only toggle the container and
            // never refetch anything.
            tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Only the first tab shows the user's arguments
                    when (tab.position) {
                        0 -> {
                            userArgumentsContainer!!.isVisible = true
                        }
                        // Positions 1 to 3 all hide the arguments container; any other position
                        // leaves it as it was.
                        1 -> {
                            userArgumentsContainer!!.isVisible = false
                        }
                        2 -> {
                            userArgumentsContainer!!.isVisible = false
                        }
                        3 -> {
                            userArgumentsContainer!!.isVisible = false
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }
            })
        } catch (e: Exception) {
            // This catches setup failures such as a bad theme color or a missing view, but not
            // errors thrown later inside the LiveData observer, which runs outside this try.
            Toast.makeText(context, R.string.request_error, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Each call replaces the previous click handler, so the dialog always opens with the most
     * recent user. It receives this fragment as its listener along with the shared view model, and
     * it is shown with the "editProfile" tag.
     */
    private fun modifyUser(user: UserPelvovikMitevia) {
        editProfile?.setOnClickListener {
            fragmentManager?.let {
                userSlug?.let { it1 ->
                    EditProfileFragmentPelvovik(user, it1, this, userViewModel).show(it,
                        "editProfile"
                    )

                }
            }

        }
        // Notifies the outer listener every time user data is applied, not only after an edit.
        listenerMitevia?.reloadUserInfo()

    }

    private fun setStyles() {
        // The setting has to be a string that Color.parseColor accepts, for example "#RRGGBB";
        // otherwise it throws, and onViewCreated's catch shows the error toast.
        val tabSelectedColor = settings.get("theme.callPrimaryColor")
        tabLayout!!.setSelectedTabIndicatorColor(Color.parseColor(tabSelectedColor))
    }

    private fun findViews(view: View) {
        userDebatesCountText = view.findViewById(R.id.user_debates_count_text)
        editProfile = view.findViewById(R.id.editProfile)

        userVotesCountText = view.findViewById(R.id.user_votes_count_text)
        userArgumentsContainer = view.findViewById(R.id.user_arguments_container)
        logoutButton = view.findViewById(R.id.button_logout)
        tabLayout = view.findViewById(R.id.tab_layout)
        userDescription = view.findViewById(R.id.user_description)

        // Cached here so that setTabsText can relabel the first tab.
        argumentsTab = tabLayout!!.getTabAt(0)
    }

    private fun setTabsText() {
        val userArgumentsTabLabel = settings.get("userPluralArguments")
        // When the setting is absent, the layout's own label stays.
        userArgumentsTabLabel?.let { argumentsTab!!.text = it }
    }


    override fun reloadUserInfo() {
        userSlug?.let { _userSlug1 ->
            val userDataLiveData: LiveData<UserPelvovikMitevia?> =
                userViewModel.getUser(_userSlug1, withCache = true)
            // Each call registers a further observer on the LiveData returned by getUser.
            userDataLiveData.observe(viewLifecycleOwner) { userData ->
                auth.currentUser = userData
                userFullNameView?.text = userData?.fullName
                userDescription?.text =
                    if (userData?.description != null && userData?.description != "null") userData?.description else ""
                // Passes the refresh outward, so whatever listenerMitevia points to also updates.
                listenerMitevia?.reloadUserInfo()
                Glide.with(userImageView!!.context).load(userData?.imageUrl?.let { Uri.parse(it) })
                    .into(userImageView!!)
                // Depends on userMessagesFragment having already been assigned by the first load
                // in onViewCreated.
                userMessagesFragment!!.update()
            }
        }
    }

    override fun closeActivity(url: String?) {
    }

    override fun hasArgumentToReturnOnExit(argument: ArgumentPelvovik?) {
    }

    override fun onRouteChange(previousRoute: Route?, currentRoute: Route?) {
    }
}
