// Stand-in for the support library's android.support.v4.app.Fragment, named by the served
// arouter-api bytecode and by arouter-compiler (it looks the type up while generating routes).
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {

    private Bundle mArguments;

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }
}
