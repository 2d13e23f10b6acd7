/*
 * Navigation bar fragment that wires an index button, a search button with its form, and a login
 * link or user profile entry. onViewCreated looks the views up first and then configures them. The
 * buttons hand routes to the shared RouterMitevia instance together with routeListener, and
 * nothing navigates while that listener is null. The profile entry is shown only for a logged-in
 * user, and updateUser later reloads that user's image into it.
 */
package com.mitevia.mitevia.utilities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.pelvovik.pelvovik_sdk.WebViewActivity
import com.pelvovik.pelvovik_sdk.utils.Settings
import com.pelvovik.pelvovik_sdk.views.IconTextView
import com.mitevia.mitevia.R

class NavbarFragmentPelvovikCustom(contentLayoutId: Int = R.layout.fragment_navbar_pelvovik,
                                 var routeListener: RouterMitevia.RouteListener? = null):
    Fragment(contentLayoutId) {
    /**
     * Fetched when the fragment is constructed; calling getInstance here also fills the route
     * table that RouterMitevia.getRoute reads.
     */
    val router = RouterMitevia.getInstance()

    val settings = Settings.getInstance()
    val auth = AuthMiteviaPelvovik.getInstance()

    var searchButtonView: IconTextView? = null
    var searchFormView: SearchFormViewPelvovik? = null

    var indexButtonView: IconTextView? = null

    var loginLinkView: IconTextView? = null
    var userProfileView: IconTextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val resources = context?.resources

        // Must run first, because every view field below stays null until it is set here and the
        // !! uses would throw.
        findViews(view)

        // AuthMiteviaPelvovik.getInstance() must not return null here.
        if (auth!!.isLoggedIn) {
            // Logged-out users keep the layout's own visibility for both views; only this branch
            // changes them.
            loginLinkView!!.visibility = View.GONE
            userProfileView!!.visibility = View.VISIBLE
            userProfileView!!.init(0, resources?.getString(R.string.info_profil) ?: "", null, auth!!.currentUser.imageUrl)
            userProfileView!!.setOnClickListener {
                val params = HashMap<String, String>()
                // The USER route's fragment prepends the route path to this hash id.
                params["userSlug"] = auth!!.currentUser.hashId
                val route = RouterMitevia.getRoute("USER")
                if (route != null) {
                    if (routeListener != null && router != null) {
                        router!!.navigate(route, params, routeListener!!)
                    }
                }
            }
        }

        indexButtonView!!.init(R.drawable.ic_chat, "Inicio", "infoAllDebates", null)
        indexButtonView!!.setOnClickListener {
            val route = RouterMitevia.getRoute("INDEX")
            if (route != null) {
                if (routeListener != null && router != null) {
                    router!!.navigate(route, null, routeListener!!)
                }
            }
        }

        searchButtonView!!.init(R.drawable.search_bold, resources?.getString(R.string.recherche) ?: "", null, null)
        // The form gets the listener only if one was given at construction; a later change to
        // routeListener does not reach it.
        if (routeListener != null && searchFormView != null) {
            searchFormView!!.setListener(routeListener!!)
        }
        // Only shows the form; this fragment never hides it again.
        searchButtonView!!.setOnClickListener { searchFormView?.visibility = View.VISIBLE }
    }

    private fun findViews(view: View) {
        indexButtonView = view.findViewById(R.id.index_button_view)
        searchButtonView = view.findViewById(R.id.search_button_view)
        loginLinkView = view.findViewById(R.id.login_link_button)
        userProfileView = view.findViewById(R.id.user_profile_view)
        searchFormView = view.findViewById(R.id.search_form_container)
    }

    private fun goToUrl(url: String) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("url", url)
        context?.startActivity(intent)
    }

    fun updateUser() {
        if (userProfileView != null) {
            val context = userProfileView!!.context
            if (context != null) {
                // Reloads the profile image into the icon_view child; a null imageUrl is passed to
                // Glide as a null Uri.
                Glide.with(context).load(auth!!.currentUser.imageUrl?.let { Uri.parse(it) })
                    .into(userProfileView!!.findViewById<ImageView>(R.id.icon_view))
            }
        }
    }
}
