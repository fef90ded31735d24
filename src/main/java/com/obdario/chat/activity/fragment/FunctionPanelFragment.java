/*
 * Shows one of three chat function panels as a grid of icon-and-title buttons, chosen by the
 * "KEY_INDEX" argument. onCreateView picks the panel's menu keys in this order: the JSON list
 * cached under "KEY_BOTTOM_MENU_" plus the index, then a fallback list. buildFunctionEntities
 * turns those keys into FunctionEntity rows, and the grid's adapter shows them. Clicks are passed
 * to the host activity through OnFunctionClickListener. updateMenu, clearNewFlag and
 * refreshItemView change the shared entities list and the visible cells afterwards. updateMenu
 * also writes the menu back to the cache, so the next onCreateView starts from it.
 */
package com.obdario.chat.activity.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import adsdk.core.common.util.collection.ListUtil;
import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.weihua.tools.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.JsonHelper;
import com.rensavio.obdario.commonlibrary.preference.PreferenceHelper;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.FunctionPanelAdapter;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StateUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseFragment;
import com.weilingkeji.sip.SipManager;

import java.util.ArrayList;
import java.util.List;

import app.helper.CommonHelper;

/**
 * Must be hosted by an activity that implements OnFunctionClickListener, or item clicks do
 * nothing. Every public method except refreshAdapter uses gridView, adapter or entities, so it
 * needs onCreateView to have run first.
 */
