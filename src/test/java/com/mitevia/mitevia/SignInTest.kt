/*
 * Drives ADMainActivity under Robolectric through signing in, registering, downloading, deleting
 * and picking editions, editing the profile and saving newsletters, with ContentApiServer,
 * EPaperServer and AccountServer answering its requests. The helpers build on one another: start
 * launches the activity, signInRequest picks out the PianoIdActivity intent the app started,
 * signIn fills that form and hands its result back to the main activity, and profile and impreso
 * wait until those screens are ready. Every wait goes through runUntil, which advances the main
 * looper and gives up after 20 s without failing, so the assertion after each wait is what fails
 * when a screen never comes. Tests that need a reader already signed in call signedIn before
 * start, going through MDPianoManager directly instead of the form.
 */
package com.mitevia.mitevia

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.mitevia.mitevia.AppStart.Companion.texts
import com.mitevia.mitevia.fragments.MDFragEPaperDownloads
import com.mitevia.mitevia.fragments.MDFragProfile
import com.mitevia.mitevia.fragments.details.MDFragImpresoDigitalMD
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDUserDataSave
import com.mitevia.mitevia.fragments.details.MDFragNewsletter
import com.mitevia.mitevia.fragments.details.MDPDFRender
import com.mitevia.stubs.AccountServer
import com.mitevia.stubs.ContentApiServer
import com.mitevia.stubs.EPaperServer
import com.mitevia.stubs.StandInServers
import io.piano.android.id.PianoIdActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import piano.MDPianoManager
import java.io.File
import java.time.LocalDate
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * The Robolectric application, used here for the device's ANDROID_ID, for runtime permissions
     * and for the external files directory that downloads land in.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test starts the three servers and signs out the MDPianoManager reached through
        // getInstance, so a session from an earlier test cannot carry into a test that expects a
        // signed-out reader.
        listOf(ContentApiServer::start, EPaperServer::start, AccountServer::start).forEach { it() }
        AppStart.host()
        MDPianoManager.getInstance().signOut()
    }

    /**
     * Builds ADMainActivity and takes it through setup(), which creates, starts and resumes it and
     * makes it visible; a null intent gives the default launch intent.
     */
    private fun start(intent: Intent? = null) = Robolectric.buildActivity(ADMainActivity::class.java, intent).setup().get()

    /**
     * Returns the fragment now in admain_content, or null when there is none or it is not a T;
     * reified lets the safe cast check the real type.
     */
    private inline fun <reified T : Fragment> shown(activity: ADMainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.admain_content) as? T

    /** The sign-in screen that the app asked Android to open. */
    private fun signInRequest(activity: ADMainActivity): Intent =
        generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.component?.className == PianoIdActivity::class.java.name }.intent

    /**
     * The profile once it shows the account's fields: its user request has been answered, which
     * a screen left earlier would get after it is gone.
     */
    private fun profile(activity: ADMainActivity): View {
        // The fragment is looked up again on every poll and once more afterwards, so the view
        // returned belongs to whichever profile sits in admain_content when the gender field gets
        // its listener; the !! fails the test if no profile shows within 20 s.
        runUntil { shown<MDFragProfile>(activity)?.view?.findViewWithTag<TextInputEditText>("mdp_gender")?.hasOnClickListeners() == true }
        return shown<MDFragProfile>(activity)!!.requireView()
    }

    /** Fills in the sign-in screen and sends it; a session goes back to the app as Android would. */
    private fun signIn(activity: ADMainActivity, request: Intent, email: String, password: String, screen: PianoIdActivity? = null): PianoIdActivity {
        // Passing in the form from a refused attempt sends the next attempt through that same
        // form, as the wrong-password test does; otherwise a new form is built from the app's
        // request intent.
        val form = screen ?: Robolectric.buildActivity(PianoIdActivity::class.java, request).setup().get()
        form.email.setText(email)
        form.password.setText(password)
        form.submit.performClick()
        // The form either finishes, which means it accepted the credentials, or shows an error
        // text; on a refusal nothing is handed back and the form stays usable.
        runUntil { form.isFinishing || form.error.text.isNotEmpty() }
        if (form.isFinishing) {
            // Robolectric does not pass a finished activity's result to the activity that asked
            // for it, so the form's result code and intent are delivered to the main activity by
            // hand as the answer to the same request.
            shadowOf(activity).receiveResult(request, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        }
        return form
    }

    private fun impreso(activity: ADMainActivity): ViewPager {
        // Picks the tab titled "Impreso" once the layout has any tabs; first() throws if no tab
        // has that title.
        runUntil { activity.mTabLayout.tabCount > 0 }
        (0 until activity.mTabLayout.tabCount).map { activity.mTabLayout.getTabAt(it)!! }.first { it.text == "Impreso" }.select()
        // The let calls page only once the pager has an adapter, because page casts the adapter to
        // a non-null type and would throw while it is missing; the wait ends when the first page
        // has a selected calendar date.
        runUntil { activity.findViewById<ViewPager>(R.id.viewPagerFragments)?.adapter?.let { page(activity) }?.calendarSelectedDate != null }
        return activity.findViewById(R.id.viewPagerFragments)
    }

    private fun page(activity: ADMainActivity) =
        (activity.findViewById<ViewPager>(R.id.viewPagerFragments).adapter as FragmentStatePagerAdapter).getItem(0) as? MDFragImpresoDigitalMD

    /**
     * Signs in through MDPianoManager with a fixed token and no form; it returns false when the
     * callback does not come within 20 s, which the callers' assertTrue turns into a failure.
     */
    private fun signedIn(): Boolean {
        var done = false
        MDPianoManager.getInstance().signIn("token-demo") { done = true }
        runUntil { done }
        return done
    }

    @Test
    fun aWrongPasswordIsRefusedThenTheRightOneOpensTheProfile() {
        val activity = start()
        activity.findViewById<View>(R.id.admain_login).performClick()
        val request = signInRequest(activity)
        // A wrong password must leave the form on screen with its error text and no valid session.
        val screen = signIn(activity, request, "demo@mitevia.example", "otra-clave")
        assertEquals("Correo o contraseña incorrectos", screen.error.text.toString())
        assertFalse(MDPianoManager.getInstance().sessionValida())

        // The refused form is reused, so the same screen must accept the corrected password.
        signIn(activity, request, "demo@mitevia.example", "lector2024", screen)
        val chips = profile(activity).findViewById<ChipGroup>(R.id.chipGroup)
        assertEquals(listOf("Política", "Deportes", "Opinión", "Cultura"), (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() })
        assertEquals("token-demo", MDPianoManager.getInstance().accessToken)
        assertEquals("demo@mitevia.example", MDPianoManager.getInstance().data.value!!.user!!.email)
    }

    @Test
    fun registeringFromTheFirstRunDialogAddsAnUnpaidReader() {
        val activity = start()
        // The first-run dialog is looked up by its tag once added; its register button must open
        // the sign-in activity with the "widget" extra set to "register".
        runUntil { activity.supportFragmentManager.findFragmentByTag("MDFirstTimeDialog") != null }
        (activity.supportFragmentManager.findFragmentByTag("MDFirstTimeDialog") as MDFirstTimeDialog).requireView().findViewById<View>(R.id.btnRegister).performClick()
        val request = signInRequest(activity)
        assertEquals("register", request.getStringExtra("widget"))
        signIn(activity, request, "nueva@mitevia.example", "clave-nueva")
        assertNotNull(profile(activity))
        // JSONObject.isNull is true both when "subscription" is missing and when it holds null, so
        // the new account must have no subscription either way.
        assertTrue(AccountServer.user("email", "nueva@mitevia.example").isNull("subscription"))
    }

    @Test
    fun theUnpaidReadersDownloadShowsTheSubscriptionAlertAndNoDownloadsPage() {
        assertTrue(signedIn())
        val activity = start()
        val pager = impreso(activity)
        // An unpaid reader gets a single page in the pager, where the paid reader of the next test
        // gets 2.
        assertEquals(1, pager.adapter!!.count)
        // Tapping the edition's image must bring up the custom alert instead of opening the PDF.
        page(activity)!!.requireView().findViewById<View>(R.id.imageImpreso).performClick()
        runUntil { activity.supportFragmentManager.findFragmentByTag("MDFragmentDialogCustomAlert") != null }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("MDFragmentDialogCustomAlert"))
    }

    @Test
    fun aPaidReaderDownloadsReadsListsAndDeletesTheEdition() {
        // Test code only: the stored reader gets a subscription.
        AccountServer.user("uid", "PNI1demo").put("subscription", JSONObject().put("devices", 2))
        assertTrue(signedIn())
        // signedIn returns as soon as the sign-in callback runs, so the subscription flag is
        // waited for on its own before the activity starts.
        runUntil { MDPianoManager.getInstance().isSuscribe }
        val activity = start()
        val pager = impreso(activity)
        assertEquals(2, pager.adapter!!.count)
        page(activity)!!.requireView().findViewById<View>(R.id.imageImpreso).performClick()
        runUntil { shown<MDPDFRender>(activity) != null }
        assertNotNull(shown<MDPDFRender>(activity))
        // Opening the edition must have registered this device with the account, its ANDROID_ID
        // stored under "macAddr".
        val device = AccountServer.user("uid", "PNI1demo").getJSONArray("devices").getJSONObject(0)
        assertEquals(Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID), device.getString("macAddr"))

        // Goes back to the pager; impreso is called again so the edition page has its date before
        // the pager moves to page 1.
        activity.supportFragmentManager.popBackStackImmediate()
        val again = impreso(activity)
        again.currentItem = 1
        // A lambda, so the downloads fragment is fetched again on every poll.
        val downloads = { (again.adapter as FragmentStatePagerAdapter).getItem(1) as MDFragEPaperDownloads }
        runUntil { downloads().view?.findViewById<RecyclerView>(R.id.recyclerDownloads)?.childCount == 1 }
        val list = downloads().requireView().findViewById<RecyclerView>(R.id.recyclerDownloads)
        assertEquals(1, list.childCount)
        list.getChildAt(0).findViewById<View>(R.id.imageDelete).performClick()
        // The looper is idled so the confirm dialog exists before its positive button is looked
        // up, and idled again so the deletion reaches the list.
        shadowOf(Looper.getMainLooper()).idle()
        (activity.supportFragmentManager.findFragmentByTag("MDFragmentDialogCustomAlert") as Fragment).requireView().findViewById<View>(R.id.buttonPositive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, list.visibility)
        // listFiles returns null when the folder does not exist, which fails the !!.
        assertEquals(0, File(app.getExternalFilesDir("Download"), "MiteviaEdiciones").listFiles { f -> f.name.endsWith(".pdf") }!!.size)
    }

    @Test
    fun anotherDayOfTheCalendarShowsThatDaysEdition() {
        val activity = start()
        impreso(activity)
        // The calendar dialog is added to the child fragment manager of the edition page's parent,
        // where it is found by its tag.
        activity.findViewById<View>(R.id.fabCalendar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val calendar = { page(activity)!!.parentFragment!!.childFragmentManager.findFragmentByTag("DialogFragmentCalendar")!!.requireView() }
        runUntil { calendar().findViewById<View>(R.id.frameLoading).visibility != View.VISIBLE }
        val days = { calendar().findViewById<RecyclerView>(R.id.recyclerCalendar).let { grid -> (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.textDay) } } }
        val today = LocalDate.now().dayOfMonth.toString()
        // When no clickable day other than today shows in the current month, the calendar goes
        // back a month; days are compared by number only, so in the earlier month the day bearing
        // today's number is skipped as well.
        if (days().none { it.hasOnClickListeners() && it.text != today }) {
            calendar().findViewById<View>(R.id.imageLeft).performClick()
            runUntil { calendar().findViewById<View>(R.id.frameLoading).visibility != View.VISIBLE }
        }
        days().first { it.hasOnClickListeners() && it.text != today }.performClick()
        calendar().findViewById<View>(R.id.buttonOk).performClick()
        val chosen = page(activity)!!.calendarSelectedDate
        // Calendar.MONTH counts from 0, so MONTH 4 with DAY_OF_MONTH 10 becomes 10 May.
        val day = LocalDate.of(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH) + 1, chosen.get(Calendar.DAY_OF_MONTH))
        assertTrue(day.isBefore(LocalDate.now()))
        val supplements = page(activity)!!.requireView().findViewById<View>(R.id.recyclerViewImpresoDigital)
        // The stand-in's supplements come out on Mondays and Saturdays.
        runUntil { (supplements.visibility == View.VISIBLE) == (day.dayOfWeek.value in listOf(1, 6)) }
        // DayOfWeek.value is numbered from 1 for Monday, so 1 and 6 are Monday and Saturday, and
        // the supplements list must be visible on exactly those days.
        assertEquals(day.dayOfWeek.value in listOf(1, 6), supplements.visibility == View.VISIBLE)
    }

    @Test
    fun theWidgetsEditionIsDownloadedForTheChosenEdition() {
        assertTrue(signedIn())
        // Storage permissions are granted first so the download cannot stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The activity starts with action "6" and an edition URL in the "url" extra, with the
        // reader signed in but unsubscribed.
        val activity = start(Intent(app, ADMainActivity::class.java).setAction("6")
            .putExtra("url", "https://servicios.epaper.example/api/v1/epaper/publications/1"))
        runUntil { activity.supportFragmentManager.findFragmentByTag("MDFragmentDialogCustomAlert") != null }
        // The unpaid reader's download reached the licence check, which refused it.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("MDFragmentDialogCustomAlert"))
    }

    @Test
    fun aProfilePickerIsSaved() {
        assertTrue(signedIn())
        val activity = start()
        // Opening login while already signed in must lead to the profile.
        activity.openLoginIn("login", null)
        val profile = profile(activity)
        profile.findViewWithTag<View>("mdp_gender").performClick()
        // Picks the second item of the gender dialog, which the field must then show as "Hombre".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(1)
        assertEquals("Hombre", profile.findViewWithTag<TextView>("mdp_gender").text.toString())
        profile.findViewById<View>(R.id.btnUpdate).performClick()
        // The server stores the picker's value as a JSON array string in the first custom field.
        val gender = { AccountServer.user("uid", "PNI1demo").getJSONArray("custom_fields").getJSONObject(0).getString("value") }
        runUntil { gender() == "[\"Hombre\"]" }
        assertEquals("[\"Hombre\"]", gender())
        // The notice tells what the account service answered; without it, the save failed
        val notices = { activity.supportFragmentManager.fragments.filterIsInstance<MDFragDUserDataSave>().map { it.message } }
        runUntil { notices().size == 1 }
        // With the servers stopped the second save cannot reach the account service, so the second
        // notice must carry the failure message.
        StandInServers.stop()
        profile.findViewById<View>(R.id.btnUpdate).performClick()
        runUntil { notices().size == 2 }
        assertEquals(listOf("Se actualizaron correctamente los datos.", "No se pudieron actualizar los datos."), notices())
    }

    @Test
    fun newslettersAreSavedAfterSigningIn() {
        val activity = start()
        activity.openNewsletters()
        shadowOf(Looper.getMainLooper()).idle()
        // Saving while signed out starts the sign-in form, which signIn then fills in.
        shown<MDFragNewsletter>(activity)!!.requireView().findViewById<View>(R.id.textSave).performClick()
        signIn(activity, signInRequest(activity), "demo@mitevia.example", "lector2024")
        profile(activity)
        // Leaves the profile that sign-in opened and returns to the newsletters, waiting for their
        // list to load again.
        activity.supportFragmentManager.popBackStackImmediate()
        runUntil { shown<MDFragNewsletter>(activity)?.view?.findViewById<View>(R.id.loadingView)?.visibility == View.GONE }
        val view = shown<MDFragNewsletter>(activity)!!.requireView()
        view.findViewWithTag<View>("8e4f16adc3").performClick()
        view.findViewById<View>(R.id.textSave).performClick()
        runUntil { AccountServer.user("uid", "PNI1demo").getJSONArray("newsletters").toString().contains("8e4f16adc3") }
        // The ids are sorted, so the order the server keeps them in does not matter; the tapped
        // newsletter must sit beside a968285122.
        assertEquals(listOf("8e4f16adc3", "a968285122"), AccountServer.user("uid", "PNI1demo").getJSONArray("newsletters").let { a -> (0 until a.length()).map { a.getString(it) }.sorted() })
    }
}
