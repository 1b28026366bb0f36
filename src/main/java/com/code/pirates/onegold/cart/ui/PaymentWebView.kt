/*
 * Hosts a payment page in an AdvancedWebView and turns navigation to the payment result paths into
 * dialogs. onCreate loads the URL passed as a string extra and keeps the view hidden until the
 * first page reaches full progress. It also wires a retry view that shows on load errors.
 * MyWebViewClient intercepts each navigation: a success or failed result URL on the payment host
 * shows a dialog, and any other URL is loaded in place and stored in mainUrl, so retries reload
 * the latest page. Success leads through its OK button to HistoryActivity as the root of a new
 * task, while failure only closes its dialog.
 */
package com.code.pirates.onegold.cart.ui

import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.NoConnectionErrorView
import com.code.pirates.onegold.history.ui.HistoryActivity
import com.google.android.material.button.MaterialButton
import im.delight.android.webview.AdvancedWebView
import kotlinx.android.synthetic.main.activity_payment_webview.*

class PaymentWebView : Activity(), AdvancedWebView.Listener {

    private var mContext: Context? = null

    // The URL that retries reload, updated on every intercepted navigation. It is empty when the
    // intent carries no string extra.
    private var mainUrl: String = ""
    // Cleared by a retry and set back to true 5 seconds later by the posted runnable.
    private var isRetryAllowed = true
    // Stays false until the first page reaches full progress, so onPageStarted leaves the
    // indicator alone during the initial load.
    private var isRoundProgressAllowed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_webview)

        mContext = this

        // The key is shared with CheckOutActivity, but here it carries a plain URL string rather
        // than a CheckoutResponse.
        mainUrl = intent.getStringExtra(CheckOutActivity.EXTRA_CHECKOUT_DATA) ?: ""

        mWebView.setListener(this, this)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.builtInZoomControls = false
        mWebView.settings.displayZoomControls = false
        mWebView.setThirdPartyCookiesEnabled(true)
        mWebView.loadUrl(mainUrl)
        registerForContextMenu(mWebView)

        mWebView.webViewClient = MyWebViewClient()
        mWebView.webChromeClient = object : WebChromeClient() {
            // At 100 the indicator is hidden and the WebView made visible, and from then on later
            // page starts may show the indicator again.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    isRoundProgressAllowed = true
                    relRoundProgress.visibility = View.INVISIBLE
                    mWebView.visibility = View.VISIBLE
                }
            }
        }

        // Retry loading, at most once every 5 seconds
        errorView.addView(NoConnectionErrorView(this) {
            // Each tap builds a new Handler and Runnable, so the 5-second lock rests on
            // isRetryAllowed staying false until the earlier runnable runs. Example: a tap at 0 s
            // reloads, a tap at 2 s is ignored, and a tap after 5 s reloads again.
            val handler = Handler()
            val runnable = Runnable { isRetryAllowed = true }

            if (isRetryAllowed) {
                mWebView.loadUrl(mainUrl)
                isRetryAllowed = false
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 5000)
            }
        })
    }

    override fun onResume() {
        mWebView.onResume()
        super.onResume()
    }

    override fun onPause() {
        mWebView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mWebView.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mWebView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back steps through the WebView's history first and leaves the activity only when there
        // is none. Returning true consumes the key either way.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
            } else {
                onBackPressed()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        if (isRoundProgressAllowed)
            relRoundProgress.visibility = View.VISIBLE
    }

    override fun onPageFinished(url: String?) {
        // A finished page hides the error overlay, so a successful retry clears it.
        frameError.visibility = View.INVISIBLE
        errorView.visibility = View.INVISIBLE
    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
        frameError.visibility = View.VISIBLE
        errorView.visibility = View.VISIBLE
    }

    // Downloads and external page requests are accepted but deliberately do nothing.
    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
    ) {

    }

    override fun onExternalPageRequest(url: String?) {

    }


    inner class MyWebViewClient : WebViewClient() {

        /**
         * True only when the host is the payment host or one of its subdomains (ignoring case) and
         * the path starts with /api/payment/ followed by result. A null uri, host or path gives
         * false. Example: /api/payment/success on a subdomain with result success gives true, and
         * the same path on any other host gives false.
         */
        private fun isPaymentResult(uri: Uri?, result: String): Boolean {
            val host = uri?.host ?: return false
            val path = uri.path ?: return false
            val hostMatches = host.equals("payments.example", ignoreCase = true) ||
                    host.endsWith(".payments.example", ignoreCase = true)
            return hostMatches && path.startsWith("/api/payment/$result")
        }

        /**
         * Used before API 24. Every branch returns true, so the WebView never navigates on its
         * own: result URLs stop at a dialog, and other URLs are loaded explicitly and recorded in
         * mainUrl.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (
                isPaymentResult(Uri.parse(url), "success")
            ) {
                showSuccessMessage(getString(R.string.successful_payment_message))
                true

            } else if (
                isPaymentResult(Uri.parse(url), "failed")
            ) {
                showErrorMessage(getString(R.string.failed_payment_message))
                true

            } else {
                // Shows the spinner for the manual load, whether or not isRoundProgressAllowed is
                // set.
                relRoundProgress.visibility = View.VISIBLE

                view.loadUrl(url)
                mainUrl = url
                true
            }
        }

        /**
         * Used on API 24 and later, and mirrors the string overload using the request's Uri.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(
            view: WebView,
            webResourceRequest: WebResourceRequest
        ): Boolean {
            val uri: Uri? = webResourceRequest.url
            return if (isPaymentResult(uri, "success")) {
                showSuccessMessage(getString(R.string.successful_payment_message))
                true
            } else if (isPaymentResult(uri, "failed")) {
                showErrorMessage(getString(R.string.failed_payment_message))
                true
            } else {
                relRoundProgress.visibility = View.VISIBLE
                if (uri != null) {
                    view.loadUrl(uri.toString())
                }
                mainUrl = uri.toString()
                true
            }
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // Only main-frame failures raise the overlay; errors in subresources such as images or
            // frames leave the page as it is.
            if (request.isForMainFrame) {
                frameError.visibility = View.VISIBLE
                errorView.visibility = View.VISIBLE
            }
        }
    }

    // A non-cancelable dialog whose OK clears the task and opens HistoryActivity as the new root,
    // with isFromCart set to true.
    private fun showSuccessMessage(message: String) {
        val alertView = LayoutInflater.from(this).inflate(R.layout.fragment_base_alert, null, false)
        val messageTV = alertView.findViewById<TextView>(R.id.tvMessage)
        val okButton = alertView.findViewById<MaterialButton>(R.id.btnOk)
        messageTV.text = message
        okButton.visibility = View.VISIBLE
        val alertDialog = Dialog(this)
        alertDialog.setCancelable(false)
        alertDialog.setContentView(alertView)
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
        okButton.setOnClickListener {
            alertDialog.dismiss()
            val i = Intent(this, HistoryActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.putExtra("isFromCart", true)
            startActivity(i)
        }
    }

    // OK only dismisses the dialog, and the payment page stays loaded so the user can continue in
    // it.
    private fun showErrorMessage(message: String) {
        val alertView = LayoutInflater.from(this).inflate(R.layout.fragment_base_alert, null, false)
        val messageTV = alertView.findViewById<TextView>(R.id.tvMessage)
        val okButton = alertView.findViewById<MaterialButton>(R.id.btnOk)
        messageTV.text = message
        okButton.visibility = View.VISIBLE
        val alertDialog = Dialog(this)
        alertDialog.setCancelable(false)
        alertDialog.setContentView(alertView)
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
        okButton.setOnClickListener { alertDialog.dismiss() }
    }

}
