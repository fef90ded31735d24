package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;

/**
 * The emoji page of a comment input: a grid of emoji and a delete key. A pick is told to the
 * activity when it implements {@link OnEmojiSelectedListener}: (false, the emoji) for an emoji,
 * (true, null) for delete.
 */
public class EmojiFragment extends Fragment {

    /** Told which emoji was picked, or that delete was pressed. */
    public interface OnEmojiSelectedListener {
        void onEmojiSelected(boolean isBacks, RensaVioEmojiData item);
    }

    /** The input's way of the same: (false, the emoji) for an emoji, (true, null) for delete. */
    public interface OnEmojiSelectListener {
        void handleEmojiSelected(boolean isLong, RensaVioEmojiData data);
    }

    /** A face of the expression pages picked; a face id starting with "DE" is their delete key. */
    public interface OnEmojiDeleteListener {
        void insertExpression(int type, ExpressionImageInfo expressionImageInfo);
    }

    /** The panel's tab changed (0 emoji, 1 the user's expressions). */
    public interface OnEmojiTabListener {
        void onEmojiTabChanged(int tab);
    }

    /** Content the panel hands to the input or sends at once: text, a gif, a small game. */
    public interface OnEmojiSendListener {
        void insertInput(Object data);

        void onSmallGameSelected(int type, SmallGameInfo smallGameInfo);
    }

    /** The panel asks to be folded away. */
    public interface OnEmojiPageListener {
        void collapsePanel();
    }

    /** The emoji of the page, as Unicode code points. */
    static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F622,
            0x1F62D, 0x1F631, 0x1F633, 0x1F637, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA,
            0x2764, 0x1F494, 0x1F339, 0x1F381, 0x1F389, 0x1F48B, 0x1F60E, 0x1F914
    };

    /** Whether the room lets its members send custom expressions. */
    private boolean expressOpen;

    public void setExpressOpen(boolean expressOpen) {
        this.expressOpen = expressOpen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(8);
        int cell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        for (int cp : EMOJI) {
            final String code = "[e:" + Integer.toHexString(cp) + "]";
            TextView key = newKey(context, new String(Character.toChars(cp)), cell);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliver(false, new RensaVioEmojiData(code, 0));
                }
            });
            grid.addView(key);
        }
        TextView delete = newKey(context, "\u232B", cell);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver(true, null);
            }
        });
        grid.addView(delete);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);
        return scroll;
    }

    private TextView newKey(Context context, String text, int size) {
        TextView key = new TextView(context);
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = size;
        lp.height = size;
        key.setLayoutParams(lp);
        return key;
    }

    private void deliver(boolean isBack, RensaVioEmojiData data) {
        if (getActivity() instanceof OnEmojiSelectedListener) {
            ((OnEmojiSelectedListener) getActivity()).onEmojiSelected(isBack, data);
        } else if (getActivity() instanceof OnEmojiSelectListener) {
            ((OnEmojiSelectListener) getActivity()).handleEmojiSelected(isBack, data);
        }
    }
}
