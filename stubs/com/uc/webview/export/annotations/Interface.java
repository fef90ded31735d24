// Stand-in for the UC WebView SDK export API (not served; the UC core is not present, the system WebView is used): marks an interface class.
package com.uc.webview.export.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Interface {
}
