/*
 * Provides a single lazily created holder for the app context, a Moshi with the Piano ID adapters,
 * and a PrefsStorage built from both. Creation uses a check inside a class lock, and later calls
 * ignore the context they pass in.
 */
package piano

import android.content.Context
import com.squareup.moshi.Moshi
import io.piano.android.id.PianoIdJsonAdapterFactory

class SimpleDependenciesProvider private constructor(context: Context) {
    /**
     * Keeping the application context avoids holding on to the caller's Activity.
     */
    val appContext: Context = context.applicationContext
    val moshi: Moshi = Moshi.Builder()
        .add(PianoIdJsonAdapterFactory())
        .build()
    /**
     * Must stay below appContext and moshi, because property initializers run in declaration
     * order.
     */
    val prefsStorage = PrefsStorage(appContext, moshi)

    companion object {
        private var instance: SimpleDependenciesProvider? = null

        @JvmStatic
        fun getInstance(context: Context): SimpleDependenciesProvider {
            if (instance == null) {
                synchronized(SimpleDependenciesProvider::class.java) {
                    if (instance == null) {
                        instance = SimpleDependenciesProvider(context)
                    }
                }
            }
            return instance!!
        }
    }
}
