package com.rensavio.obdario.commonlibrary.manager;

import com.rensavio.obdario.commonlibrary.bean.PhotoBean;

import java.util.List;

/**
 * Uploads a list of photos one by one (compress, then upload) and reports each step.
 */
public class PhotoUploadManager {

    /** Told of each photo's steps and, at the end, of the whole list. */
    public interface PhotoUploadListener {
        void onStart(List<PhotoBean> list);

        void onCompressFailed(int index, PhotoBean photoBean);

        void onUploadSuccess(int index, PhotoBean photoBean);

        void onUploadFailed(int index, PhotoBean photoBean);

        void onCancelled(int index, PhotoBean photoBean);

        void onComplete(List<PhotoBean> list, List<PhotoBean> succeeded, List<PhotoBean> failed);
    }
}
