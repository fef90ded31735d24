/*
 * Plays a medal award animation in a title-less activity whose window fills the screen. The
 * MedalAnimEntity from the intent is handed to MedalGiftFrameLayout, and the layout's callback
 * closes the screen. If GetMedalListActivity.instance is set, its medal list and gold coin are
 * reloaded when this opens.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.view.MedalGiftFrameLayout;
import com.obdario.view.activity.GetMedalListActivity;

public class MedalGiftDialogActivity extends Activity {

    private MedalAnimEntity medalAnim;
    private MedalGiftFrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.medal_gift_dialog_layout);
        medalAnim = (MedalAnimEntity) this.getIntent().getSerializableExtra("medalAnim");
        frameLayout = (MedalGiftFrameLayout) this.findViewById(R.id.medal_gift_framelayout);
        frameLayout.setCallback(callback);
        frameLayout.setModel(medalAnim);
        frameLayout.getAnimator().addListener(new MedalAnimListener(this));
        // The static instance may be null when that list screen is not open, so the reload is
        // skipped then.
        if (null != GetMedalListActivity.instance) {
            GetMedalListActivity.instance.loadMedalList();
            GetMedalListActivity.instance.loadGoldCoin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != frameLayout) {
            // The layout is released and the field nulled so that a repeated destroy does not
            // release it twice.
            frameLayout.release();
            frameLayout = null;
        }

    }

    private ActionCallback callback = new ActionCallback() {

        @Override
        public void onAction(int type, Object entry, Object data, Object data1) {

        }

        // Only this two-argument form closes the screen; the four-argument form does nothing.
        @Override
        public void onAction(int type, Object data) {
            finish();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The window is stretched to fill the parent on every start, after the content view has
        // been set.
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

}
