/*
 * Shows a checkout payment page in a WebView and reports its outcome in a dialog. onCreate reads a
 * serialized CheckoutResponse from the launching intent and loads its payment URL. After each page
 * finishes, it reads the value of the page element with id "status" through JavaScript. A value of
 * success opens a dialog whose OK button restarts the app at MainActivity in a fresh task, and a
 * value of failed opens a dialog that only closes itself. When the extra is absent, nothing is
 * loaded.
 */
package com.code.pirates.onegold.cart.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.code.pirates.onegold.R
import com.code.pirates.onegold.cart.model.CheckoutResponse
import com.code.pirates.onegold.home.ui.MainActivity
import com.google.android.material.button.MaterialButton

class CheckOutActivity : AppCompatActivity() {
    private var checkoutResponse: CheckoutResponse? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_out)

        if (intent.hasExtra(EXTRA_CHECKOUT_DATA)) {
            // The extra must hold a serialized CheckoutResponse; the cast turns the deserialized
            // Serializable back into that type.
            checkoutResponse = intent.getSerializableExtra(EXTRA_CHECKOUT_DATA) as CheckoutResponse
        }

        // Without a response the WebView stays blank and no client is attached.
        checkoutResponse?.let { response ->
            findViewById<WebView>(R.id.webView).apply {
                // Enable Zooming
                settings.setSupportZoom(true)

                // Enable JavaScript
                settings.javaScriptEnabled = true

                // Load webpage
                loadUrl(response.paymentUrl!!)

                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        // evaluateJavascript hands back the expression's result JSON-encoded, so a
                        // string value arrives wrapped in double quotes. Any result other than the
                        // two quoted words below shows no dialog.
                        this@apply.evaluateJavascript("document.getElementById('status').value") { it ->
                            Log.d("CheckOutActivity", it)

                            // Example: an element whose value is success yields the six letters
                            // wrapped in quotes, which matches here.
                            if (it == "\"success\"")
                                showSuccessMessage(getString(R.string.successful_payment_message))

                            if (it == "\"failed\"")
                                showErrorMessage(getString(R.string.failed_payment_message))
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so OK is the only way out. It clears
     * the current task and starts MainActivity as the new root.
     */
    fun showSuccessMessage(message: String) {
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
            val i = Intent(this, MainActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so
            // both are added.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i)
        }
    }

    /**
     * Uses the same layout and non-cancelable dialog as the success case, but OK only dismisses it
     * and leaves the user on the payment page.
     */
    fun showErrorMessage(message: String) {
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

    companion object {
        const val EXTRA_CHECKOUT_DATA = "EXTRA_CHECKOUT_DATA"
        const val EXTRA_CHECKOUT_STATUS = "EXTRA_CHECKOUT_STATUS"
    }
}
