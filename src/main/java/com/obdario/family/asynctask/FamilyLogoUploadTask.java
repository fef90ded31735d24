package com.obdario.family.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.HttpClient;

import java.io.File;

/**
 * Uploads a new family logo (or stamp): parameters the local image path and the family id. The
 * reply, holding the logo's "url", goes to onResult with request code 101 under "resultStr".
 */
public class FamilyLogoUploadTask extends FamilyResultTask {

    public FamilyLogoUploadTask(ResultCallback callback) {
        super(callback, 101);
    }

    @Override
    protected HttpClient.HttpResult request(String[] params) {
        File image = new File(arg(params, 0));
        if (!image.isFile()) {
            return null;
        }
        return HttpClient.upload("/uploadFamilyLogo", form("familyid", arg(params, 1)), "file", image);
    }
}
