/*
 * Bottom bar of the album viewer, built in code: the constructor adds four text views in a
 * horizontal row (a weighted description, then like count, share and greet). setAlbumInfo binds a
 * photo and its position, which the click handlers read later. setSimpleMode hides everything but
 * the description, and a flag keeps later binds from showing the greet button again. Share parses
 * the photo's share JSON into a ShareEntity and opens BlogShareView; greet starts an AccostTask
 * for the owner unless the owner is the current user.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.control.util.ToastUtil;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * Bottom bar of the album photo viewer: the photo's description and like count, share, and a greet
 * button for the photo's owner (hidden in the simple mode).
 */
public class AccostAlbumView extends LinearLayout {

    private final TextView descView;
    private final TextView praiseView;
    private final TextView shareView;
    private final TextView accostView;
    private DragUserAlbumInfo albumInfo;
    private int position;
    private boolean simpleMode;

    public AccostAlbumView(Context context) {
        this(context, null);
    }

    public AccostAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels with the screen density; at density 3 this gives 36 px on
        // every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // The order of the addText calls sets the left-to-right order; weight 1 lets the
        // description take the width the other three leave.
        descView = addText(1f);
        descView.setMaxLines(2);
        praiseView = addText(0f);
        shareView = addText(0f);
        shareView.setText("分享");
        accostView = addText(0f);
        accostView.setText("打招呼");
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at click time, so it shares whatever photo setAlbumInfo bound
                // last; with none bound, shareClick shows the cannot-share toast.
                shareClick(albumInfo, position);
            }
        });
        accostView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the owner check from setAlbumInfo, so a click never greets the current
                // user or a photo with no owner id.
                if (albumInfo != null && !TextUtils.isEmpty(albumInfo.userid)
                        && !albumInfo.userid.equals(UserSession.getInstance().getUserId())) {
                    // No callback is passed; the array holds the owner id, two empty strings and
                    // the "album" source, and the toast that follows does not depend on the task's
                    // outcome.
                    new AccostTask((com.obdario.callback.ResultCallback) null)
                            .executeTask(new String[]{albumInfo.userid, "", "", "album"});
                    ToastUtil.show("已打招呼");
                }
            }
        });
    }

    private TextView addText(float weight) {
        TextView text = new TextView(getContext());
        text.setTextColor(0xFFFFFFFF);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, 0, padding, 0);
        // A positive weight gets zero width so LinearLayout sizes it by weight alone; the others
        // wrap their text.
        LayoutParams params = weight > 0 ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(text, params);
        return text;
    }

    /**
     * Shows the photo on screen.
     */
    public void setAlbumInfo(DragUserAlbumInfo info, int position) {
        this.albumInfo = info;
        this.position = position;
        // A null info or a null description shows empty text rather than "null".
        descView.setText(info == null || info.m_desc == null ? "" : info.m_desc);
        praiseView.setText("赞 " + (info == null ? 0 : info.m_praiseCount));
        // Shows the liked state only when is_praise is exactly "1"; any other value, or null,
        // shows unliked.
        praiseView.setSelected(info != null && "1".equals(info.is_praise));
        boolean other = info != null && !TextUtils.isEmpty(info.userid)
                && !info.userid.equals(UserSession.getInstance().getUserId());
        // Shown only for another user's photo outside simple mode; calling setSimpleMode later
        // also hides it.
        accostView.setVisibility(other && !simpleMode ? VISIBLE : GONE);
    }

    /**
     * Only the description shows: no greet, like or share.
     */
    public void setSimpleMode() {
        simpleMode = true;
        praiseView.setVisibility(GONE);
        shareView.setVisibility(GONE);
        accostView.setVisibility(GONE);
    }

    /**
     * Opens the share panel with the photo's share card (its share JSON).
     */
    public void shareClick(DragUserAlbumInfo info, int position) {
        if (info == null || TextUtils.isEmpty(info.share)) {
            ToastUtil.show("该照片暂不能分享");
            return;
        }
        ShareEntity shareEntity;
        // Any exception while parsing, not only malformed JSON, is handled like a missing share
        // card.
        try {
            shareEntity = new Gson().fromJson(info.share, ShareEntity.class);
        } catch (Exception e) {
            shareEntity = null;
        }
        if (shareEntity == null) {
            ToastUtil.show("该照片暂不能分享");
            return;
        }
        Intent intent = new Intent(getContext(), BlogShareView.class);
        intent.putExtra("fromView", "photo");
        intent.putExtra("blogEntity", shareEntity);
        getContext().startActivity(intent);
    }
}
