/*
 * The API server stand-in's calls of the call-charge settings (see ApiServer) that the chat's
 * voice-call tip leads to: the prices a user may ask for a voice call, a video call or a message,
 * and the user's choice among them.
 */
package apiserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ChatViewCalls extends Calls {

    ChatViewCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getCallChargeList", this::getCallChargeList);
        handlers.put("/setCallCharge", this::setCallCharge);
    }

    /**
     * The prices of the kind the form names ("voice", "video" or "msg") under "data", each with its
     * cid and name, as the settings of getCallChargeList list them for that kind.
     */
    private Map<String, Object> getCallChargeList(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        return answer("data", prices(value(form, "type")));
    }

    /**
     * Keeps the price cid as the signed-in user's price of the kind; a cid the kind doesn't list is
     * refused with 404 and the reason, which the settings screen shows.
     */
    private Map<String, Object> setCallCharge(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String type = value(form, "type");
        String cid = value(form, "cid");
        boolean listed = false;
        for (Map<String, Object> price : prices(type)) {
            listed |= cid.equals(String.valueOf(price.get("cid")));
        }
        require(listed, NOT_FOUND, "This price can't be set");
        me.profile.put(type + "_charge", cid);
        return answer();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> prices(String type) {
        Object listed = store.settings("getCallChargeList").get(type);
        List<Map<String, Object>> prices = new ArrayList<>();
        if (listed instanceof List) {
            for (Object price : (List<Object>) listed) {
                if (price instanceof Map) {
                    prices.add((Map<String, Object>) price);
                }
            }
        }
        return prices;
    }
}
