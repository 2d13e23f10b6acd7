/*
 * Retrofit endpoint definitions that mix GET calls with query credentials and form-encoded POSTs
 * built from a caller-supplied field map. Every path starts with "/", so Retrofit resolves it
 * against the host root and drops any path in the base URL. This means the same interface can
 * target different hosts, depending on which base URL the client was built with.
 */
package piano

import com.mitevia.mitevia.models.milenioimpresodigital.DeviceResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiInterface {

    /**
     * Despite the update path this is a GET, and the token, aid and uid all travel in the query
     * string.
     */
    @GET("/api/v3/publisher/user/update")
    fun getUserCompleteData(
        @Header("Authorization") auth: String,
        @Query("aid") aid:String,
        @Query("uid")  uid:String,
        @Query("api_token") apiToken:String
    ): Call<PianoResponse>


    @POST("/api/v3/user/get")
    fun getUserBasicData(@Header("Authorization") auth: String):Call<PianoResponse>

    /**
     * Each map entry becomes one form-encoded field, sent in the map's iteration order.
     */
    @FormUrlEncoded
    @POST("/mailchimp/tasks.php")
    fun suscribeNewsletter(
        @FieldMap fields:HashMap<String, String>
    ):Call<NewsletterResponse>

    @GET("/api/v3/publisher/conversion/registration/create")
    fun setRegistrationAccess(
        @Query("aid") aid:String,
        @Query("uid")  uid:String,
        @Query("api_token") apiToken:String,
        @Query("term_id") termId:String,
        @Query("email") email:String,
        ):Call<PianoResponse>

    /**
     * Three other methods post to this same path, and only the params the caller puts in the map
     * tell the server calls apart.
     */
    @FormUrlEncoded
    @POST("/camus_id.php")
    fun isSuscribe(
        @FieldMap params: HashMap<String, String>
    ): Call<DeviceResponse>

    @FormUrlEncoded
    @POST("/auth.php")
    fun addDevice(
        @FieldMap params: HashMap<String, String>
    ): Call<DeviceResponse>

    @FormUrlEncoded
    @POST("/camus_id.php")
    fun deleteDevice(
        @FieldMap params: HashMap<String, String>
    ): Call<DeviceResponse>

    @FormUrlEncoded
    @POST("/camus_id.php")
    fun getDevices(
        @FieldMap params: HashMap<String, String>
    ): Call<DeviceResponse>

    @GET("/api/v3/publisher/gdpr/delete")
    fun deleteUser(
        @Query("aid") aid:String,
        @Query("uid")  uid:String,
        @Query("api_token") apiToken:String,
        @Query("scope") scope:String
    ):Call<PianoResponse>

    /**
     * Shares its path with the device calls but sends an Authorization header and expects a
     * PianoResponse.
     */
    @FormUrlEncoded
    @POST("/camus_id.php")
    fun updateUser(
        @Header("Authorization") auth: String,
        @FieldMap params: HashMap<String, String>
    ): Call<PianoResponse>
}
