/*
 * Web view client for the recharge success page. A failed load is replaced with an empty HTML
 * page. Each non-empty url the page navigates to is first offered to SchemeHandler. Urls it does
 * not handle are loaded in the same web view, which then requests focus.
 */
package com.obdario.more.view

import android.view.View
import com.obdario.R.id
import com.obdario.common.scheme.SchemeHandler
import com.obdario.common.util.StringUtils
import com.obdario.web.RensaVioWebView
import com.obdario.web.RensaVioWebViewClient
import com.obdario.web.WebResourceError
import com.obdario.web.WebUrlRequest

class RechargeSuccWebClient(private val activity: RechargeSuccActivity) : RensaVioWebViewClient() {
    override fun onReceivedError(
        view: View?,
        request: WebUrlRequest?,
        error: WebResourceError?
    ) {
        // Checks that the web view is found before replacing the failed content.
        if (activity.findViewById<RensaVioWebView>(id.rensavioWebView) != null) {
            activity.findViewById<RensaVioWebView>(id.rensavioWebView).loadData("<html><head><body></body></head></html>", "text/html", "utf-8")
        }
    }

    override fun shouldOverrideUrlLoading(
        view: View,
        request: WebUrlRequest
    ): Boolean {
        val url = request.getUrl()
        if (!StringUtils.isEmpty(url)) {
            // A true result means the scheme handler has taken the url, so the web view must not
            // load it as well.
            val isRedirect = SchemeHandler.handleUrl(url, activity)
            if (isRedirect) {
                return true
            }
            // Loading here and returning true keeps navigation inside this web view under this
            // client's control.
            if (activity.findViewById<RensaVioWebView>(id.rensavioWebView) != null) {
                activity.findViewById<RensaVioWebView>(id.rensavioWebView).loadUrl(url)
                activity.findViewById<RensaVioWebView>(id.rensavioWebView).requestFocus()
                return true
            }
        }
        // false is returned for empty urls and when the web view is not found.
        return false
    }
}
