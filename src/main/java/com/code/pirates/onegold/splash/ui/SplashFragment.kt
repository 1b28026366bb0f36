/*
 * Plays a bundled logo video, then asks SplashViewModel for splash data, shows its image, and asks
 * the view model to check for an app update using the installed version code. The update result
 * either shows an update dialog or schedules navigation to MainActivity. A single Handler holds
 * that delayed navigation, and openMainActivity and onDestroy clear it. The home icon lets the
 * user open MainActivity at once.
 */
package com.code.pirates.onegold.splash.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.splash.viewmodel.SplashViewModel
import com.code.pirates.onegold.splash.viewmodel.SplashViewModelFactory
import com.code.pirates.onegold.util.Constants
import com.code.pirates.onegold.util.SharedPrefManager
import com.google.android.material.button.MaterialButton

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

/**
 * The host must be SplashActivity, since onViewInflated and openMainActivity cast activity to it.
 */
class SplashFragment : BaseFragment<SplashViewModel>(), KodeinAware {
    companion object {
        val TAG: String = SplashFragment::class.java.simpleName
        const val EXTRA_SPLASH_PATH = "EXTRA_SPLASH_PATH"

        /**
         * Returns a fragment whose arguments bundle is set but empty.
         */
        fun newInstance() =
            SplashFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    private var splashImage: File? = null
    override val kodein by kodein()

    private val splashViewModelFactory: SplashViewModelFactory by instance()
    /**
     * Lazy, so the injected factory is resolved on first access, which happens in
     * observeViewModel.
     */
    private val splashViewModel: SplashViewModel by lazy {
        ViewModelProvider(this, splashViewModelFactory)[SplashViewModel::class.java]
    }

    private var splashPath = ""

    /**
     * goToHome posts the delayed navigation here, and openMainActivity and onDestroy clear every
     * pending post, so a scheduled open cannot fire after a tap or after destruction.
     */
    private var handler = Handler()


    override fun getLayoutId() = R.layout.fragment_splash

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun getViewModel() = splashViewModel

    /**
     * Observers are registered before the video can finish. Any exception while setting up or
     * starting the video, including a failed cast of the host, skips the video and requests the
     * splash at once.
     */
    override fun onViewInflated() {
        observeViewModel()
        try {
            val uri: Uri =
                Uri.parse("android.resource://" + (activity as SplashActivity).packageName + "/" + R.raw.logo_reveal)
            rootView.findViewById<VideoView>(R.id.videoHolder).setVideoURI(uri)

            rootView.findViewById<VideoView>(R.id.videoHolder).setOnCompletionListener {
                splashViewModel.getSplash()
            }
            rootView.findViewById<VideoView>(R.id.videoHolder).start()
        } catch (e: Exception) {
            splashViewModel.getSplash()
        }

        rootView.findViewById<CircleImageView>(R.id.icHome).setOnClickListener { openMainActivity() }

    }


    private fun observeViewModel() {
        with(splashViewModel) {
            // Each splash emission shows its image and then starts the update check, so the check
            // runs only after splash data arrives.
            splashLiveData.observe(viewLifecycleOwner) {
                rootView.findViewById<ImageView>(R.id.imageSplash).visibility = View.VISIBLE
                Glide.with(this@SplashFragment).load(it.imagePath)
                    .into(rootView.findViewById<ImageView>(R.id.imageSplash))

                var version = 0
                try {
                    val pInfo = context!!.packageManager
                        .getPackageInfo(context!!.packageName, 0)
                    // longVersionCode exists from API 28 on, and toInt keeps only its low 32 bits.
                    // version stays 0 if the lookup fails.
                    version = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        pInfo.longVersionCode.toInt()
                    } else {
                        pInfo.versionCode
                    }
                } catch (ex: PackageManager.NameNotFoundException) {
                    ex.printStackTrace()
                }

                // The code is sent as a decimal string, for example 42 becomes "42", and "0" if
                // the lookup failed.
                splashViewModel.checkForUpdate(version.toString())

            }

            updateLiveData.observe(viewLifecycleOwner) {
                // Versions are compared as strings. "0" is used when the user has dismissed no
                // optional update.
                val ignoreVersion = SharedPrefManager.read("PREF_IGNORED_VERSION", "0").toString()
                if (it.success) {
                    // With hasUpdate true and buildNumber "43", a stored "43" goes home, while "0"
                    // shows the dialog. A failed response also goes home.
                    if (it.data.hasUpdate && it.data.buildNumber != ignoreVersion)
                        // required equal to 1 makes the update mandatory, and any other value
                        // makes it optional.
                        updateDialog(
                            context!!,
                            it.data.required == 1,
                            it.data.buildNumber
                        )
                    else goToHome()
                } else goToHome()


            }
        }
    }


    /**
     * Returns if the fragment is detached. Clearing posts first stops a tap after goToHome from
     * opening MainActivity a second time.
     */
    private fun openMainActivity() {
        if (activity == null) return
        val splashActivity = activity as SplashActivity
        handler.removeCallbacksAndMessages(null)
        splashActivity.startActivity(Intent(requireContext(), MainActivity::class.java))
        splashActivity.finish()
    }


    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()

    }

    /**
     * The dialog cannot be cancelled, so it closes only through the Close button on an optional
     * update.
     */
    private fun updateDialog(context: Context, required: Boolean, version: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_base_alert, null, false)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val linBtns = view.findViewById<LinearLayout>(R.id.linearButtons)
        val btnYes = view.findViewById<MaterialButton>(R.id.btnYes)
        val btnNo = view.findViewById<MaterialButton>(R.id.btnNo)
        btnYes.text = getString(R.string.update)
        btnNo.text = getString(R.string.close)
        linBtns.visibility = View.VISIBLE
        tvMessage.text = if (required) {
            context.getString(R.string.updateRequired)
        } else {
            context.getString(R.string.newUpdateAvailable)
        }

        val dialog = Dialog(context)
        dialog.setCancelable(false)

        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        // Opens the store page and leaves the dialog showing.
        btnYes.setOnClickListener {
            val url = "https://play.google.com/store/apps/details?id=com.code.pirates.onegold"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        btnNo.setOnClickListener {
            // For a required update, Close backs out of the host instead of continuing. For an
            // optional one, it saves this build number so the dialog is skipped for that build on
            // later launches.
            if (required) {
                activity?.onBackPressed()
            } else {
                dialog.dismiss()
                SharedPrefManager.write(
                    "PREF_IGNORED_VERSION",
                    version
                )
                goToHome()
            }

        }
    }

    /**
     * Opens MainActivity after Constants.SPLASH_API_TIME milliseconds. It also shows the home
     * icon, so the user can skip the wait.
     */
    private fun goToHome() {
        handler.postDelayed({ openMainActivity() }, Constants.SPLASH_API_TIME)
        rootView.findViewById<CircleImageView>(R.id.icHome).visibility = View.VISIBLE
    }


    override fun getShimmerLayout() = 0
}
