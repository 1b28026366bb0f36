package com.code.pirates.onegold.baselayer

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.code.pirates.onegold.R
import com.code.pirates.onegold.util.Utils

/**
 * Inflates getLayoutId() into rootView and shows the view model's loading state (the shimmer
 * layout when one is given, else a progress bar) and its errors: with isErrorFullDialog a dialog,
 * or for no connection a view that retries the failed calls when tapped; otherwise a toast.
 */
abstract class BaseFragment<VM : BaseViewModel> : Fragment() {

    // Never cleared: timers and handlers may read it after the view is gone.
    private var _rootView: View? = null

    @get:JvmName("rootViewProperty")
    val rootView: View
        get() = _rootView!!

    private lateinit var loadingView: View
    private lateinit var errorView: View

    // An error already in errorLiveData when the view is created was shown before, or is stale.
    private var shownError: APIException? = null

    abstract fun getViewModel(): VM

    @LayoutRes
    abstract fun getLayoutId(): Int

    @LayoutRes
    abstract fun getShimmerLayout(): Int

    abstract fun onViewInflated()

    fun getRootView(): View = rootView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frame = FrameLayout(requireContext())
        _rootView = inflater.inflate(getLayoutId(), frame, false)
        loadingView = if (getShimmerLayout() != 0) inflater.inflate(getShimmerLayout(), frame, false)
        else ProgressBar(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        }
        errorView = NoConnectionErrorView(requireContext()) {
            errorView.visibility = View.GONE
            getViewModel().retryLastFailed()
        }
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
        frame.addView(rootView)
        frame.addView(loadingView)
        frame.addView(errorView)
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getViewModel().loadingIndicator.observe(viewLifecycleOwner, Observer { loading ->
            loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        })
        shownError = getViewModel().errorLiveData.value
        getViewModel().errorLiveData.observe(viewLifecycleOwner, Observer { e ->
            if (e !== shownError) {
                shownError = e
                showError(e)
            }
        })
        onViewInflated()
    }

    private fun showError(e: APIException) {
        val message = if (e.errorType == ErrorType.NETWORK) getString(R.string.no_connection_header) else e.message ?: ""
        when {
            !e.isErrorFullDialog -> Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            e.errorType == ErrorType.NETWORK -> errorView.visibility = View.VISIBLE
            else -> showOkayDialog(message)
        }
    }

    protected fun showOkayDialog(message: String) {
        Utils.showMessage(requireContext(), message)
    }
}
