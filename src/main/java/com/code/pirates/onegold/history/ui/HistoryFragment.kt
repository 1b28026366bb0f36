/*
 * Shows the signed-in user's order history, switching between a login prompt and a
 * swipe-to-refresh list based on the stored user id. The id is re-read from SharedPrefManager in
 * onCreate, in onStart and on logout, and updateView toggles the two panels from it; history is
 * requested only when the id is non-empty. historyLiveData refills the carts list that backs the
 * adapter, item taps open details by position, and cancel taps go through a confirm dialog to
 * cancelOrder. The cancel response dialog then restarts MainActivity in a fresh task.
 */
package com.code.pirates.onegold.history.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.history.viewmodel.HistoryViewModel
import com.code.pirates.onegold.history.viewmodel.HistoryViewModelFactory
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.registration.ui.RegistrationActivity
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.LogoutListener
import com.code.pirates.onegold.util.Utils
import com.google.android.material.button.MaterialButton
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class HistoryFragment : BaseFragment<HistoryViewModel>(), KodeinAware {
    companion object {
        /**
         * Passed to navigateToFragment when the details screen is opened.
         */
        val TAG = HistoryFragment::class.java.simpleName
        @JvmStatic
        fun newInstance() = HistoryFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    //KodeinAware
    override val kodein by kodein()
    private val historyViewModelFactory: HistoryViewModelFactory by instance()

    /**
     * Lazy, so the provider runs on first access, which is in onCreate if a user id is stored; by
     * then the injected factory can be resolved.
     */
    private val historyViewModel by lazy {
        ViewModelProvider(this, historyViewModelFactory).get(HistoryViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_history
    }

    override fun getShimmerLayout() = 0

    override fun getViewModel() = historyViewModel

    //Data
    private var currentUserId = ""
    /**
     * Backs the adapter; positions from the item-click callback index into this list, so it must
     * hold the same items, in the same order, as the adapter.
     */
    private val carts = mutableListOf<CartItem>()

    //UI
    private lateinit var adapter: HistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }

        // An empty default stands for "not logged in"; only a non-empty id triggers a history
        // request.
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()

        if (currentUserId.isNotEmpty()) {
            historyViewModel.getHistory()
        }
    }

    override fun onViewInflated() {
        // setRv must run before observeViewModel and setRefreshListener, because their callbacks
        // use the lateinit adapter.
        setLoginView()
        updateView()
        setRv()
        setListeners()
        observeViewModel()
        setRefreshListener()

        // After logout the stored id is empty, so updateView shows the login panel; the list
        // itself is cleared later, in onStart.
        Utils.loggedOutListener.setOnLogoutListener(object : LogoutListener.OnLogoutListener {
            override fun userLoggedOut() {
                currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
                updateView()
            }
        })
    }

    private fun setLoginView() {
        rootView.findViewById<View>(R.id.viewLogin).findViewById<TextView>(R.id.textView).text = getString(R.string.message_should_login_history)
    }

    override fun onStart() {
        super.onStart()
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()

        // Logged out: old orders are cleared only if some were loaded, so the previous user's
        // history is not left behind.
        if (currentUserId.isEmpty()) {
            if (carts.size > 0) {
                adapter.clear()
                updateView()
            }
        } else {
            // The login panel is still visible while an id now exists, so the user has just signed
            // in (for example on return from RegistrationActivity): switch panels and fetch. If
            // the list is already showing, nothing is refetched.
            if (rootView.findViewById<View>(R.id.viewLogin).visibility == View.VISIBLE) {
                updateView()
                historyViewModel.getHistory()
            }
        }
    }

    private fun setListeners() {
        rootView.findViewById<LinearLayout>(R.id.btnLogin).setOnClickListener {
            (activity as HistoryActivity).startActivity(Intent(requireContext(), RegistrationActivity::class.java))
        }
    }

    private fun updateView() {
        if (currentUserId.isEmpty()) {
            rootView.findViewById<ConstraintLayout>(R.id.viewList).visibility = View.GONE
            rootView.findViewById<View>(R.id.viewLogin).visibility = View.VISIBLE
        } else {
            rootView.findViewById<View>(R.id.viewLogin).visibility = View.GONE
            rootView.findViewById<ConstraintLayout>(R.id.viewList).visibility = View.VISIBLE
        }
    }

    private fun setRefreshListener() {
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            // The spinner is stopped at once rather than when the request finishes.
            rootView.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            updateView()
            // Cleared even when logged out, so a refresh then leaves the list empty and makes no
            // request.
            adapter.clear()
            if(currentUserId.isNotEmpty()){
                historyViewModel.getHistory()
            }
        }
    }


    private fun observeViewModel() {
        historyViewModel.emptyList.observe(viewLifecycleOwner, Observer {
        })

        historyViewModel.historyLiveData.observe(viewLifecycleOwner, Observer { orders ->
            carts.clear()
            carts.addAll(orders)
            adapter.clear()
            adapter.updateList(orders)
        })

        historyViewModel.cancelOrderLiveData.observe(viewLifecycleOwner, Observer {
            // Each cancel response is shown in a dialog whose OK button leaves this screen.
            showCancelResponseDialog(it.message!!)
        })
    }

    private fun setRv() {
        // The first callback receives a row position, and the second receives the item itself,
        // whose id must be non-null.
        adapter = HistoryAdapter(carts, {
            (activity as HistoryActivity).navigateToFragment(HistoryDetailsFragment.newInstance(carts[it]), tag, true, TAG, true)
        }, {
            val ctx = activity as HistoryActivity
            confirmCancelDialog(ctx, it.id!!)
        })

        rootView.findViewById<RecyclerView>(R.id.rvHistory).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.rvHistory).setHasFixedSize(true)
        rootView.findViewById<RecyclerView>(R.id.rvHistory).adapter = adapter
    }


    /**
     * Reuses the shared alert layout with its yes/no button row made visible; the dialog cannot be
     * cancelled, so the user has to choose.
     */
    private fun confirmCancelDialog(context: Context, cartId: Int) {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_base_alert, null, false)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val linearButtons = view.findViewById<LinearLayout>(R.id.linearButtons)
        val btnYes = view.findViewById<MaterialButton>(R.id.btnYes)
        val btnNo = view.findViewById<MaterialButton>(R.id.btnNo)

        btnYes.text = context.getString(R.string.text_yes)
        btnNo.text = context.getString(R.string.text_no)

        linearButtons.visibility = View.VISIBLE

        tvMessage.text = context.getString(R.string.confirmCancelOrder)
        val dialog = Dialog(context)
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        btnYes.setOnClickListener {
            dialog.dismiss()
            // The result arrives asynchronously through cancelOrderLiveData, which opens
            // showCancelResponseDialog.
            historyViewModel.cancelOrder(cartId)
        }
        btnNo.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Same alert layout, but with only the OK button shown.
     */
    private fun showCancelResponseDialog(message: String) {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_base_alert, null, false)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val btnOk = view.findViewById<MaterialButton>(R.id.btnOk)

        btnOk.visibility = View.VISIBLE

        tvMessage.text = message

        val dialog = Dialog(requireContext())
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        btnOk.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(activity, MainActivity::class.java);
            // CLEAR_TASK together with NEW_TASK removes the current task's activities, so
            // MainActivity starts alone and back does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent)
        }
    }

}