public class FunctionPanelFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Selects both the cache key and the set of keys buildFunctionEntities accepts. It stays "0"
     * when the fragment has no arguments.
     */
    private String panelIndex = "0";
    private GridView gridView;
    private FunctionPanelAdapter adapter;
    /**
     * The same list object is handed to the adapter. updateMenu changes it in place rather than
     * replacing it, so the adapter keeps seeing the current entries.
     */
    private List<FunctionEntity> entities;
    /**
     * Does nothing before onCreateView has created the adapter.
     */
    public void refreshAdapter() {
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_function_panel, container, false);
        if (getArguments() != null) {
            // If arguments exist but lack "KEY_INDEX", this sets panelIndex to null. The cache key
            // then ends in "null", and no panel branch below matches, so the grid is empty.
            panelIndex = getArguments().getString("KEY_INDEX");
            CommonHelper.logUtilsString(CommonHelper.newBuilderFrom("onCreateView index："), panelIndex, "FunctionPanelFragment");
        }
        gridView = view.findViewById(R.id.functionGridView);
        // When a call is active on the chat screen, the SIP helper's changeVoice is called with 0
        // each time this view is built.
        if (StateUtil.isActive(NewChatActivity.callState)) {
            SipManager.getInstance().getPjSipHelper().changeVoice(0);
        }
        entities = null;
        // The cached list takes precedence over every fallback below, so a menu saved by
        // updateMenu survives recreation of the view.
        String topMenuJson = CacheStore.getInstance().getString(CommonHelper.newBuilderFrom("KEY_BOTTOM_MENU_").append(panelIndex).toString());
        List<String> menu = null;
        if (StringUtil.isNotEmpty(topMenuJson)) {
            JsonHelper jsonHelper = new JsonHelper();
            // A cached "[]" parses to an empty list and still falls through to the defaults. A
            // non-empty cached list is used as-is, even if none of its keys are recognized.
            menu = (List<String>) jsonHelper.fromJson(topMenuJson, new TypeToken<List<String>>() {
            }.getType());
        }
        // Normalizes a missing or unparseable cache entry to an empty, mutable list, so the
        // fallback code below can add to it.
        if(menu == null){
            menu = new ArrayList<>();
        }

        if (ListUtil.isEmpty(menu)) {
            if ("0".equals(panelIndex)) {
                // Panel "0" first uses the server-provided list from ApplicationBase. Only when
                // that list is empty does it use the eight built-in keys.
                List<String> list = ApplicationBase.getAfterBean().getUserchat_bottom_menu();
                if (ListUtil.isNotEmpty(list)){
                    menu.addAll(list);
                } else {
                    menu.add("red_packet");
                    menu.add("true_words");
                    menu.add("picture");
                    menu.add("private_picture");
                    menu.add("video");
                    menu.add("position");
                    menu.add("game");
                    menu.add("love_tree");
                }
            } else if ("1".equals(panelIndex)) {
                menu.add("gift");
                menu.add("red_packet");
                menu.add("picture");
                menu.add("position");
                menu.add("dice");
                menu.add("guessing");
            } else if ("2".equals(panelIndex)) {
                menu.add("gift");
                menu.add("red_packet");
                menu.add("picture");
                menu.add("position");
                menu.add("notice");
                menu.add("dice");
                menu.add("guessing");
            }
        }
        entities = buildFunctionEntities(menu);
        // Covers a panelIndex other than "0", "1" or "2", for which buildFunctionEntities returns
        // null. This keeps the adapter and later calls from seeing a null list.
        if (entities == null) entities = new ArrayList<>();

        adapter = new FunctionPanelAdapter(getActivity(), entities);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        //计算间距
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                try {
                    // Builds and measures a detached copy of the first cell with no size limit, to
                    // get the natural width of one item.
                    View item = adapter.getView(0, null, gridView);
                    item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int width = item.getMeasuredWidth();
                    // The width left over after padding and all cell widths is split over the gaps
                    // between columns and rounded to the nearest pixel. For example, a 1080 px
                    // grid with 30 px padding on each side, 4 columns and 200 px items gives 1080
                    // - 60 - 800 = 220. Then 220 / 3 = 73.33, plus 0.5 gives 73.83, which
                    // truncates to 73 px.
                    int horizontal = (int) (((gridView.getWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight() - (gridView.getNumColumns() * width)) / (gridView.getNumColumns() - 1f)) + 0.5);
                    gridView.setHorizontalSpacing(horizontal);
                } catch (Exception e) {
                    // measurement failed: keep the default spacing
                } finally {
                    // Unregistering makes the computation run once. removeOnGlobalLayoutListener
                    // exists only from API 16, so on older devices the listener stays and repeats
                    // on every global layout.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentActivity activity = getActivity();
        // The instanceof test already excludes null. Without the cast guard, a host that does not
        // implement the interface would throw ClassCastException.
        if (activity != null && activity instanceof OnFunctionClickListener) {
            // The position comes from the grid, so it indexes the same entities list the adapter
            // was built on.
            FunctionEntity item = adapter.getItem(position);
            ((OnFunctionClickListener) activity).onFunctionSelected(position, item);
        }
    }

    /**
     * Maps menu keys to grid entries for the current panelIndex, keeping the order of the keys.
     * Each panel accepts its own key set: "true_words", "private_picture", "video", "game",
     * "love_tree" and "chatterbox" exist only in panel "0", "dice", "guessing" and "big_express" only in "1" and
     * "2", and "notice" only in "2". A null menu gives an empty list for a known panel. Any other
     * panelIndex returns null. The menu must not contain null entries, because a switch on a null
     * String throws NullPointerException.
     */
    private List<FunctionEntity> buildFunctionEntities(List<String> menu) {
        List<FunctionEntity> entities = null;
        if ("0".equals(panelIndex)) {
            entities = new ArrayList<>();

            if(menu != null) {

                for (String value : menu) {
                    switch (value) {
                        // A key not listed in the cases below matches no case and is skipped
                        // silently. Keys are matched case-sensitively, and duplicate keys produce
                        // duplicate cells.
                        case "gift":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_gift_open;
                            entity.titleResId = R.string.gift;
                            entities.add(entity);
                            break;
                        }
                        case "red_packet":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_redpacket_open;
                            entity.titleResId = R.string.redpacket;
                            entities.add(entity);
                            break;
                        }
                        case "true_words":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_sincere_open;
                            entity.titleResId = R.string.truth_text;
                            entities.add(entity);
                            break;
                        }
                        case "picture":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_picture_open;
                            entity.titleResId = R.string.image;
                            // isNew drives the adapter's new-item marker. Here it is read from
                            // CommonUtils at build time, so it reflects the flag as of the last
                            // build or updateMenu.
                            entity.isNew = CommonUtils.isChatGalleryIconShown();
                            entities.add(entity);
                            break;
                        }
                        case "private_picture":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_private_photos_open;
                            entity.titleResId = R.string.privateimage;
                            entities.add(entity);
                            break;
                        }
                        case "video":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_small_video_open;
                            entity.titleResId = R.string.small_video;
                            entities.add(entity);
                            break;
                        }
                        case "position":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_location_open;
                            entity.titleResId = R.string.location;
                            entity.isNew = CommonUtils.isChatLocationIconShown();
                            entities.add(entity);
                            break;
                        }
                        case "game":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_game_open;
                            entity.titleResId = R.string.game;
                            entity.isNew = CommonUtils.isChatGameIconShown();
                            entities.add(entity);
                            break;
                        }
                        case "love_tree":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_love_tree_open;
                            entity.titleResId = R.string.love_tree;
                            entity.isNew = CommonUtils.isLoveTreeIconShown();
                            entities.add(entity);
                            break;
                        }
                        case "chatterbox": {
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_chat_box_open;
                            entity.titleResId = R.string.chat_box;
                            entity.isNew = CommonUtils.isChatterBoxIconShown();
                            entities.add(entity);
                            break;
                        }
                    }
                }
            }
        } else if ("1".equals(panelIndex)) {
            entities = new ArrayList<>();

            if(menu != null) {

                for (String value : menu) {
                    switch (value) {
                        case "gift":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_gift_open;
                            entity.titleResId = R.string.gift;
                            entities.add(entity);
                            break;
                        }
                        case "red_packet":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_redpacket_open;
                            entity.titleResId = R.string.redpacket;
                            entities.add(entity);
                            break;
                        }
                        case "picture":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_picture_open;
                            entity.titleResId = R.string.image;
                            // Panels "1" and "2" share one preference for the picture badge. A
                            // stored "0", or no stored value, marks it new, and any other stored
                            // value clears it.
                            entity.isNew = "0".equals(PreferenceHelper.getInstance().getString("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "0"));
                            entities.add(entity);
                            break;
                        }
                        case "position":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_location_open;
                            entity.titleResId = R.string.location;
                            // The position badge uses the chat-room variant of the flag here, not
                            // the one panel "0" uses.
                            entity.isNew = CommonUtils.isChatRoomLocationIconShown();
                            entities.add(entity);
                            break;
                        }
                        case "dice":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_dice_open;
                            entity.titleResId = R.string.dice;
                            entities.add(entity);
                            break;
                        }
                        case "guessing":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_finger_open;
                            entity.titleResId = R.string.finger;
                            entities.add(entity);
                            break;
                        }
                        case "big_express":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_big_express_open;
                            entity.titleResId = R.string.big_express;
                            entities.add(entity);
                            break;
                        }
                    }
                }
            }
        } else if ("2".equals(panelIndex)) {
            entities = new ArrayList<>();

            if(menu != null) {

                for (String value : menu) {
                    switch (value) {
                        case "gift":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_gift_open;
                            entity.titleResId = R.string.gift;
                            entities.add(entity);
                            break;
                        }
                        case "red_packet":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_redpacket_open;
                            entity.titleResId = R.string.redpacket;
                            entities.add(entity);
                            break;
                        }
                        case "picture":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_picture_open;
                            entity.titleResId = R.string.image;
                            entity.isNew = "0".equals(PreferenceHelper.getInstance().getString("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "0"));
                            entities.add(entity);
                            break;
                        }
                        case "position":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_location_open;
                            entity.titleResId = R.string.location;
                            entity.isNew = CommonUtils.isChatRoomLocationIconShown();
                            entities.add(entity);
                            break;
                        }
                        case "dice":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_dice_open;
                            entity.titleResId = R.string.dice;
                            entities.add(entity);
                            break;
                        }
                        case "guessing":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_finger_open;
                            entity.titleResId = R.string.finger;
                            entities.add(entity);
                            break;
                        }
                        case "big_express":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_big_express_open;
                            entity.titleResId = R.string.big_express;
                            entities.add(entity);
                            break;
                        }
                        case "notice":{
                            FunctionEntity entity = new FunctionEntity();
                            entity.logoResId = R.drawable.selector_notice_open;
                            entity.titleResId = R.string.family_notice;
                            entities.add(entity);
                            break;
                        }
                    }
                }
            }
        }

        return entities;
    }

    /**
     * Clears the flag on the given object and re-binds the cell in place. The position is used
     * directly as an index into the grid's attached children.
     */
    public void refreshItemView(int position, FunctionEntity item) {
        item.isNew = false;
        // getChildAt returns null when no child sits at that index. In that case the adapter is
        // asked for a fresh view, which is not attached to the grid.
        View view = gridView.getChildAt(position);
        adapter.getView(position, view, gridView);
    }

    /**
     * Finds the panel's entry by titleResId instead of by reference, so an item from another
     * source with the same title also clears the matching cell here. Only the first match is
     * updated.
     */
    public void clearNewFlag(FunctionEntity item) {
        item.isNew = false;
        int indexToUpdate = -1;
        // If nothing matches, indexToUpdate stays -1 and the grid is left untouched, while the
        // passed item is still cleared above.
        for (int index = 0; index < entities.size(); index++) {
            FunctionEntity entity = entities.get(index);
            if (entity != null && entity.titleResId == item.titleResId) {
                entity.isNew = false;
                indexToUpdate = index;
                break;
            }
        }
        if (indexToUpdate != -1) {
            View view = gridView.getChildAt(indexToUpdate);
            // The cell is re-bound only when a child exists at that index; otherwise the cleared
            // flag shows the next time the adapter draws the row.
            if (view != null) {
                adapter.getView(indexToUpdate, view, gridView);
            }
        }
    }

    /**
     * Applies a new key order to the grid and saves it for the next onCreateView of the same
     * panel.
     */
    public void updateMenu(List<String> menu) {
        // Built with the current panelIndex. This returns null for an unknown index, in which case
        // the visible list is kept.
        List<FunctionEntity> entities = buildFunctionEntities(menu);
        // Before onCreateView, adapter and this.entities are null, so only the cache write below
        // happens.
        if (adapter != null && entities != null && this.entities != null) {
            // Clearing and refilling the existing list keeps the adapter's reference valid;
            // notifyDataSetChanged then redraws every cell.
            this.entities.clear();
            this.entities.addAll(entities);
            adapter.notifyDataSetChanged();
        }
        // Runs even when the grid was not updated, so the stored menu can change ahead of the UI.
        // A null menu is stored as whatever JsonHelper produces for null.
        CacheStore.getInstance().putString(CommonHelper.newBuilderFrom("KEY_BOTTOM_MENU_").append(panelIndex).toString(), new JsonHelper().toJson(menu));
    }

    /**
     * The host activity implements this to receive the clicked position and its FunctionEntity.
     */
    public interface OnFunctionClickListener {
        void onFunctionSelected(int position, FunctionEntity entity);
    }

}
