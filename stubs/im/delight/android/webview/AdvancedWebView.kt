// Stand-in for Android-AdvancedWebView (im.delight.android.webview), which no registry serves: a WebView that reports pages to its Listener.
package im.delight.android.webview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class AdvancedWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    interface Listener {
        fun onPageStarted(url: String?, favicon: Bitmap?)
        fun onPageFinished(url: String?)
        fun onPageError(errorCode: Int, description: String?, failingUrl: String?)
        fun onDownloadRequested(
            url: String?, suggestedFilename: String?, mimeType: String?, contentLength: Long,
            contentDisposition: String?, userAgent: String?
        )
        fun onExternalPageRequest(url: String?)
    }

    private var listener: Listener? = null
    private var customClient: WebViewClient? = null
    // The URL loadUrl already reported, so that the engine's own onPageStarted for it is not reported twice
    private var startedUrl: String? = null

    init {
        super.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                if (url != startedUrl) listener?.onPageStarted(url, favicon)
                startedUrl = null
                customClient?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                listener?.onPageFinished(url)
                customClient?.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                listener?.onPageError(errorCode, description, failingUrl)
                customClient?.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame)
                    listener?.onPageError(error.errorCode, error.description?.toString(), request.url.toString())
                customClient?.onReceivedError(view, request, error)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                customClient?.shouldOverrideUrlLoading(view, url) ?: false

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                customClient?.shouldOverrideUrlLoading(view, request) ?: false
        })
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            listener?.onDownloadRequested(
                url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength,
                contentDisposition, userAgent
            )
        }
    }

    /**
     * The activity is ignored in this stub; the library keeps it to open a file chooser when a
     * page asks for an upload.
     */
    fun setListener(activity: Activity, listener: Listener) {
        this.listener = listener
    }

    override fun setWebViewClient(client: WebViewClient) {
        customClient = client
    }

    override fun loadUrl(url: String) {
        startedUrl = url
        super.loadUrl(url)
        listener?.onPageStarted(url, null)
    }

    fun setThirdPartyCookiesEnabled(enabled: Boolean) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled)
    }

    fun onDestroy() {
        (parent as? ViewGroup)?.removeView(this)
        destroy()
    }
}
