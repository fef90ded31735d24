package com.obdario.more.asynctask;

import com.obdario.callback.ResultCallback;

/**
 * The noble levels (the reply's "data": NobleLevel rows). A good reply is cached whole under "NOBLE_INFOS", where PrivilegeActivity draws its tabs from; onResult gets request code 3 with "suc" (whether the cache was renewed).
 */
public class NobleInfoAsyncTask extends GetVipInfoTask {

    /** The request code onResult gets. */
    public static final int REQUEST_CODE = 3;

    public NobleInfoAsyncTask(ResultCallback callback) {
        super(callback, "/getNobleInfo", "NOBLE_INFOS", REQUEST_CODE);
    }
}
