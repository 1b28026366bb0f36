package com.code.pirates.onegold.registration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.registration.ui.RegistrationActivity
import com.code.pirates.onegold.registration.ui.TabsFragment
import com.google.android.material.navigation.NavigationView
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.placeholderPng
import java.io.File

// Steps the account tests share: the app's message dialog, forms inside fragments, the login, the cropper, the side menu.

/** The text of the message dialog showing last, or null. */
fun message(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    ?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()

/** Taps [button] of the dialog showing last. */
fun AppTest.tapDialog(button: Int = R.id.btnOk) {
    ShadowDialog.getLatestDialog()!!.findViewById<View>(button).performClick()
    waitUntil("dialog tap") { true }
}

/** Asserts that the dialog shows [expected] and closes it with OK. */
fun AppTest.expectMessage(expected: String) {
    waitUntil("message $expected") { message() != null }
    assertEquals(expected, message())
    ShadowDialog.getLatestDialog()!!.dismiss()
}

/** The fragment tagged [tag] in [host], once its view exists. */
fun AppTest.screen(host: FragmentActivity, tag: String): Fragment {
    waitUntil(tag) { host.supportFragmentManager.findFragmentByTag(tag)?.view != null }
    return host.supportFragmentManager.findFragmentByTag(tag)!!
}

fun <V : View> Fragment.v(id: Int): V = requireView().findViewById(id)

fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

fun AppTest.tap(fragment: Fragment, id: Int) {
    fragment.requireView().findViewById<View>(id).performClick()
    waitUntil("tap") { true }
}

/** The login screen as the side menu's log-in item opens it. */
fun AppTest.openLogin(): RegistrationActivity =
    launch(Intent(app, RegistrationActivity::class.java).putExtra("EXTRA_FROM_NAVIGATION_MENU", true))

/** Logs in through the login screen; true when the app then opened the main screen. */
fun AppTest.logIn(registration: RegistrationActivity, name: String, password: String): Boolean {
    registration.type(R.id.etUserName, name)
    registration.type(R.id.etPassword, password)
    registration.click(R.id.btnLogin)
    waitUntil("login answer") { message() != null || shadowOf(registration).peekNextStartedActivity() != null }
    return shadowOf(registration).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
}

/** The register tab [page] (0 e-mail, 1 mobile) of the register screen showing in [registration]. */
fun AppTest.registerTab(registration: RegistrationActivity, page: Int): Fragment {
    val tabs = screen(registration, TabsFragment.TAG)
    tabs.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.tabs_viewpager).currentItem = page
    waitUntil("register tab $page") { tabs.childFragmentManager.findFragmentByTag("f$page")?.view != null }
    return tabs.childFragmentManager.findFragmentByTag("f$page")!!
}

/** Taps [image] (which starts the cropper from [host]), picks a picture in the cropper and hands its result back. */
fun AppTest.pickPhoto(host: Activity, image: View) {
    image.performClick()
    val cropStart = shadowOf(host).nextStartedActivityForResult.also { shadowOf(host).nextStartedActivity }
    val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropStart.intent).setup().get()
    val file = File(app.cacheDir, "picked.png").apply { writeBytes(placeholderPng("picked")) }
    val pick = shadowOf(crop).nextStartedActivityForResult.also { shadowOf(crop).nextStartedActivity }
    shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    shadowOf(host).receiveResult(cropStart.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
}

fun MainActivity.header(id: Int): View = findViewById<NavigationView>(R.id.navigation).getHeaderView(0).findViewById(id)

/** The side menu's header name and the title of its log-in/log-out item. */
fun MainActivity.sideMenu(): Pair<String, String> {
    val navigation = findViewById<NavigationView>(R.id.navigation)
    return navigation.getHeaderView(0).findViewById<TextView>(R.id.tvUserName).text.toString() to
        navigation.menu.findItem(R.id.item_logout).title.toString()
}
