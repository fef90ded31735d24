// Stand-in for the UC WebView SDK export API (not served; the UC core is not present, the system WebView is used): a geolocation permission answer.
package com.uc.webview.export;

public interface GeolocationCallback {
}
