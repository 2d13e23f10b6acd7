/*
 * Creates a Retrofit client for a given base URL, using Gson conversion and an OkHttp logging
 * interceptor. Each call builds a new client and overwrites the stored one.
 */
package piano

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {
    private var retrofit:Retrofit? = null

    fun getClient(baseUrl:String):Retrofit{
        val interceptor = HttpLoggingInterceptor()
        // NONE keeps request URLs and bodies out of the log.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        // Even if logging is raised later, the Authorization header value stays masked.
        interceptor.redactHeader("Authorization")
        val client:OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()

        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
        // Logs the base URL and whether it is HTTPS at error level.
        Log.e("URL y request", "$baseUrl ${retrofit?.baseUrl()?.isHttps}")
        // The value was assigned just above, so this is non-null.
        return retrofit!!
    }
}
