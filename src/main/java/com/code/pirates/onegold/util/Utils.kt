/*
 * Gathers app-wide helpers in one singleton: dialogs built from the shared alert layout, dark mode
 * and language switching, photo caching, refreshing the navigation drawer header, logout, and
 * input checks. Most shared state lives in SharedPrefManager keys. Logout clears the user keys,
 * updateNavHeader reads them to fill the drawer and resets PREF_UPDATE_NAV_HEADER, and
 * checkNavigationView uses that flag to decide when to refresh. Logout runs from logout to
 * confirmLogout's network call to successfulLogout. downloadPhoto and getFile share a cached file
 * named after getImageName's result plus ".jpg".
 */
package com.code.pirates.onegold.util

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate

import com.bumptech.glide.Glide
import com.code.pirates.onegold.R
import com.code.pirates.onegold.network.RetrofitProvider
import com.code.pirates.onegold.profile.data.remote.ProfileAPI
import com.code.pirates.onegold.profile.model.LogoutRequest
import com.code.pirates.onegold.profile.model.LogoutResponse
import com.code.pirates.onegold.profile.ui.ProfileActivity
import com.code.pirates.onegold.registration.UserType
import com.code.pirates.onegold.registration.ui.RegistrationActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.navigation.NavigationView
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object Utils {

    /**
     * Notified by successfulLogout once the server accepts a logout and the user keys are wiped;
     * it is a var so callers can swap in their own listener.
     */
    var loggedOutListener = LogoutListener()

    /**
     * Intent extra key that openActivity always sets to true, so the started screen can tell it
     * was opened from the drawer.
     */
    const val EXTRA_FROM_NAVIGATION_MENU = "EXTRA_FROM_NAVIGATION_MENU"

    // show some message with ok button
    fun showMessage(context: Context, message: String?) {
        // The same alert layout serves all three dialogs here; this one shows only its OK button,
        // while the yes/no dialogs show linearButtons instead.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.fragment_base_alert, null, false)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val okButton = view.findViewById<MaterialButton>(R.id.btnOk)
        tvMessage.text = message
        okButton.visibility = View.VISIBLE

        val dialog = Dialog(context)
        // Not cancelable, so back or outside taps do not close it and the OK button is the only
        // way out.
        dialog.setCancelable(false)
        dialog.setContentView(view)

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        okButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    // change app language
    fun setLocale(
        context: Context,
        lang: String
    ) {
        val resources = context.resources
        val dm = resources.displayMetrics
        val config = resources.configuration
        // Locale(lang) takes a language code such as "en"; only this context's resources pick up
        // the new configuration.
        config.setLocale(Locale(lang))
        resources.updateConfiguration(
            config,
            dm
        )
    }

    // get image name from image path
    fun getImageName(imagePath: String): String {
        // Walks forward through every '/' to find the last one. For "a/b/c.png" it stops at index
        // 3 and returns "c.png". With no '/', lastSlash stays -1, so start is 0 and the whole
        // string is returned. A trailing '/' yields an empty name.
        var lastSlash = imagePath.indexOf('/')
        var idx = lastSlash
        while (idx != -1) {
            lastSlash = idx
            idx = imagePath.indexOf('/', lastSlash + 1)
        }

        val start = lastSlash + 1
        return imagePath.substring(start)
    }

    // download photo and save it in cache
    fun downloadPhoto(context: Context, imagePath: String) {
        val imageName = getImageName(imagePath)
        // Picasso's get() blocks, so the load and file write run on the IO dispatcher, and the
        // caller returns before the file exists.
        CoroutineScope(Dispatchers.IO).launch {
            // The saved name always gains ".jpg", so "a/b/c.png" is stored as "c.png.jpg"; getFile
            // must be given the same getImageName result to find it.
            val imageFile =
                File(context.externalCacheDir?.absolutePath + "/" + imageName + ".jpg")
            try {
                val photo = Picasso.get().load(imagePath).get()
                // JPEG at quality 100; use closes the stream even if compress throws.
                FileOutputStream(imageFile).use { photo.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                // The name is recorded only after the write succeeds, so a failed download leaves
                // the previous PREF_SPLASH_NAME in place.
                SharedPrefManager.write("PREF_SPLASH_NAME", imageName)
            } catch (e: java.lang.Exception) {
                // Any failure in loading or writing is only logged; nothing reaches the caller.
                Log.e("Utils", e.message ?: e.toString())
            }
        }
    }

    // return an image from cache
    fun getFile(context: Context, imageName: String): File? {
        // Scans the cache folder for an exact file name match; a missing cache dir or no match
        // returns null.
        context.externalCacheDir?.listFiles()?.let {
            for (file in it) {
                val currentFile = file.name
                if (currentFile == "$imageName.jpg") {
                    return file
                }
            }
        }
        return null
    }

    // show confirm dialog of logout
    fun logout(context: Context, navigation: NavigationView) {
        // A logged-out user has an empty id, as written by successfulLogout.
        val userId = SharedPrefManager.read("PREF_USER_ID", "").toString()

        // if user not logged in
        if (userId.isEmpty() || isGuest()) {
            // Guests and logged-out users go straight to registration instead of seeing the
            // dialog; the cast requires context to be an Activity.
            openActivity(context as Activity, RegistrationActivity::class.java)
            return
        }

        val view = LayoutInflater.from(context)
            .inflate(R.layout.fragment_base_alert, null, false)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val linearButtons = view.findViewById<LinearLayout>(R.id.linearButtons)

        val yesButton = view.findViewById<MaterialButton>(R.id.btnYes)
        val noButton = view.findViewById<MaterialButton>(R.id.btnNo)

        linearButtons.visibility = View.VISIBLE
        tvMessage.text = context.getString(R.string.message_logout)

        val dialog = Dialog(context)
        dialog.setCancelable(false)
        dialog.setContentView(view)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        // Dismissing first keeps the confirm dialog from staying on screen behind the result
        // message from confirmLogout.
        yesButton.setOnClickListener {
            dialog.dismiss()
            confirmLogout(context, navigation)
        }
        noButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    // private function used to make the logout call from api
    private fun confirmLogout(context: Context, navigation: NavigationView) {
        val retrofit = RetrofitProvider.getInstance()
        val apiService: ProfileAPI = retrofit.create(ProfileAPI::class.java)
        // enqueue runs the request off the main thread and delivers the callbacks later; only an
        // HTTP success clears the stored session.
        apiService.logout(LogoutRequest()).enqueue(object : Callback<LogoutResponse?> {
            override fun onResponse(
                call: Call<LogoutResponse?>,
                response: Response<LogoutResponse?>
            ) {
                if (response.isSuccessful) {
                    showMessage(context, context.getString(R.string.message_successful_logout))
                    successfulLogout(context, navigation)
                } else {
                    // A non-success status shows the no-connection message and keeps every stored
                    // user key, so the user stays logged in.
                    showMessage(context, context.getString(R.string.no_connection_header))
                    return
                }
            }

            override fun onFailure(call: Call<LogoutResponse?>, t: Throwable) {
                showMessage(context, context.getString(R.string.no_connection_header))
                return
            }
        })
    }

    // enable or disable dark mode
    fun changeDarkMode(context: Context, isDarkMode: Boolean) {
        // Only sets the app-wide night mode; unlike toggleDarkMode, it does not write
        // PREF_DARK_MODE.
        if (isDarkMode) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES) else AppCompatDelegate.setDefaultNightMode(
            AppCompatDelegate.MODE_NIGHT_NO
        )
    }

    // toggle dark mode
    fun toggleDarkMode(context: Context) {
        // Masks uiMode down to its night bits. When the mode is undefined, neither branch runs, so
        // nothing changes or is stored.
        when (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                // Persists the new choice so checkNavigationView can pick the drawer icon tint
                // later.
                SharedPrefManager.write("PREF_DARK_MODE", true)
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                SharedPrefManager.write("PREF_DARK_MODE", false)
            }
            else -> {
            }
        }
    }

    // show dialog to confirm dark mode change
    fun darkModeDialog(context: Context) {
        // Captured once, when the dialog opens; the yes handler flips relative to this value, not
        // to the mode at click time.
        val currentMode = context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK

        val view = LayoutInflater.from(context)
            .inflate(R.layout.fragment_base_alert, null, false)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val linearButtons = view.findViewById<LinearLayout>(R.id.linearButtons)

        val yesButton = view.findViewById<MaterialButton>(R.id.btnYes)
        val noButton = view.findViewById<MaterialButton>(R.id.btnNo)

        linearButtons.visibility = View.VISIBLE

        // An undefined night mode leaves the message from the layout unchanged, and yes then does
        // nothing.
        when (currentMode) {
            Configuration.UI_MODE_NIGHT_NO -> {
                tvMessage.text = context.getString(R.string.are_you_sure_enable_dark_mode)
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                tvMessage.text = context.getString(R.string.are_you_sure_disable_dark_mode)
            }
            else -> {
            }
        }

        val dialog = Dialog(context)
        dialog.setCancelable(false)
        dialog.setContentView(view)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        yesButton.setOnClickListener {
            dialog.dismiss()
            when (currentMode) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    SharedPrefManager.write("PREF_DARK_MODE", true)
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    SharedPrefManager.write("PREF_DARK_MODE", false)
                }
                else -> {
                }
            }
        }
        noButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    // when user logout successfully
    private fun successfulLogout(context: Context, navigation: NavigationView) {
        // Resets every stored user field. Emptying PREF_USER_ID is what logout,
        // checkNavigationView and updateNavHeader treat as logged out.
        SharedPrefManager.write("PREF_USER_ID", "")
        SharedPrefManager.write("PREF_USER_USERNAME", "")
        // "-" matches the default that updateNavHeader reads for this key, not an empty string.
        SharedPrefManager.write("PREF_USER_IMAGE_PATH", "-")
        SharedPrefManager.write("PREF_USER_PHONE", "")
        SharedPrefManager.write("PREF_USER_NAME", "")
        SharedPrefManager.write("PREF_USER_EMAIL", "")
        SharedPrefManager.write("PREF_USER_TYPE", "")
        SharedPrefManager.write("PREF_IGNORED_VERSION", "0")

        // edit navigation view items
        updateNavHeader(context, navigation)

        // notify listener of successful logout
        loggedOutListener.userLoggedOut()
    }

    // open new activity from navigation view item
    private fun openActivity(context: Activity, newActivity: Class<out Any>?) {
        // newActivity may be null per its type; the extra marks drawer-origin launches.
        val intent = Intent(context, newActivity)
        intent.putExtra(EXTRA_FROM_NAVIGATION_MENU, true)
        context.startActivity(intent)
    }

    // refresh navigation header if needed and set item icon tint
    fun checkNavigationView(context: Context, navigation: NavigationView) {
        val headerView = navigation.getHeaderView(0)
        val tvUserName = headerView.findViewById<TextView>(R.id.tvUserName)
        // The header's current text is compared with the logged-out label to spot a header that is
        // stale after login.
        val userName = tvUserName.text
        val userId = SharedPrefManager.read("PREF_USER_ID", "").toString()
        val changed = SharedPrefManager.read("PREF_UPDATE_NAV_HEADER", false)
        val userNameLogout = context.getString(R.string.tv_user_navigation)

        // Refreshes when the header still shows the logged-out label but an id is stored, or when
        // PREF_UPDATE_NAV_HEADER was set elsewhere. && binds tighter than ||, so the flag alone is
        // enough.
        if (userName == userNameLogout && userId.isNotEmpty() || changed) {
            updateNavHeader(context, navigation)
        }

        // Defaults to true, so the tint applies until dark mode is explicitly stored as false.
        val isDarkMode = SharedPrefManager.read("PREF_DARK_MODE", true)
        if (isDarkMode!!) {
            // All four states map to the same fixed color, so drawer icons get one tint whatever
            // their state; null in the else branch restores the default icon colors.
            val navigationBarStates = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_pressed)
            )

            val navigationBarColors = intArrayOf(
                Color.parseColor("#85754E"),
                Color.parseColor("#85754E"),
                Color.parseColor("#85754E"),
                Color.parseColor("#85754E")
            )

            val navigationBarColorList =
                ColorStateList(navigationBarStates, navigationBarColors)
            navigation.itemIconTintList = navigationBarColorList
        } else {
            navigation.itemIconTintList = null
        }
    }

    // edit navigation view items after login or logout
    fun updateNavHeader(context: Context, navigation: NavigationView) {
        val headerView = navigation.getHeaderView(0)

        // header views
        val tvUserName = headerView.findViewById<TextView>(R.id.tvUserName)
        val ivProfileImage = headerView.findViewById<ImageView>(R.id.ivProfileImage)
        val cvUserImage = headerView.findViewById<MaterialCardView>(R.id.cardUser)
        val ivEditProfile = headerView.findViewById<ImageView>(R.id.ivEditProfile)

        val userId = SharedPrefManager.read("PREF_USER_ID", "").toString()
        // Language defaults to "ar" when nothing is stored, matching changeLanguage's default.
        val lang = SharedPrefManager.read("PREF_USER_LANGUAGE", "ar").toString()

        // change arrow left --> right based on language
        if (lang == "ar") {
            // Only the "ar" branch changes rotation and gravity; the English layout is left as
            // inflated.
            ivEditProfile.rotation = -45f
            if (userId.isNotEmpty()) {
                tvUserName.gravity = Gravity.END
            } else {
                tvUserName.gravity = Gravity.START
            }
        }

        // userId is captured when the header is built, while isGuest() is read again on each
        // click.
        cvUserImage.setOnClickListener {
            if (userId.isNotEmpty() && !isGuest()) {
                val intent = Intent(context, ProfileActivity::class.java)
                context.startActivity(intent)
            }
        }

        tvUserName.setOnClickListener {
            if (userId.isNotEmpty() && !isGuest()) {
                val intent = Intent(context, ProfileActivity::class.java)
                context.startActivity(intent)
            }
        }

        // display image and name if user logged in
        if (userId.isNotEmpty() && !isGuest()) {
            // Glide shows the placeholder while loading; the stored "-" default after logout never
            // reaches this branch because the id is then empty.
            val imagePath = SharedPrefManager.read("PREF_USER_IMAGE_PATH", "-")
            val name = SharedPrefManager.read("PREF_USER_NAME", "")
            tvUserName.text = name
            Glide.with(context)
                .load(imagePath)
                .placeholder(R.drawable.ic_placeholder_user)
                .into(ivProfileImage)
        }

        // display default name and profile picture if user logged out
        else {
            tvUserName.text = context.getString(R.string.tv_user_navigation)
            ivProfileImage.setImageResource(R.drawable.ic_placeholder_user)
        }

        // Clears the refresh request that checkNavigationView checks, so the header is not rebuilt
        // again until someone sets the flag.
        SharedPrefManager.write("PREF_UPDATE_NAV_HEADER", false)

        // edit logout item menu title
        val menu = navigation.menu
        val item = menu.findItem(R.id.item_logout)
        if (userId.isNotEmpty() && !isGuest()) {
            // The same menu item serves both actions; logout decides at tap time whether to log
            // out or open registration.
            item.setTitle(R.string.logout)
        } else {
            item.setTitle(R.string.login)
        }
    }

    fun isGuest(): Boolean {
        val userType = SharedPrefManager.read("PREF_USER_TYPE", "")
        // Guests have a stored type but are treated like logged-out users throughout this object.
        return userType == UserType.GUEST.value
    }

    fun getScreenWidth(context: Context): Int {
        val metrics = context.resources.displayMetrics
        val density = metrics.density
        // Converts pixels to dp, truncating: 1080 px at density 2.625 gives 411.4, returned as
        // 411.
        return (metrics.widthPixels / density).toInt()
    }

    fun getDensity(context: Context): Float {
        // Adds 0.5 to the raw density, so a density of 2.0 returns 2.5.
        return context.resources.displayMetrics.density + 0.5f
    }

    // change app language
    fun changeLanguage(activity: Activity) {
        val lang = SharedPrefManager.read("PREF_USER_LANGUAGE", "ar").toString()
        // Flips between two languages: "en" becomes "ar", and any other value, including the "ar"
        // default, becomes "en". Currency and weight labels are rewritten with it.
        if (lang == "en") {
            SharedPrefManager.write("PREF_USER_LANGUAGE", "ar")
            SharedPrefManager.write("PREF_APP_CURRENCY", "\u062f \u0643")
            SharedPrefManager.write("PREF_APP_WEIGHT", "\u062c")
        } else {
            SharedPrefManager.write("PREF_USER_LANGUAGE", "en")
            SharedPrefManager.write("PREF_APP_CURRENCY", "KWD")
            SharedPrefManager.write("PREF_APP_WEIGHT", "g")
        }
        // Runs only after the new preferences are stored, so it reads the updated language.
        ChangeLanguage.changeLanguage(activity)
    }

    // open link in the given app if installed, otherwise in any app
    fun openSocialMedia(activity: Activity, link: String, packageName: String) {
        val uri: Uri = Uri.parse(link)
        val appIntent = Intent(Intent.ACTION_VIEW, uri)
        // Restricting the intent to packageName throws ActivityNotFoundException when that app is
        // missing, which triggers the unrestricted retry with the same link.
        appIntent.setPackage(packageName)
        try {
            activity.startActivity(appIntent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(link)
                )
            )
        }
    }

    // encode file content as a base64 string
    fun getBase64FromPath(path: String?): String {
        var base64 = ""
        try {
            val file = File(path)
            // Sized 100 bytes past the file length. Only the count returned by the single read is
            // encoded, so the spare bytes never appear in the output.
            val buffer = ByteArray(file.length().toInt() + 100)
            val length: Int = FileInputStream(file).use { it.read(buffer) }
            base64 = Base64.encodeToString(
                buffer, 0, length,
                Base64.DEFAULT
            )
        } catch (e: IOException) {
            // On an IOException the method returns the empty string it started with.
            e.printStackTrace()
        }
        return base64
    }

    // check if string is a number
    fun isNumber(number: String): Boolean {
        return try {
            number.toDouble()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // check if a string is a kuwaiti phone number
    fun isValidPhoneNumber(number: String): Boolean {
        // The anchors make containsMatchIn require the whole string: exactly 8 digits starting
        // with 5, 6 or 9. "51234567" passes; "41234567" and "512345678" fail.
        val regex = Regex("^[569]\\d{7}$")
        return regex.containsMatchIn(number)
    }

    fun isValidPhoneNumberRegister(number: String): Boolean {
        var numberTemp = number
        // Strips a leading "+965" before the same 8-digit check, so "+96551234567" is tested as
        // "51234567"; other prefixes are left in and fail.
        if (number.startsWith("+965")) {
            numberTemp = number.substring(4)
        }
        val regex = Regex("^[569]\\d{7}$")
        return regex.containsMatchIn(numberTemp)
    }
}
