/*
 * Shows a popup list of gift quantities and reports the chosen row to a listener. setUp builds the
 * rows from two parallel string arrays and creates the PopupWindow once, show places it relative
 * to an anchor view, and onItemClick forwards the choice to the listener set by setSelectListener.
 * anchorMode picks both an extra "other number" row and the placement. -1, the default, adds a
 * footer and positions by screen coordinates; 0 adds a header and positions inside the anchor's
 * grandparent; any other value adds no extra row and makes show do nothing.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.iliaohl.R;
import com.obdario.chat.adapter.GiftNumberAdapter;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftNumberPopupWindow implements AdapterView.OnItemClickListener {

    private int anchorMode = -1;
    private PopupWindow popupWindow;
    private GiftNumberSelectListener selectListener;
    private Context context;

    public GiftNumberPopupWindow(Context context) {
        setUp(context, -1);
    }

    public GiftNumberPopupWindow(Context context, int anchorMode) {
        setUp(context, anchorMode);
    }

    private void setUp(Context context, int anchorMode) {
        this.anchorMode = anchorMode;
        this.context = context;
        // Row i pairs numbers_default3[i] with numbers_default4[i]. The word array must be at
        // least as long as the number array, or the loop throws ArrayIndexOutOfBoundsException.
        String[] numbers_default3 = this.context.getResources().getStringArray(R.array.default_option_gift_number_array);
        String[] numbers_default4 = this.context.getResources()
                                          .getStringArray(R.array.default_option_gift_word_array);
        List<Map<String, String>> list = new ArrayList<>();
        int count = numbers_default3.length;
        for (int i = 0; i < count; i++) {
            // Each row is a map with the keys number and word, the form GiftNumberAdapter
            // receives.
            Map<String, String> itemMap = new HashMap<>();
            itemMap.put("number", numbers_default3[i]);
            itemMap.put("word", numbers_default4[i]);
            list.add(itemMap);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_list, null);
        final ListView dListView = (ListView) view.findViewById(R.id.list);
        dListView.setDivider(this.context.getResources()
                                          .getDrawable(R.drawable.ms_gift_line));
        dListView.setFooterDividersEnabled(true);
        dListView.setHeaderDividersEnabled(true);
        dListView.setBackgroundResource(R.drawable.ms_gift_bj);
        // Mode -1 appends an orange 15 sp row with 6 dp vertical padding at the end of the list;
        // mode 0 puts a 13 sp row, 30 dp tall, at the top.
        if (anchorMode == -1) {
            TextView textView = new TextView(context);
            textView.setText(R.string.other_number);
            textView.setTextColor(Color.parseColor("#ff7f00"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            textView.setGravity(Gravity.CENTER);
            int padding_top = (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    context.getResources().getDisplayMetrics());
            int padding_bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(0,padding_top,0,padding_bottom);
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            dListView.addFooterView(textView);
        } else if (anchorMode == 0){
            TextView textView = new TextView(context);
            textView.setText(R.string.other_number);
            textView.setTextColor(this.context.getResources().getColor(R.color.defaultcolor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dp2px( this.context,30f)));
            textView.setGravity(Gravity.CENTER);
            dListView.addHeaderView(textView);
        }
        GiftNumberAdapter adapter = new GiftNumberAdapter(this.context, list);
        dListView.setAdapter(adapter);
        dListView.setOnItemClickListener(this);
        // The popup is 157 dp wide with wrapping height, and focusable, so it takes key input such
        // as Back.
        popupWindow = new PopupWindow(view,(int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 157,
                context.getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.DefaultGiftNumberListPopWindow);
        // On older Android versions, a focusable PopupWindow needs a non-null background drawable
        // to close on outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectListener != null) {
            // Positions count the header or footer row, and the list's adapter wraps the quantity
            // adapter, so the extra row arrives with a null item. With five quantities, mode -1
            // reports the footer as position 5, while mode 0 reports the header as 0 and shifts
            // the quantities to 1 through 5.
            selectListener.onNumberSelected(position, parent.getAdapter().getItem(position));
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setSelectListener(GiftNumberSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void show(View anchor) {
        if (anchorMode == -1) {
            try {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                LogUtils.log("DefaultGiftNumberListPopWindow", "ANCHOR_HEIGHT=="+location[1]);
                // Top gravity with y set to the anchor's screen y minus 300 dp puts the popup's
                // top edge 300 dp above the anchor; for example, an anchor at 1500 px on a 3x
                // screen gives y = 600. Any exception falls back to the anchor's top within its
                // parent.
                popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - DensityUtil.dp2px( ApplicationBase.instance, 300f));
            } catch (Exception e) {
                popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, anchor.getTop());
            }
        } else if (anchorMode == 0){
            // This is an offset from the window's bottom: the grandparent's height minus the
            // anchor's top and its parent's top, less 9 px, e.g. 800 - 20 - 600 - 9 = 171. The
            // anchor must have a parent and a grandparent that are Views.
            int bottom = ((View) anchor.getParent().getParent()).getHeight() - anchor.getTop() - ((View) anchor.getParent()).getTop() - 9;
            int size = anchor.getWidth() / 2;
            // x is added to the horizontal center: with screen width 1080 and anchor width 200 it
            // is 980, and it is 0 while screenWidth is not yet known.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ApplicationBase.screenWidth > 0 ? ApplicationBase.screenWidth - size : 0, bottom);
        }
    }

    public interface GiftNumberSelectListener {

        /**
         * position is the row index, counting any header or footer; item is the adapter's entry
         * for that row, null for the extra row.
         */
        void onNumberSelected(int position, Object item);

    }

    }
