package com.mitevia.mitevia

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mitevia.mitevia.models.mileniologorawidgets.ArgumentPelvovik
import com.mitevia.mitevia.utilities.NavbarFragmentPelvovikCustom
import com.mitevia.mitevia.utilities.RouterMitevia
import com.pelvovik.pelvovik_sdk.utils.Route
import piano.MDPianoManager

/**
 * Hosts the community screens: the route named by the extras "routeName" and "routeParam" first,
 * then every route the screens navigate to. It ends with result 150 and a "url" when a screen
 * leaves for a page of the site, and with result 50 and the argument written when there is one.
 */
class PelvovikAppActivityMitevia : AppCompatActivity(), RouterMitevia.RouteListener {

    private var argument: ArgumentPelvovik? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pelvovik_mitevia)
        val router = RouterMitevia.getInstance()!!
        supportFragmentManager.beginTransaction()
            .replace(R.id.pelvovik_navbar, NavbarFragmentPelvovikCustom(routeListener = this)).commit()
        val route = RouterMitevia.parseRoute(intent.getStringExtra("routeName") ?: "INDEX", intent.getStringExtra("routeParam") ?: "")
        router.currentRoute = null
        router.navigate(route, route.params, this)
    }

    override fun onRouteChange(previousRoute: Route?, currentRoute: Route?) {
        if (currentRoute == null) return
        val jwt = MDPianoManager.getInstance()?.accessToken ?: ""
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.pelvovik_content, RouterMitevia.getRouteFragment(currentRoute, this, jwt))
        if (previousRoute != null) transaction.addToBackStack(currentRoute.name)
        transaction.commit()
    }

    override fun closeActivity(url: String?) {
        argument = null
        setResult(150, Intent().putExtra("url", url))
        finish()
    }

    override fun reloadUserInfo() {
        RouterMitevia.getInstance()?.currentRoute?.let { onRouteChange(null, it) }
    }

    override fun hasArgumentToReturnOnExit(argument: ArgumentPelvovik?) {
        this.argument = argument
    }

    override fun finish() {
        argument?.let {
            setResult(50, Intent().putExtra("argument", it.comment).putExtra("argumentName", it.userName).putExtra("argumentImage", it.userImage))
        }
        super.finish()
    }
}
