package com.mitevia.mitevia

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.mitevia.mitevia.AppStart.Companion.texts
import com.mitevia.mitevia.data.ImageData
import com.mitevia.mitevia.fragments.FragWebViewComments
import com.mitevia.mitevia.utilities.AuthMiteviaPelvovik
import com.mitevia.mitevia.utilities.PelvovikMiteviaApiCliente
import com.mitevia.mitevia.utilities.RouterMitevia
import com.mitevia.stubs.AccountServer
import com.mitevia.stubs.CommunityServer
import com.mitevia.stubs.ContentApiServer
import io.piano.android.api.anon.model.OAuthToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import piano.MDPianoManager
import piano.SimpleDependenciesProvider
import java.net.URL
import javax.net.ssl.HttpsURLConnection

@RunWith(RobolectricTestRunner::class)
class PelvovikAppActivityMiteviaTest {

    private lateinit var main: ADMainActivity

    /**
     * lateinit, set by openThread; reading it earlier throws.
     */
    private lateinit var hostController: ActivityController<PelvovikAppActivityMitevia>

    @Before
    fun setUp() {
        listOf(ContentApiServer::start, AccountServer::start, CommunityServer::start).forEach { it() }
        AppStart.host()
        PelvovikMiteviaApiCliente.setInstance(PelvovikMiteviaApiCliente(RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() }))
        // The session that sign-in leaves: the account's token stored, then the user loaded
        val app = RuntimeEnvironment.getApplication()
        SimpleDependenciesProvider.getInstance(app).prefsStorage.token = OAuthToken(accessToken = "token-demo")
        MDPianoManager.setInstance(MDPianoManager(app))
        main = Robolectric.buildActivity(ADMainActivity::class.java).setup().get()
    }

    /**
     * Matches the exact text on a shown TextView, depth-first, returning the first hit or null;
     * hidden views with that text are passed over.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    private fun lists(view: View): List<View> = when {
        view is RecyclerView && view.isShown -> listOf(view)
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the text once the lists have been scrolled to it, or the nearest of its parents that takes taps. */
    private fun tap(root: View, text: String) {
        // Each poll scrolls every shown list down 100 px until the text shows; the wait also ends
        // when no list is shown, and then the !! fails the test if the text is still missing.
        awaitMain(20_000) { find(root, text) != null || lists(root).onEach { it.scrollBy(0, 100) }.isEmpty() }
        var view = find(root, text)!!
        // The text view may have no listener itself, so the click goes to the nearest parent that
        // has one.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /** Opens the article and taps its community summary's button; the thread opens for a result. */
    private fun openThread(article: String, summary: Int, button: Int, shows: String): PelvovikAppActivityMitevia {
        tap(main.window.decorView, article)
        awaitMain(20_000) { main.findViewById<View>(summary)?.let { texts(it).contains(shows) } == true }
        assertTrue(texts(main.findViewById(summary)).contains(shows))
        main.findViewById<View>(summary).findViewById<View>(button).performClick()
        // The button started the host for a result; the host is built from the intent the main
        // activity recorded.
        hostController = Robolectric.buildActivity(PelvovikAppActivityMitevia::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup()
        val host = hostController.get()
        // The user loads from the stored token; the slug "demo-lector" shows the load finished.
        awaitMain { AuthMiteviaPelvovik.getInstance().currentUser?.slug == "demo-lector" }
        // The predicate never holds, so this only lets 500 pass for the host's remaining work.
        awaitMain(500) { false }
        return host
    }

    private fun back(host: Activity) {
        awaitMain { host.isFinishing }
        // receiveResult delivers the code and data to the main activity's onActivityResult, as the
        // answer to the host's intent.
        shadowOf(main).receiveResult(host.intent, shadowOf(host).resultCode, shadowOf(host).resultIntent)
    }

    @Test
    fun anArgumentWrittenInTheDebateComesBackToTheArticle() {
        val host = openThread("Presentan el presupuesto estatal", R.id.debatePelvovik, R.id.btn_comment, "¿Volver al horario de verano?")
        // What the debate page's script sends when the reader writes an argument
        (URL("https://api.community.example/api/groups/horario-de-verano/arguments").openConnection() as HttpsURLConnection).run {
            requestMethod = "POST"; doOutput = true; setRequestProperty("Authorization", "Bearer token-demo")
            outputStream.write("""{"content": "Mejor luz por la tarde.", "position": 0}""".toByteArray())
            assertEquals(200, responseCode)
        }
        host.onBackPressed()
        back(host)
        assertEquals(50, shadowOf(host).resultCode)
        // The summary shows the writer and the argument cut short: "Mejor luz por la tarde."
        // followed by "..." and "Leer más" reads "Mejor luz por la tarde....Leer más".
        awaitMain { texts(main.findViewById(R.id.debatePelvovik)).contains("Mejor luz por la tarde....Leer más") }
        assertTrue(texts(main.findViewById(R.id.debatePelvovik)).containsAll(listOf("Demo Lector", "Mejor luz por la tarde....Leer más")))
    }

    @Test
    fun aLinkInTheCommentsThreadOpensItsArticle() {
        val host = openThread("Aprueban la reforma electoral", R.id.commentsPelvovik, R.id.btnComment, "Llega tarde para estas elecciones. Leer más")
        val page = host.findViewById<WebView>(R.id.webView)
        // A main-frame GET made with a gesture, as a tapped link in the thread's page would be.
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://www.mitevia.com/politica/presupuesto-estatal")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Handing it to the page's WebViewClient finishes the host with result code 150, and the
        // main activity then opens the linked article.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, link)
        back(host)
        assertEquals(150, shadowOf(host).resultCode)
        awaitMain(20_000) { find(main.window.decorView, "El gasto en salud sube un 8 por ciento.") != null }
        assertTrue(find(main.window.decorView, "El gasto en salud sube un 8 por ciento.") != null)
    }

    @Test
    fun theReaderEditsTheProfileFromTheBar() {
        val host = openThread("Aprueban la reforma electoral", R.id.commentsPelvovik, R.id.btnComment, "Llega tarde para estas elecciones. Leer más")
        awaitMain { host.findViewById<View>(R.id.user_profile_view)?.isShown == true }
        host.findViewById<View>(R.id.user_profile_view).performClick()
        awaitMain { host.findViewById<View>(R.id.editProfile)?.isShown == true }
        assertEquals("Demo Lector", host.findViewById<TextView>(R.id.user_full_name).text.toString())
        host.findViewById<View>(R.id.editProfile).performClick()
        awaitMain { host.supportFragmentManager.findFragmentByTag("editProfile")?.view != null }
        val sheet = host.supportFragmentManager.findFragmentByTag("editProfile")!!.requireView()
        sheet.findViewById<TextView>(R.id.editUser).text = "Dema"
        sheet.findViewById<TextView>(R.id.editDescription).text = "Lee de todo"
        sheet.findViewById<View>(R.id.btnAvatar).performClick()
        awaitMain { host.supportFragmentManager.findFragmentByTag("ImageDialogFragment")?.view != null }
        val images = host.supportFragmentManager.findFragmentByTag("ImageDialogFragment")!!.requireView().findViewById<RecyclerView>(R.id.listaImagenes)
        // The image list's third child is picked, which the assertion matches to
        // ImageData.imageUrls[2].
        images.getChildAt(2).findViewById<View>(R.id.userImageChoose).performClick()
        sheet.findViewById<View>(R.id.btnAccept).performClick()
        // After Accept the profile shows the new first name with the unchanged "Lector", and the
        // slug becomes "dema-lector".
        awaitMain { host.findViewById<TextView>(R.id.user_full_name).text.toString() == "Dema Lector" }
        assertEquals(listOf("Dema Lector", "Lee de todo", ImageData.imageUrls[2], "dema-lector"), listOf(host.findViewById<TextView>(R.id.user_full_name).text.toString(),
            host.findViewById<TextView>(R.id.user_description).text.toString(), AuthMiteviaPelvovik.getInstance().currentUser.imageUrl,
            AuthMiteviaPelvovik.getInstance().currentUser.slug))
        // The avatar also reaches MDPianoManager's user as a custom field named pelvovik_avatar
        // holding the chosen image's URL.
        awaitMain { MDPianoManager.getInstance().data.value?.user?.custom_fields?.any { it.fieldName == "pelvovik_avatar" } == true }
        assertEquals(ImageData.imageUrls[2], MDPianoManager.getInstance().data.value!!.user!!.custom_fields!!.first { it.fieldName == "pelvovik_avatar" }.value)
    }

    @Test
    fun theRoutersScreensShowTheCommunity() {
        val host = openThread("Aprueban la reforma electoral", R.id.commentsPelvovik, R.id.btnComment, "Llega tarde para estas elecciones. Leer más")
        val content = { host.findViewById<View>(R.id.pelvovik_content) }
        tap(host.findViewById(R.id.pelvovik_navbar), "Inicio")
        awaitMain { texts(content()).containsAll(listOf("¿Volver al horario de verano?", "Demo Lector")) }
        assertTrue(texts(content()).containsAll(listOf("¿Volver al horario de verano?", "Demo Lector")))

        host.findViewById<View>(R.id.search_button_view).performClick()
        // The search field is the container's first child; "tarifa" is typed and submitted through
        // its editor action, and the other thread must drop out.
        host.findViewById<android.view.ViewGroup>(R.id.search_form_container).getChildAt(0).let { it as TextView }.run { text = "tarifa"; onEditorAction(0) }
        val found = { texts(content()).let { it.contains("¿Tarifa única en el transporte?") && !it.contains("¿Volver al horario de verano?") } }
        awaitMain(done = found)
        assertTrue(found())

        // The notifications screen is opened through the router; tapping a reply opens its thread
        // as FragWebViewComments.
        RouterMitevia.getInstance()!!.navigate(RouterMitevia.getRoute("NOTIFICATIONS")!!, null, host)
        tap(content(), "Beto Lima respondió en ¿Tarifa única en el transporte?")
        awaitMain { host.supportFragmentManager.findFragmentById(R.id.pelvovik_content) is FragWebViewComments }
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.pelvovik_content) is FragWebViewComments)

        // Turned (the activity is made again), it shows the thread it was opened on
        hostController.recreate()
        // recreate() gives a new activity, so the fragment is read from the new one's manager.
        val thread = { (hostController.get().supportFragmentManager.findFragmentById(R.id.pelvovik_content) as? FragWebViewComments)?.view }
        awaitMain { thread() != null }
        assertTrue(thread() != null)
    }
}
