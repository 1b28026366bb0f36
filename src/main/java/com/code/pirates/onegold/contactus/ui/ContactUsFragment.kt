/*
 * Shows the contact form and social links. It sends the form input and a phone-validity flag to
 * InfoViewModel, and shows that view model's replies as messages. The view model is built lazily
 * from a Kodein-injected factory. onCreate requests info so that infoLiveData can fill
 * infoResponse, which the Instagram and Twitter icons read for their links. onViewInflated tints
 * icons, wires listeners and then starts observers bound to the view lifecycle.
 */
package com.code.pirates.onegold.contactus.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.contactus.model.ContactUs
import com.code.pirates.onegold.info.model.InfoResponse
import com.code.pirates.onegold.info.viewmodel.InfoViewModel
import com.code.pirates.onegold.info.viewmodel.InfoViewModelFactory
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import com.hbb20.CountryCodePicker

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class ContactUsFragment : BaseFragment<InfoViewModel>(), KodeinAware {

    override val kodein by kodein()
    private val infoViewModelFactory: InfoViewModelFactory by instance()
    /**
     * Lazy, so the injected factory is only resolved on first access, after the fragment is
     * attached and Kodein can supply it.
     */
    private val infoViewModel: InfoViewModel by lazy {
        ViewModelProvider(this, infoViewModelFactory).get(InfoViewModel::class.java)
    }

    companion object {
        val TAG = ContactUsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = ContactUsFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    override fun getViewModel(): InfoViewModel = infoViewModel

    override fun getLayoutId(): Int = R.layout.fragment_contact_us

    override fun getShimmerLayout(): Int {
        return 0
    }

    /**
     * Starts as an empty InfoResponse and is replaced by each value infoLiveData emits.
     */
    private var infoResponse = InfoResponse()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {

        }
        // Requested once per fragment instance, before any view exists; the result arrives later
        // through infoLiveData, whose latest value reaches the observer set in observeViewModel.
        infoViewModel.getInfo()
    }

    override fun onViewInflated() {
        /**
         * Tint the social icons when dark mode is on
        */
        if (SharedPrefManager.read("PREF_DARK_MODE", true)) {
            (rootView.findViewById<ImageView>(R.id.icInstagram))
                .setImageResource(R.drawable.ic_instagram)
            (rootView.findViewById<ImageView>(R.id.icInstagram)).setColorFilter(
                ContextCompat.getColor(
                    activity as ContactUsActivity,
                    R.color.colorShopItemTitle
                )
            )
            (rootView.findViewById<ImageView>(R.id.icTwitter))
                .setImageResource(R.drawable.ic_twitter)
            (rootView.findViewById<ImageView>(R.id.icTwitter)).setColorFilter(
                ContextCompat.getColor(
                    activity as ContactUsActivity,
                    R.color.colorShopItemTitle
                )
            )
        }
        // Listeners and observers are set up only after the view is inflated, because both use
        // rootView or viewLifecycleOwner.
        setListeners()
        observeViewModel()
    }

    private fun setListeners() {
        rootView.findViewById<LinearLayout>(R.id.btnSubmit).setOnClickListener {
            // Each click builds a fresh ContactUs from the trimmed text of the four fields.
            val contactData = ContactUs()

            contactData.email = rootView.findViewById<EditText>(R.id.etEmail).text.toString().trim()
            contactData.name = rootView.findViewById<EditText>(R.id.etName).text.toString().trim()
            contactData.message = rootView.findViewById<EditText>(R.id.etMessage).text.toString().trim()
            contactData.mobile = rootView.findViewById<EditText>(R.id.etPhone).text.toString().trim()
            // The picker is set to calling code 965 and bound to the phone field on every click.
            // Binding must come before reading isValidFullNumber, so the typed number is checked
            // against that country.
            rootView.findViewById<CountryCodePicker>(R.id.phoneNumber).setCountryForPhoneCode(965)
            rootView.findViewById<CountryCodePicker>(R.id.phoneNumber)
                .registerCarrierNumberEditText(rootView.findViewById<EditText>(R.id.etPhone))
            val isValidNumber =
                rootView.findViewById<CountryCodePicker>(R.id.phoneNumber).isValidFullNumber

            // Both the data and the validity flag go to the view model, which decides what happens
            // when the number is invalid.
            infoViewModel.contactUs(contactData, isValidNumber)
        }
        rootView.findViewById<ImageView>(R.id.icInstagram).setOnClickListener {
            // The null check guards the cast of activity to ContactUsActivity, which supplies the
            // context for opening the link.
            if (activity != null) {
                Utils.openSocialMedia(
                    activity as ContactUsActivity,
                    infoResponse.instagram!!,
                    "com.instagram.android"
                )
            }

        }
        rootView.findViewById<ImageView>(R.id.icTwitter).setOnClickListener {
            if (activity != null) {
                Utils.openSocialMedia(
                    activity as ContactUsActivity,
                    infoResponse.twitter!!,
                    "com.twitter.android"
                )
            }
        }
    }

    private fun observeViewModel() {
        infoViewModel.apply {
            // Observers use viewLifecycleOwner, so they detach when the view is destroyed and are
            // not stacked when the view is recreated.
            infoLiveData.observe(viewLifecycleOwner, {
                infoResponse = it
            })
            successfulContactLiveData.observe(viewLifecycleOwner, {
                // On success, the message text carried by the emitted value is shown.
                Utils.showMessage(requireContext(), it.message)
            })
            errorDataLiveData.observe(viewLifecycleOwner, {
                // Errors arrive as a string resource id, which is resolved with getString before
                // it is shown.
                Utils.showMessage(requireContext(), getString(it))
            })
        }
    }
}
