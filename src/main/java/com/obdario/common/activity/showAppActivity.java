package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.obdario.live.entity.LiveRedPacket;

/**
 * Entry for a system red packet pushed with no scene (the "packets_reward" command while the user
 * is outside a live room). It reads the raw push JSON from the "sipMessage" extra, takes its
 * "data" object as the packet and opens {@link SystemRedPacketShowActyivity} with it, then closes
 * itself. A push it cannot read opens nothing.
 */
public class showAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveRedPacket packet = parsePacket(getIntent() == null ? null : getIntent().getStringExtra("sipMessage"));
        if (packet != null) {
            Intent intent = new Intent(this, SystemRedPacketShowActyivity.class);
            intent.putExtra("redPacket", packet);
            intent.putExtra("daily", getIntent().getStringExtra("daily"));
            startActivity(intent);
        }
        finish();
        overridePendingTransition(0, 0);
    }

    static LiveRedPacket parsePacket(String sipMessage) {
        if (sipMessage == null || sipMessage.isEmpty()) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(sipMessage);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject json = root.getAsJsonObject();
            JsonElement data = json.has("data") && json.get("data").isJsonObject() ? json.get("data") : null;
            return data == null ? null : new Gson().fromJson(data, LiveRedPacket.class);
        } catch (JsonSyntaxException | IllegalStateException e) {
            return null;
        }
    }
}
