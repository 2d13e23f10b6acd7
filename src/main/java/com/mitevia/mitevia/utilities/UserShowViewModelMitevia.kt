package com.mitevia.mitevia.utilities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.Response

import org.json.JSONObject

/**
 * Loads and saves community profiles. The user last loaded or saved is kept; getUser with
 * withCache answers with it when it is the one asked for, without a request.
 */
class UserShowViewModelMitevia : ViewModel() {
    private var cachedSlug: String? = null
    private var cachedUser: UserPelvovikMitevia? = null

    /** A new LiveData for each call; it gets the user, or null when the request fails. */
    fun getUser(slug: String, withCache: Boolean): LiveData<UserPelvovikMitevia?> {
        val user = MutableLiveData<UserPelvovikMitevia?>()
        if (withCache && cachedUser != null && cachedSlug == slug) {
            user.value = cachedUser
            return user
        }
        PelvovikMiteviaApiCliente.getInstance().getResource("users", slug, HashMap(), { response ->
            cachedSlug = slug
            cachedUser = UserPelvovikMitevia.objectFromJson(PelvovikMiteviaApiCliente.resourceOf(response))
            user.value = cachedUser
        }) { user.value = null }
        return user
    }

    /** Saves the signed-in user's profile; the saved profile becomes the kept user. */
    fun saveUser(listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener,
                 firstName: String, lastName: String, description: String, slug: String, imageUrl: String?) {
        val body = JSONObject()
            .put("first_name", firstName)
            .put("last_name", lastName)
            .put("description", description)
            .put("slug", slug)
            .put("image_url", imageUrl)
        PelvovikMiteviaApiCliente.getInstance().updateResource("users", "me", body, { response ->
            UserPelvovikMitevia.objectFromJson(PelvovikMiteviaApiCliente.resourceOf(response))?.let {
                cachedSlug = slug
                cachedUser = it
            }
            listener.onResponse(response)
        }, errorListener)
    }
}
