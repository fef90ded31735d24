/*
 * The API server stand-in's shared calls of the common screens (see ApiServer): the newcomer gift
 * pack offer of the obdario://newpacket link.
 */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

class CommonCalls extends Calls {

    CommonCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getNewerBag", this::getNewerBag);
    }

    /**
     * The newcomer gift pack offer (the Store's settings "getNewerBag": popup_info, second_popup,
     * paymod_info) while the caller has no paid order: the pack is for those who never paid.
     */
    private Map<String, Object> getNewerBag(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        for (Map<String, Object> order : store.orders.values()) {
            require(!(me.userid.equals(order.get("userid")) && "paid".equals(order.get("status"))), NOT_FOUND,
                    "The newcomer pack is for first payments only");
        }
        Map<String, Object> offer = store.settings("getNewerBag");
        require(offer.get("popup_info") != null, NOT_FOUND, "No newcomer pack now");
        return new LinkedHashMap<>(offer);
    }
}
