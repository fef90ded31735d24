/*
 * Shows a list of MenuItem rows with a title, a fixed width and an optional bar of one or two
 * buttons. Rows go through MenuAdapter and row taps through MenuItemClickListener, which reads the
 * package-private items, itemListener and cancelOnItemClick fields. Button taps go through
 * buttonClickListener and use the separate buttons list. On both paths the listener gets the
 * item's key; the dialog then stays open if the item is disabled and otherwise cancels when
 * cancelOnItemClick is true. The button bar views are looked up in show, and only when hasButtons
 * is set.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ListMenuDialog extends BaseDialog {

    public interface ListMenuItemListener {
        void onItemClick(int key, ListMenuDialog dlg, Object item, Object extra);
    }

    // --------------------------- member variable

    public String primaryText = null;
    public String secondaryText = null;
    private MenuAdapter adapter = null;
    List<MenuItem> items = null;
    private List<MenuItem> buttons = null;

    public boolean cancelOnItemClick = true;

    private ListView listView = null;
    private LinearLayout menuView = null;
    private LinearLayout buttonBar = null;
    private LinearLayout leftButton = null, rightButton = null;
    private TextView leftButtonText = null, rightButtonText = null;
    private TextView titleView = null;
    private boolean hasButtons = false;

    ListMenuItemListener itemListener = null;

    //-------------------------------------------------------
    // 初始化, constructor

    public ListMenuDialog(Context c) {
        super(c, R.style.mydialog);
        // With a null context nothing is inflated, menuView stays null, and the title setters do
        // nothing.
        if (c != null) {
            menuView = (LinearLayout) LayoutInflater.from(c).inflate(R.layout.control_dialogmenu, null);
            TextView textView_title = (TextView) menuView.findViewById(R.id.control_dialogmenu_title);
            RelativeLayout relativeLayout = (RelativeLayout) menuView.findViewById(R.id.control_dialog_menu_title);
            TextView text_present = ((TextView) menuView.findViewById(R.id.control_dialogmenu_list_center_text));
            listView =(ListView) menuView.findViewById(R.id.control_dialogmenu_list);
            titleView = (TextView) menuView.findViewById(R.id.control_dialogmenu_title);
            titleView.setText(R.string.dial_menu_list_title);
        }

        window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f; // 透明度 0.0透明 1不透明
        // The window is fully opaque and centered.
        lp.gravity = Gravity.CENTER;

        // The window is 250dp wide, which is 500px at density 2. onCreate then gives the content
        // its own width of screen minus 60dp.
        lp.width = dpToPx(250);//250dp
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content width is screen width minus 60dp, for example 1080 - 180 = 900px at density
        // 3.
        super.setContentView(menuView, new ViewGroup.LayoutParams(this.getScreenWidth() - this.dpToPx(60), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        if (menuView != null) {
            if (title != null)
                titleView.setText(title.toString());
            else
                titleView.setText("");
        }
    }

    @Override
    public void show() {
        boolean showButtons;
        if (hasButtons && menuView != null) {
            // The bar and its four views are looked up only the first time show runs with buttons
            // enabled.
            if (buttonBar == null) {
                buttonBar = (LinearLayout) menuView.findViewById(R.id.control_dialogsList_button);
                leftButton = (LinearLayout) buttonBar.findViewById(R.id.control_dialogsList_button_left);
                rightButton = (LinearLayout) buttonBar.findViewById(R.id.control_dialogsList_button_right);
                leftButtonText = (TextView) buttonBar.findViewById(R.id.control_dialogsList_button_left_text);
                rightButtonText = (TextView) buttonBar.findViewById(R.id.control_dialogsList_button_right_text);
            }
            showButtons = true;
        } else {
            showButtons = false;
        }
        if (showButtons) {
            if (buttons != null && buttons.size() > 0) {
                buttonBar.setVisibility(View.VISIBLE);
                // One button fills the left slot and hides the right. Two buttons fill both slots.
                // With more than two, neither branch runs.
                if (buttons.size() == 1) {
                    leftButtonText.setText(buttons.get(0).title);
                    leftButton.setOnClickListener(buttonClickListener);
                    rightButton.setVisibility(View.GONE);
                } else if (buttons.size() == 2) {
                    leftButtonText.setText(buttons.get(0).title);
                    // A right button titled "去充值" after trimming is drawn in bold.
                    if (!TextUtils.isEmpty(buttons.get(1).title) && "去充值".equals(buttons.get(1).title.trim())) {
                        rightButtonText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    rightButtonText.setText(buttons.get(1).title);
                    rightButton.setVisibility(View.VISIBLE);
                    leftButton.setOnClickListener(buttonClickListener);
                    rightButton.setOnClickListener(buttonClickListener);
                }
            } else {
                buttonBar.setVisibility(View.GONE);
            }
        }
        super.show();
    }

    public void setItemListener(ListMenuItemListener listener) {
        itemListener = listener;
        // Row taps are wired only when there is a context and a non-null listener. Passing null
        // leaves any earlier row listener on the list.
        if (context != null && itemListener != null)
            listView.setOnItemClickListener(new MenuItemClickListener(this));
    }

    @Override
    public void setTitle(int titleId) {
        if (menuView != null) {
            titleView.setText(ResourceUtil.getString(titleId));
        }
    }

    public void setItems(ArrayList<MenuItem> itemList) {
        // A different previous list is cleared in place, so a list passed earlier ends up empty. The new
        // list is kept by reference, not copied.
        if (items != null && items != itemList) items.clear();
        items = null;
        if (itemList != null) items = itemList;
        // The adapter is created on the first call. Later calls hand the new list to the same
        // adapter.
        if (adapter == null) {
            adapter = new MenuAdapter(context, items);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
        // Once items are set, a touch outside closes the dialog.
        setCanceledOnTouchOutside(true);
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View btn) {
            int i = btn.getId();
            if (i == R.id.control_dialogsList_button_left || i == R.id.control_dialogsList_button_right) {
                try {
                    // The left button maps to index 0 of buttons and the right to index 1. If that
                    // entry is missing, the exception is swallowed and the code falls through to
                    // cancel.
                    MenuItem item = buttons.get(btn.getId() == R.id.control_dialogsList_button_left ? 0 : 1);
                    if (itemListener != null)
                        itemListener.onItemClick(item.itemKey, ListMenuDialog.this, item, null);
                    // The listener is called for disabled items too; for them only the cancel is
                    // skipped.
                    if (item != null && !item.enabled)
                        return;
                } catch (Exception e) {
                }
                if (cancelOnItemClick)
                    cancel();
            }
        }
    };
}
