/*
 * Shows a member's entrance banner with a nobility badge added. The base constructor inflates
 * whatever layout layoutId returns, so the overridden noble layout must contain the badge view
 * that this constructor then finds. setModel fills the name and avatar through the base class,
 * then sets the badge text from a string-array lookup.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iliaohl.R;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.control.init.ApplicationBase;

/**
 * The entrance banner of a noble (nobility level 3 and up): the plain banner plus the rank
 * badge.
 */
public class EnterFrameLayout3 extends EnterFrameLayout {

    private TextView nobilityView;

    public EnterFrameLayout3(@NonNull Context context) {
        this(context, null);
    }

    public EnterFrameLayout3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The badge can only be found after super returns, because the base constructor has
        // already inflated the noble layout through the overridden layoutId.
        nobilityView = (TextView) findViewById(R.id.enter_nobility);
    }

    @Override
    protected int layoutId() {
        // Called from the base constructor before this class's fields are set, so it must only
        // return a constant.
        return R.layout.live_enter_noble_item;
    }

    /** Same as setEnterIndex. */
    public void setmIndex(int index) {
        setEnterIndex(index);
    }

    @Override
    public void setModel(ChatRoomMember member) {
        super.setModel(member);
        if (member != null) {
            String text = getNobilityText(member.getNobility_level());
            nobilityView.setText(text);
            // GONE rather than INVISIBLE, so a level with no name leaves no empty space.
            nobilityView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The name of a nobility level ("1" to "7"); "" for none or an unknown level.
     */
    public static String getNobilityText(String level) {
        String[] names = ApplicationBase.instance.getResources().getStringArray(R.array.live_nobility_names);
        try {
            // A null level becomes "", which fails to parse and falls through to the catch below.
            int index = Integer.parseInt(level == null ? "" : level.trim());
            // Levels count from 1, so "3" gives names[2]; "0", or a number past the end of the
            // array, gives "".
            return index >= 1 && index <= names.length ? names[index - 1] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
