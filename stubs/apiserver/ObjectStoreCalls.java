/*
 * The API server stand-in's object store (stands in for the cloud object store the app uploads
 * media to, see AliOssHelper): a file POSTed as a form with its "key" and a "file" part to
 * /media is kept in the Store under that key, and served back by GET at /media/<key> (ApiServer
 * serves /media/<id>), which is the URL the app builds: endpoint + "/" + key.
 */
package apiserver;

import java.util.Map;

class ObjectStoreCalls extends Calls {

    ObjectStoreCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/media", this::putObject);
    }

    /** Keeps the posted file under its key (replacing what the key held); refuses a form without both. */
    private Map<String, Object> putObject(Map<String, String> form) throws ApiServer.ApiError {
        String key = value(form, "key");
        String id = value(form, ApiServer.UPLOAD);
        require(!key.isEmpty(), REFUSED, "No key");
        require(store.media.containsKey(id), REFUSED, "No file");
        store.media.put(key, store.media.remove(id));
        store.mediaNames.put(key, key);
        store.mediaNames.remove(id);
        return answer("key", key, "url", value(form, ApiServer.BASE_URL) + ApiServer.MEDIA + key);
    }
}
