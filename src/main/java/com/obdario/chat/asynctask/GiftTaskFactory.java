package com.obdario.chat.asynctask;

import com.obdario.chat.data.bean.GiftResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/**
 * Builds the request for one gift's detail (GiftTask): give it the user the gift is for, then
 * build and run it; the GiftResult comes back through the callback.
 */
public final class GiftTaskFactory {

    private GiftTaskFactory() {
    }

    public static GiftRequestTask create(String giftId, AsyncCallback callback) {
        return new GiftRequestTask(giftId, callback);
    }

    public static GiftRequestTask createGiftRequest(String giftId, AsyncCallback callback) {
        return create(giftId, callback);
    }

    public static Builder builder(String giftId, AsyncCallback callback) {
        return new Builder(giftId, callback);
    }

    public static Builder newBuilder(String giftId, AsyncCallback callback) {
        return builder(giftId, callback);
    }

    /**
     * The gift-detail request being put together.
     */
    public static class GiftRequestTask {
        private final String giftId;
        private final AsyncCallback<GiftResult> callback;
        private String userId = "";
        private String type = "user";

        @SuppressWarnings("unchecked")
        GiftRequestTask(String giftId, AsyncCallback callback) {
            this.giftId = giftId;
            this.callback = callback;
        }

        /** The user the gift's detail is asked for. */
        public void setUserId(String userId) {
            this.userId = userId == null ? "" : userId;
        }

        /** Who the gift is for ("user"); the detail request names the user alone. */
        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public GiftTask build() {
            return new GiftTask(userId, giftId, callback);
        }
    }

    /**
     * The same request under the name the gift panels use.
     */
    public static class Builder extends GiftRequestTask {
        Builder(String giftId, AsyncCallback callback) {
            super(giftId, callback);
        }
    }
}
