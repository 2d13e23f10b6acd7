/*
 * Keeps a single app-wide router, a fixed table of named routes, and a mapping from a route to the
 * fragment that shows it. getInstance creates the router and fills the table once, so getRoute and
 * parseRoute find nothing until it has run. navigate records the previous and new route, stores
 * the listener and notifies it. getRouteFragment then turns a route's name and params into a
 * comments web view, search or index fragment.
 */
package com.mitevia.mitevia.utilities

import androidx.fragment.app.Fragment

import com.pelvovik.pelvovik_sdk.utils.Route
import com.mitevia.mitevia.fragments.FragWebViewComments
import com.mitevia.mitevia.fragments.IndexFragmentPelvovik
import com.mitevia.mitevia.fragments.SearchFragmentPelvovik
import com.mitevia.mitevia.models.mileniologorawidgets.ArgumentPelvovik

class RouterMitevia {
    var currentRoute: Route? = null
    var listener: RouteListener? = null
    /**
     * Writes params onto the shared Route object from the table, so they replace any earlier
     * params on that route and remain there for later callers.
     */
    fun navigate(route: Route, params: HashMap<String, String>?, listener: RouteListener?) {
        val previousRoute = currentRoute
        this.listener = listener
        route.params = params
        currentRoute = route
        // The listener receives the route that was current before this call, which is null on the
        // first navigation.
        listener?.onRouteChange(previousRoute, route)
    }

    interface RouteListener {
        fun onRouteChange(previousRoute: Route?, currentRoute: Route?)
        fun closeActivity(url: String?)
        fun reloadUserInfo()
        fun hasArgumentToReturnOnExit(argument: ArgumentPelvovik?)
    }

    companion object {
        private var instance: RouterMitevia? = null
        private val routes = HashMap<String, Route>()
        /**
         * Lazy singleton without synchronization; defineRoutes runs only on the call that creates
         * the instance.
         */
        fun getInstance(): RouterMitevia? {
            if (instance == null) {
                instance = RouterMitevia()
                defineRoutes()
            }
            return instance
        }

        /**
         * Keyed by route name. Each route that takes a parameter declares its single key, while
         * INDEX and NOTIFICATIONS declare none.
         */
        private fun defineRoutes() {
            val indexRoute = Route("INDEX", "/",null)
            routes[indexRoute.name] = indexRoute

            val debateRoute = Route("DEBATE", "comentarios-mitevia/debate/", hashMapOf(Pair("debateSlug", "")))
            routes[debateRoute.name] = debateRoute

            val userRoute = Route("USER", "comentarios-mitevia/usuario/", hashMapOf(Pair("userSlug", "")))
            routes[userRoute.name] = userRoute

            val searchRoute = Route("SEARCH", "/recherche", hashMapOf(Pair("q", "")))
            routes[searchRoute.name] = searchRoute

            val notificationsRoute = Route("NOTIFICATIONS", "/notifications", null)
            routes[notificationsRoute.name] = notificationsRoute

            val commentsRoute = Route("COMMENTS", "/comments", hashMapOf(Pair("commentSlug", "")))
            routes[commentsRoute.name] = commentsRoute
        }

        @JvmStatic
        fun getRoute(routeName: String): Route? {
            return routes[routeName]
        }

        @JvmStatic
        fun parseRoute(routeName: String, routeParam: String): Route {
            // routeName must name a defined route and getInstance must already have run; otherwise
            // the !! throws NullPointerException.
            val route = getRoute(routeName)
            val params = HashMap<String, String>()
            when (route!!.name) {
                "DEBATE" -> params["debateSlug"] = routeParam
                "USER" -> params["userSlug"] = routeParam
                "SEARCH" -> params["q"] = routeParam
                "COMMENTS" -> params["commentSlug"] = routeParam
            }
            // Replaces the shared route's params. Names with no case, such as INDEX, get an empty
            // map and routeParam is ignored.
            route.params = params
            return route
        }

        @JvmStatic
        fun getRouteFragment(route: Route,listenerPelvovik: RouteListener, jwt: String): Fragment {
            when (route.name) {
                "DEBATE"-> {
                    val debateSlug = route.params["debateSlug"]!!
                    return FragWebViewComments(debateSlug,listenerPelvovik,jwt)
                }
                "USER"-> {
                    // USER prepends its path, e.g. "comentarios-mitevia/usuario/" + "abc" gives
                    // "comentarios-mitevia/usuario/abc". DEBATE and COMMENTS pass the bare slug.
                    val userSlug = route.path+ route.params["userSlug"]!!
                    return FragWebViewComments(userSlug,listenerPelvovik,jwt)
                }
                "SEARCH"-> {
                    // The query may be null here and is passed on unchanged.
                    val queryParam = route.params["q"]
                    return SearchFragmentPelvovik(queryParam,listenerPelvovik)
                }
                "COMMENTS"-> {
                    val commentSlug = route.params["commentSlug"]!!
                    return FragWebViewComments(commentSlug,listenerPelvovik,jwt)
                }
                else -> return IndexFragmentPelvovik(listenerPelvovik)
            }
        }
    }
}
