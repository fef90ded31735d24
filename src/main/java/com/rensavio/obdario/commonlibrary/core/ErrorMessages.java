package com.rensavio.obdario.commonlibrary.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.R;

public class ErrorMessages {

    public static final int defaultErrorRes = R.string.common_error_req_error;
    private static SparseIntArray messageMap = new SparseIntArray();
    static {
        messageMap.put(-1, R.string.common_error_req_error);
        messageMap.put(404, R.string.common_error_network_faild);
    }

    /**
     * Codes in messageMap replace message with their string, and other codes return message
     * unchanged. Empty, null or non-numeric codes count as -1 and get the generic request error
     * text unless preserveMessage is set.
     */
    public static String resolveMessage(Context ctx, String success, String message, boolean preserveMessage) {
        int resId = -1;
        if (AppHelper.isNullOrEmptyString(success))
            success = "-1";
        try {
            resId = Integer.parseInt(success);
        } catch (Exception ex) {
        }

        // -1000 marks a code missing from the map, so a code such as 200 returns the caller's
        // message.
        int valueRes = messageMap.get(resId, -1000);
        if (resId == -1) {
            if (!preserveMessage)
                message = ctx.getResources().getString(defaultErrorRes);
        } else if (-1000 == valueRes) {
        } else {
            try
            {
                message = ctx.getResources().getString(valueRes);
            }
            catch(Resources.NotFoundException ex)
            {
                // Falls back to the generic text if the mapped resource is missing.
                message = ctx.getResources().getString(defaultErrorRes);
                ex.printStackTrace();
            }
        }

        return message;
    }

    /** Same as {@link #resolveMessage(Context, String, String, boolean)}. */
    public static String getMessage(Context ctx, String code, String message, boolean preserveMessage) {
        return resolveMessage(ctx, code, message, preserveMessage);
    }
}
