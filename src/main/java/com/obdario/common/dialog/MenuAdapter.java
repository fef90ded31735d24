/*
 * Backs a dialog menu list of MenuItem rows. getView binds each row's title, subtitle, icon,
 * new-tip badge, divider and, when selectionMode is non-zero, a selection tick. Any row whose
 * countdownMillis is above zero is shown grey and unclickable, and one shared MenuCountdownTimer
 * updates the remaining time about once a second, then makes every item clickable again when it
 * ends. Selections are stored as item keys in selectedKeys. itemClickListener reads the row
 * position from the view tags set in getView, flips that row through toggleSelection and reports
 * the new state to toggleListener.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.CommonHelper;

import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.ResourceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MenuAdapter extends BaseAdapter {
    private int layoutRes;
    private List<MenuItem> items;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Overwritten on every getView call, so it only refers to the row bound last.
     */
    private ViewHolder holder;
    /**
     * Holds itemKey values, not positions, so a selection follows the item's key. It is null until
     * the first toggle, which means nothing is selected.
     */
    private ArrayList<Integer> selectedKeys = null;
    /**
     * 0 shows no tick. 1 allows a single selection, because a toggle clears the others first. Any
     * other non-zero value allows several.
     */
    private int selectionMode = 0;

    /**
     * Receives the toggled position and whether that item is now selected.
     */
    public ActionCallback toggleListener;

    /**
     * One timer serves the whole adapter; null means none is running, and the next bound row with
     * a countdown starts a new one.
     */
    private MenuCountdownTimer countdownTimer;

    class MenuCountdownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public MenuCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Every item is reset, not only those that were counting, so all rows become clickable
            // when the time runs out.
            if (items != null && items.size() > 0) {
                for (MenuItem item : items) {
                    item.countdownMillis = 0;
                    item.clickable = true;
                }
                notifyDataSetChanged();
            }
            // Cleared so a later bind with countdownMillis above zero can create and start a fresh
            // timer.
            countdownTimer.cancel();
            countdownTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every unclickable item gets the same remaining time from this one timer, whatever
            // value it started with.
            if (items != null && items.size() > 0) {
                for (MenuItem item : items) {
                    //不可点击时再显示倒计时
                    if(!item.clickable){
                        item.countdownMillis = millisUntilFinished;
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    public MenuAdapter(Context context, List<MenuItem> list) {
        this.context = context;
        // The list is held by reference, and getView and the timer write clickable and
        // countdownMillis straight into its items.
        this.items = list;
        layoutRes = R.layout.control_dialogmenu_item;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return (items == null || position < 0 || position >= items.size()) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Object obj = getItem(position);
        MenuItem item = (obj != null) ? (MenuItem) obj : null;
        // With no item for the position, the recycled view is returned unchanged.
        if (item == null) {
            return convertView;
        }

        // 获取界面上的各种元素、进行事件绑定
        if(convertView == null) {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutRes, null,false);
            holder = new ViewHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.dialogmenu_item_one_text);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.dialogmenu_item_two_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_ico);
            holder.newTipView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_newtip);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.dialog_menu_item_layout);
            holder.dividerView = (TextView) convertView.findViewById(R.id.dialogmenu_item_line);

            // A color of 0 is fully transparent, so the title only gets a background while pressed
            // or focused.
            ColorDrawable cd = new ColorDrawable(0);
            ColorDrawable cdSelect = new ColorDrawable(Color.parseColor(ResourceUtil.getColorString(R.color.item_selector_color)));

            StateListDrawable bgDrawable = MenuAdapter.createPressedSelector(cd, cdSelect);
            holder.titleText.setBackgroundDrawable(bgDrawable);

            // The tick view is looked up only for views inflated while selectionMode is non-zero.
            if(selectionMode != 0) { //增加多选（或者单选）图标
                holder.selectView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_select);
                holder.selectView.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            //获取holder
            holder = (ViewHolder) convertView.getTag();
        }

        // The click listener reads this tag to get the row's current position.
        holder.titleText.setTag(position);

        if(selectedKeys != null && selectionMode != 0) {
            // Image resource 0 clears the tick for items whose key is not selected.
            holder.selectView.setImageResource((selectedKeys.contains(item.itemKey)) ? R.drawable.tick : 0);
        }

        if(item.subtitle != null && item.showSubtitle){
            holder.subtitleText.setText(item.subtitle);
            holder.subtitleText.setVisibility(View.VISIBLE);
            // A positive resource is parsed as a color state list XML. On a parse error the
            // exception is swallowed and the text keeps its previous color, and finally always
            // closes the parser.
            if (item.subtitleColorRes > 0) {
                XmlResourceParser parser = context.getResources().getXml(item.subtitleColorRes);
                try {
                    ColorStateList colors = ColorStateList.createFromXml(context.getResources(), parser);
                    holder.subtitleText.setTextColor(colors);

                } catch (XmlPullParserException e) {

                } catch (IOException e) {

                } finally {
                    parser.close();
                }

            } else {
                CommonHelper.setTextColorRes(context, R.color.gray, holder.subtitleText);
            }

        } else {
            holder.subtitleText.setVisibility(View.GONE);
        }

        //显示图标
        if(item.icon != null) {
            holder.iconView.setImageDrawable(item.icon);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        //显示new图标
        if(item.newTipType != CustomzieHelp.AppNewTipType.NONE && CustomzieHelp.shouldShowNewTip(item.newTipType)) {
            holder.newTipView.setVisibility(View.VISIBLE);
        } else {
            holder.newTipView.setVisibility(View.GONE);
        }
        //不可点击
        if(item.countdownMillis > 0){
            if(countdownTimer == null){
                countdownTimer = new MenuCountdownTimer(item.countdownMillis,1000);
                countdownTimer.start();
            }
            // clickable is worked out again on every bind, so an item whose countdownMillis has
            // reached 0 becomes clickable at its next bind.
            item.clickable = false;
            holder.titleText.setText(item.title);
            holder.titleText.setTextColor(Color.parseColor("#c7c7c7"));
        } else {
            item.clickable = true;
            holder.titleText.setText(item.title);
            holder.titleText.setTextColor(Color.parseColor("#151515"));
        }
        // The first row has no divider above it.
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    //Holder
    private class ViewHolder {
        public LinearLayout itemLayout;

        public TextView titleText;
        public TextView subtitleText;
        public ImageView iconView;
        public ImageView newTipView;
        public ImageView selectView;
        public TextView dividerView;
    }

    //click listener, controller
    View.OnClickListener itemClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            int position = (Integer) holder.titleText.getTag();
            boolean selection = toggleSelection(position);
            if (toggleListener != null) {
                toggleListener.onToggle(position, selection);
            }
        }
    };

    /**
     * selectedKeys is kept, since it holds keys rather than positions.
     */
    public void setItems(List<MenuItem> list) {
        items = list;
        this.notifyDataSetChanged();
    }

    //toggle menu item selection
    public boolean toggleSelection(int position) {
        Object obj = getItem(position);
        MenuItem item = (obj != null) ? (MenuItem) obj : null;

        boolean isChecked = false;
        if(item != null) {
            if(selectedKeys == null) {
                selectedKeys = new ArrayList<Integer>();
            }

            if(selectedKeys.contains(item.itemKey)) {
                // Boxing makes this remove(Object); a plain int would call remove(int index)
                // instead.
                selectedKeys.remove(Integer.valueOf(item.itemKey));
                isChecked = false;
            } else {
                if(selectionMode == 1) {
                    selectedKeys.clear();
                }

                selectedKeys.add(item.itemKey);
                isChecked = true;
            }

            this.notifyDataSetChanged();
        }

        return isChecked;
    }

    //Style State List Drawable
    public static StateListDrawable createPressedSelector(Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
        bg.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
        bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused }, pressedDrawable);
        bg.addState(new int[] { }, normalDrawable);

        return bg;
    }
}
