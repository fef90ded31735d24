package com.obdario.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iliaohl.R;

import java.io.Serializable;

/**
 * Level-up notice shown when a wealth (type 2) or charm (type 1) level-up push arrives while the
 * app is in the background: the new level and the server's description, closed by OK or after a
 * few seconds. The "xgthmlAnim" extra carries the level-up entity.
 */
public class XGTHMLGiftDialogActivity extends Activity implements View.OnClickListener {

    static final long AUTO_CLOSE_MS = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xgthml_gift_dialog);
        JsonObject entity = readEntity(getIntent() == null ? null : getIntent().getSerializableExtra("xgthmlAnim"));
        int type = intField(entity, "type");
        String level = stringField(entity, "level");
        String description = stringField(entity, "description");

        ((TextView) findViewById(R.id.tv_xgthml_title)).setText(type == 1 ? "魅力等级提升" : "财富等级提升");
        ((TextView) findViewById(R.id.tv_xgthml_level)).setText(level.isEmpty() ? "" : "Lv." + level);
        ((TextView) findViewById(R.id.tv_xgthml_desc)).setText(description);
        findViewById(R.id.tv_xgthml_ok).setOnClickListener(this);
        handler.postDelayed(closeTask, AUTO_CLOSE_MS);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_xgthml_ok) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(closeTask);
        super.onDestroy();
    }

    /** The entity's fields as JSON (it has no getters of its own). */
    static JsonObject readEntity(Serializable entity) {
        if (entity == null) {
            return new JsonObject();
        }
        JsonElement tree = new Gson().toJsonTree(entity);
        return tree != null && tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
    }

    private static String stringField(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int intField(JsonObject json, String name) {
        JsonElement value = json.get(name);
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsInt();
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return 0;
        }
    }
}
