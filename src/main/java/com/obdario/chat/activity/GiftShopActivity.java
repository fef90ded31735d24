package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.asynctask.GetGiftListIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.network.constant.BroadcastActions;
import com.obdario.view.BaseFragmentActivity;
import com.rensavio.android.sdk.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift shop: the gift catalogue by category (as GetGiftListIntentService keeps it in the
 * preferences "giftlist_type_array" and "giftlist_&lt;key&gt;"), a tap on a gift opening
 * GiftDetailActivity to send it to the user of the extra "userId". Extras: "title", "room_id"
 * (a chat room's gift), "blogId" (a post's gift), "index" (10: from a live room, 1: from a private
 * chat), "isCheckedAllType". When nothing is cached yet the catalogue is fetched and the shop
 * fills in once it is there.
 */
public class GiftShopActivity extends BaseFragmentActivity {

    private final List<String> typeKeys = new ArrayList<>();
    private final List<Gift> gifts = new ArrayList<>();
    private LinearLayout typeLayout;
    private GiftGridAdapter gridAdapter;
    private String receiverId;
    private String roomId;
    private String blogId;
    private String isCheckedAllType;
    private int index;
    private int selectedType;

    private final BroadcastReceiver giftListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadTypes();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_shop);
        receiverId = getIntent().getStringExtra("userId");
        roomId = getIntent().getStringExtra("room_id");
        blogId = getIntent().getStringExtra("blogId");
        isCheckedAllType = getIntent().getStringExtra("isCheckedAllType");
        index = getIntent().getIntExtra("index", 0);
        String title = getIntent().getStringExtra("title");
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(TextUtils.isEmpty(title) ? getString(R.string.gift_shop_title) : title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        typeLayout = (LinearLayout) findViewById(R.id.layout_gift_types);
        GridView grid = (GridView) findViewById(R.id.gv_gifts);
        gridAdapter = new GiftGridAdapter();
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGift(gifts.get(position));
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(giftListReceiver,
                new IntentFilter(BroadcastActions.GIFT_LIST_TYPE_CHANGED));
        loadTypes();
        if (typeKeys.isEmpty()) {
            startService(new Intent(this, GetGiftListIntentService.class));
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(giftListReceiver);
        super.onDestroy();
    }

    /**
     * Builds the category tabs from the cached category list and shows the first category.
     */
    private void loadTypes() {
        typeKeys.clear();
        typeLayout.removeAllViews();
        try {
            JSONArray types = new JSONArray(AppHelper.getStringPref("giftlist_type_array", "[]"));
            for (int i = 0; i < types.length(); i++) {
                JSONObject type = types.optJSONObject(i);
                if (type == null || TextUtils.isEmpty(type.optString("key"))) {
                    continue;
                }
                final int position = typeKeys.size();
                typeKeys.add(type.optString("key"));
                TextView tab = new TextView(this);
                tab.setText(type.optString("name", type.optString("key")));
                tab.setPadding(24, 12, 24, 12);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showType(position);
                    }
                });
                typeLayout.addView(tab);
            }
        } catch (org.json.JSONException e) {
            typeKeys.clear();
        }
        showType(0);
    }

    private void showType(int position) {
        selectedType = position;
        gifts.clear();
        if (position < typeKeys.size()) {
            String json = AppHelper.getStringPref("giftlist_" + typeKeys.get(position), "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    List<Gift> list = new Gson().fromJson(json, new TypeToken<List<Gift>>() {
                    }.getType());
                    if (list != null) {
                        gifts.addAll(list);
                    }
                } catch (RuntimeException e) {
                    gifts.clear();
                }
            }
        }
        for (int i = 0; i < typeLayout.getChildCount(); i++) {
            typeLayout.getChildAt(i).setSelected(i == selectedType);
        }
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the gift's detail page, from where it is sent.
     */
    private void openGift(Gift gift) {
        gift.setIndexFrom(index);
        Intent intent = new Intent(this, GiftDetailActivity.class);
        intent.putExtra("gift", gift);
        intent.putExtra("receiver_id", receiverId);
        intent.putExtra("type", TextUtils.isEmpty(roomId) ? 1 : 3);
        intent.putExtra("room_id", roomId);
        intent.putExtra("blog_id", blogId);
        intent.putExtra("isCheckedAllType", isCheckedAllType);
        intent.putExtra("from_newchat_giftshop", index == 1);
        startActivity(intent);
    }

    private class GiftGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Gift getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_shop, parent, false);
            }
            Gift gift = gifts.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_gift);
            TextView name = (TextView) convertView.findViewById(R.id.tv_gift_name);
            TextView price = (TextView) convertView.findViewById(R.id.tv_gift_price);
            ImageLoader.getInstance().displayImage(gift.getImage(), image);
            name.setText(gift.getName());
            price.setText(gift.getPrice());
            return convertView;
        }
    }
}
