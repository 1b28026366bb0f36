/*
 * Shows the signed-in user's notifications in a swipe-to-refresh list, or a login prompt when
 * there is no stored user id or the user is a guest. The user id is re-read from SharedPrefManager
 * in onCreate, onStart, on refresh and on logout, and updateView then picks which of the two views
 * is visible and, for a real user, asks the view model to fetch. Fetched lists reach the adapter
 * through LiveData observers, and an empty-result flag toggles a placeholder text. Tapping a
 * notification opens a history, offers or shop screen, chosen by its type.
 */
package com.code.pirates.onegold.notification.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.history.ui.HistoryActivity
import com.code.pirates.onegold.notification.NotificationType
import com.code.pirates.onegold.notification.model.NotificationResponse
import com.code.pirates.onegold.notification.viewmodel.NotificationViewModel
import com.code.pirates.onegold.notification.viewmodel.NotificationViewModelFactory
import com.code.pirates.onegold.registration.ui.RegistrationActivity
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.specialoffers.ui.SpecialOffersActivity
import com.code.pirates.onegold.util.LogoutListener
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils

import kotlinx.android.synthetic.main.fragment_notification.view.*

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

/**
 * The base class gets its view model, layout and shimmer layout from the overrides below, and
 * Kodein supplies the view model factory.
 */
class NotificationFragment : BaseFragment<NotificationViewModel>(), KodeinAware {

    override val kodein: Kodein by kodein()

    companion object {
        val TAG: String = NotificationFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = NotificationFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    private val notificationViewModelFactory: NotificationViewModelFactory by instance()
    /**
     * Built lazily so the injected factory is resolved on first use, which is first reached from
     * onCreate.
     */
    private val notificationViewModel: NotificationViewModel by lazy {
        ViewModelProvider(this, notificationViewModelFactory).get(NotificationViewModel::class.java)
    }
    /**
     * Passed to the adapter when it is constructed in setRv.
     */
    private val notificationList: MutableList<NotificationResponse> = mutableListOf()
    private var currentUserId = ""
    private lateinit var adapter: NotificationAdapter

    override fun getViewModel(): NotificationViewModel {
        return notificationViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_notification
    }

    override fun getShimmerLayout(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
        // The string template turns the stored value into a non-null String, with an empty default
        // when nothing is stored, so a missing id reads as "" and no fetch is made.
        currentUserId = "${SharedPrefManager.read("PREF_USER_ID", "")}"
        if (currentUserId.isNotEmpty() && !Utils.isGuest())
            notificationViewModel.getNotification()
    }


    override fun onViewInflated() {

        updateView()
        // setRv must run before observeViewModel, because the observers write into the lateinit
        // adapter.
        setRv()
        observeViewModel()
        setRefreshListener()
        setListeners()
        // After a logout the stored id is re-read, so updateView swaps the list for the login
        // prompt.
        Utils.loggedOutListener.setOnLogoutListener(object : LogoutListener.OnLogoutListener {
            override fun userLoggedOut() {
                currentUserId = "${SharedPrefManager.read("PREF_USER_ID", "")}"
                updateView()
            }
        })
    }

    override fun onStart() {
        super.onStart()

        currentUserId = "${SharedPrefManager.read("PREF_USER_ID", "")}"
        // With no user, any listed notifications are cleared so the previous account's items are
        // not left on screen.
        if (currentUserId.isEmpty()) {
            if (notificationList.size > 0) {
                adapter.clearList()
                updateView()
            }
        } else if (rootView.viewLogin.visibility == View.VISIBLE) {
            updateView()
        }
    }

    private fun setListeners() {
        rootView.btnLogin.setOnClickListener {
            (activity as NotificationActivity).startActivity(
                Intent(
                    requireContext(),
                    RegistrationActivity::class.java
                )
            )
        }
    }

    private fun setRefreshListener() {
        rootView.srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                currentUserId = "${SharedPrefManager.read("PREF_USER_ID", "")}"
                // The spinner is stopped at once, so it does not follow the fetch that follows.
                rootView.srl.isRefreshing = false
                updateView()
                adapter.clearList()
                // The placeholder stays hidden until the empty-result LiveData reports again.
                rootView.tvEmptyList.visibility = View.GONE
                if (currentUserId.isNotEmpty())
                    notificationViewModel.getNotification()
            }

        })
    }

    private fun clickedOnNotification(clickedNotification: NotificationResponse) {

        val notificationType = clickedNotification.type
        // A shop id is read only for SHOP notifications; for any other type it stays null.
        val shopId: Int? = if (notificationType == NotificationType.SHOP.value) {
            clickedNotification.shop?.id
        } else {
            null
        }

        // For example, a HISTORY notification opens HistoryActivity, while an unknown type yields
        // null and the tap does nothing.
        val intent: Intent? = if (notificationType == NotificationType.HISTORY.value) {
            Intent(requireContext(), HistoryActivity::class.java)
        } else if (notificationType == NotificationType.OFFER.value) {
            Intent(requireContext(), SpecialOffersActivity::class.java)
        } else if (notificationType == NotificationType.SHOP.value) {
            Intent(requireContext(), ShopActivity::class.java).putExtra(
                "EXTRA_IS_SHOP",
                true
            )
                .putExtra("EXTRA_SHOP_ID", shopId!!)
        } else {
            null
        }

        if (intent != null) {
            startActivity(intent)
        }

    }

    private fun setRv() {
        adapter = NotificationAdapter(notificationList) {
            clickedOnNotification(it)
        }
        rootView.rvNotifications.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rootView.rvNotifications.setHasFixedSize(true)
        rootView.rvNotifications.adapter = adapter
    }

    private fun observeViewModel() {
        notificationViewModel.let { viewModel ->
            viewModel.getNotificationLiveData().observe(viewLifecycleOwner, Observer {
                // Each emission replaces the shown items instead of appending to them.
                adapter.clearList()
                adapter.updateList(it)
            })
            viewModel.getEmptyNotificationLiveData().observe(viewLifecycleOwner, Observer {
                if (it)
                    rootView.tvEmptyList.visibility = View.VISIBLE
                else
                    rootView.tvEmptyList.visibility = View.GONE
            })
        }
    }

    private fun updateView() {
        // The login view is shown when the id is empty or the user is a guest. For example, id
        // "42" as a guest still gets the prompt. Otherwise the list is shown and a fetch starts.
        if (!(currentUserId.isNotEmpty() && !Utils.isGuest())) {
            rootView.srl.visibility = View.GONE
            rootView.viewLogin.visibility = View.VISIBLE
        } else {
            rootView.viewLogin.visibility = View.GONE
            rootView.srl.visibility = View.VISIBLE
            notificationViewModel.getNotification()
        }
    }
}
