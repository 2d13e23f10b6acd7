package com.mitevia.mitevia

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mitevia.mitevia.fragments.PaginatedListFragmentPelvovik
import com.mitevia.mitevia.fragments.UserFragmentPelvovik
import com.mitevia.mitevia.fragments.collections.adapters.NotificationListAdapterPelvovik
import com.mitevia.mitevia.models.mileniologorawidgets.ArgumentPelvovik
import com.mitevia.mitevia.utilities.AuthMiteviaPelvovik
import com.mitevia.mitevia.utilities.NavbarFragmentPelvovikCustom
import com.mitevia.mitevia.utilities.PelvovikMiteviaApiCliente
import com.mitevia.mitevia.utilities.RouterMitevia
import com.mitevia.mitevia.utilities.UserShowViewModelMitevia
import com.pelvovik.pelvovik_sdk.utils.Route
import org.json.JSONObject
import piano.MDPianoManager

/**
 * Hosts the community screens: the route named by the extras "routeName" and "routeParam" first,
 * then every route the screens navigate to (the USER route shows the profile, NOTIFICATIONS the
 * reader's notifications). The community session is the account's token and the community user
 * it names. It ends with result 150 and a "url" when a screen leaves for a page of the site, and
 * with result 50 and the argument written when the reader wrote one in the thread it was opened
 * on.
 */
class PelvovikAppActivityMitevia : AppCompatActivity(), RouterMitevia.RouteListener {

    private var argument: ArgumentPelvovik? = null

    /** The slug of the thread it was opened on, until leaving it has been looked at. */
    private var thread: String? = null

    /** The id of the reader's latest message when the screen opened. */
    private var latestBefore: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The screens are built again from the intent's route below, so none is restored: they
        // take their route, answers and reader in their constructors.
        super.onCreate(null)
        setContentView(R.layout.activity_pelvovik_mitevia)
        val router = RouterMitevia.getInstance()!!
        val auth = AuthMiteviaPelvovik.getInstance()
        auth.token = MDPianoManager.getInstance()?.accessToken?.ifEmpty { null }
        UserShowViewModelMitevia().getUser("me", false).observe(this) { user ->
            auth.currentUser = user
            supportFragmentManager.beginTransaction()
                .replace(R.id.pelvovik_navbar, NavbarFragmentPelvovikCustom(routeListener = this)).commit()
            // A failed request leaves latestBefore unset, so no earlier message passes for a new one
            latestMessage({ latestBefore = it?.optInt("id") ?: 0 }, { })
        }
        thread = intent.getStringExtra("routeParam")?.let { Uri.parse(it).lastPathSegment }
        val route = RouterMitevia.parseRoute(intent.getStringExtra("routeName") ?: "INDEX", intent.getStringExtra("routeParam") ?: "")
        router.currentRoute = null
        router.navigate(route, route.params, this)
    }

    override fun onRouteChange(previousRoute: Route?, currentRoute: Route?) {
        if (currentRoute == null) return
        val jwt = MDPianoManager.getInstance()?.accessToken ?: ""
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.pelvovik_content, when (currentRoute.name) {
                "USER" -> UserFragmentPelvovik(currentRoute.params["userSlug"], this)
                "NOTIFICATIONS" -> PaginatedListFragmentPelvovik("notifications", "CLIENT", NotificationListAdapterPelvovik(this), null, null, null, null)
                else -> RouterMitevia.getRouteFragment(currentRoute, this, jwt)
            })
        if (previousRoute != null) transaction.addToBackStack(currentRoute.name)
        transaction.commit()
    }

    override fun closeActivity(url: String?) {
        argument = null
        setResult(150, Intent().putExtra("url", url))
        finish()
    }

    /** The reader's profile changed: the bar shows its avatar again. */
    override fun reloadUserInfo() {
        if (AuthMiteviaPelvovik.getInstance().isLoggedIn) {
            (supportFragmentManager.findFragmentById(R.id.pelvovik_navbar) as? NavbarFragmentPelvovikCustom)?.updateUser()
        }
    }

    override fun hasArgumentToReturnOnExit(argument: ArgumentPelvovik?) {
        this.argument = argument
    }

    /**
     * Leaving the thread it was opened on, it first asks whether the reader wrote an argument there
     * meanwhile (the thread's page sends it to the community API itself).
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val slug = thread
        if (supportFragmentManager.backStackEntryCount > 0 || slug == null || latestBefore == null) {
            super.onBackPressed()
            return
        }
        thread = null
        latestMessage({ latest ->
            if (latest != null && latest.optInt("id") != latestBefore && latest.optJSONObject("group")?.optString("slug") == slug) {
                hasArgumentToReturnOnExit(ArgumentPelvovik.objectFromJson(latest))
            }
            finish()
        })
    }

    /** The signed-in reader's latest message, or null; a failed request runs failed, which answers null unless given. */
    private fun latestMessage(answer: (JSONObject?) -> Unit, failed: () -> Unit = { answer(null) }) {
        val me = AuthMiteviaPelvovik.getInstance().currentUser ?: return answer(null)
        PelvovikMiteviaApiCliente.getInstance().getList("users/${me.slug}/messages", mapOf("sort" to "-created_at", "limit" to "1"),
            { answer(it.optJSONObject("data")?.optJSONObject("data")?.optJSONArray("list")?.optJSONObject(0)) }, { failed() })
    }

    override fun finish() {
        argument?.let {
            setResult(50, Intent().putExtra("argument", it.comment).putExtra("argumentName", it.userName).putExtra("argumentImage", it.userImage))
        }
        super.finish()
    }
}
