// Stand-in for the support library's android.support.v4.app.ActivityOptionsCompat, named by the
// served arouter-api bytecode (Postcard.withOptionsCompat).
package android.support.v4.app;

import android.os.Bundle;

public class ActivityOptionsCompat {

    public Bundle toBundle() {
        return null;
    }
}
