/*
 * Shows a user's profile, which it gets from ProfileViewModel, and keeps the screen in step with
 * it. onCreate reads the stored language and asks the view model for the user. Once the layout is
 * inflated, the fragment observes userLiveData, and each emission stores the user and rewrites the
 * photo and text views. Swipe-to-refresh and a positive result from the edit screen both call
 * getUser again, so new data always comes back through that one observer. Both buttons navigate
 * through the host activity, which the casts require to be ProfileActivity.
 */
package com.code.pirates.onegold.profile.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.profile.viewmodel.ProfileViewModel
import com.code.pirates.onegold.profile.viewmodel.ProfileViewModelFactory
import com.code.pirates.onegold.registration.model.User
import com.code.pirates.onegold.util.Constants
import com.code.pirates.onegold.util.SharedPrefManager
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class ProfileFragment : BaseFragment<ProfileViewModel>(), KodeinAware {

    override val kodein: Kodein by kodein()
    private val profileViewModelFactory: ProfileViewModelFactory by instance()
    /**
     * Built lazily on first use in onCreate, when the injected factory can be resolved.
     */
    private val profileViewModel by lazy {
        ViewModelProvider(this, profileViewModelFactory)
            .get(ProfileViewModel::class.java)
    }

    /**
     * Starts as an empty User, so the edit button has an object to pass even before the first
     * emission replaces it.
     */
    private var user = User()
    private var language: String = ""

    companion object {
        const val EXTRA_USER_DATA = "EXTRA_USER_DATA"
        const val EXTRA_REFRESH_VIEW = "EXTRA_REFRESH_VIEW"
        val TAG: String = ProfileFragment::class.java.simpleName

        fun newInstance(): ProfileFragment {
            val fragment = ProfileFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to "ar" when nothing is stored, so the layout tweaks in onViewInflated apply
        // by default.
        language = SharedPrefManager.read("PREF_USER_LANGUAGE", "ar").toString()
        // Runs before the view exists; LiveData hands its latest value to the observer registered
        // later in observeViewModel.
        profileViewModel.getUser()
    }

    override fun getViewModel(): ProfileViewModel = profileViewModel

    override fun getLayoutId(): Int = R.layout.fragment_profile

    override fun getShimmerLayout(): Int = 0

    override fun onViewInflated() {
        if (language == "ar"){
            rootView.findViewById<ImageView>(R.id.icGold).rotation = -45f
            rootView.findViewById<TextView>(R.id.tvUserName).gravity = Gravity.START
            rootView.findViewById<TextView>(R.id.tvEmail).gravity = Gravity.START
        }

        observeViewModel()
        setRefreshListener()
        setListeners()
    }

    private fun setListeners() {
        rootView.findViewById<MaterialButton>(R.id.btnChangePassword).setOnClickListener {
            if (activity != null) {
                // The cast throws if this fragment is hosted by any other activity.
                val actv = activity as ProfileActivity
                actv.navigateToFragment(ChangePasswordFragment.newInstance(), tag, true, ChangePasswordFragment.TAG, true)
            }
        }

        rootView.findViewById<TextView>(R.id.btnEditProfile).setOnClickListener {
            if (activity != null) {
                val actv = activity as ProfileActivity
                // Passes the current user, and sets the request code with this fragment as the
                // target so the edit result reaches onActivityResult.
                actv.navigateToFragment(UpdateProfileFragment.newInstance(user), tag, true, UpdateProfileFragment.TAG, true, Constants.REFRESH_VIEW_REQUEST_CODE, this)
            }
        }
    }

    private fun setRefreshListener() {
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            // The spinner is cleared at once, not when the reload finishes.
            rootView.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            profileViewModel.getUser()
        }
    }


    private fun observeViewModel() {
        // Bound to the view lifecycle, so the observer stops when the view is destroyed and is not
        // doubled when the view is recreated.
        profileViewModel.userLiveData.observe(viewLifecycleOwner, Observer {
            user = it
            updateView()
        })
    }


    private fun updateView() {
        // With no photo (null or empty), the ImageView keeps whatever it showed before.
        if (!user.photo.isNullOrEmpty())
            Picasso
                .get()
                .load(user.photo)
                .placeholder(R.drawable.ic_placeholder_user)
                .fit()
                .into(rootView.findViewById<ImageView>(R.id.imageUser))

        rootView.findViewById<TextView>(R.id.tvName).text = user.name
        rootView.findViewById<TextView>(R.id.tvUserName).text = user.userName
        rootView.findViewById<TextView>(R.id.tvEmail).text = user.email

        // A null or empty phone shows "-", for example phone = "" gives "-".
        if (user.phone.isNullOrEmpty())
            rootView.findViewById<TextView>(R.id.tvPhone).text = "-"
        else
            rootView.findViewById<TextView>(R.id.tvPhone).text = user.phone

    }


    override fun onStart() {
        super.onStart()

        if (activity == null)
            return

        val activity = activity as ProfileActivity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three conditions must hold, so a cancelled result, a missing intent or another
        // request code is ignored.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == Constants.REFRESH_VIEW_REQUEST_CODE) {
            // The extra defaults to false, so an OK result without the flag does not reload.
            if (data.getBooleanExtra(EXTRA_REFRESH_VIEW, false))
                refreshView()
        }
    }

    /**
     * Uses the same request as onCreate and swipe-to-refresh, and the fresh user arrives through
     * the observer.
     */
    private fun refreshView() {
       profileViewModel.getUser()
    }
}
