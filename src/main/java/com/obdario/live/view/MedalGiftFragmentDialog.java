/*
 * Shows a medal animation full screen in a dialog and closes the dialog when the animation view
 * reports an action. The medal must be set before the view is created, because onCreateView hands
 * it to the MedalGiftFrameLayout along with the callback and an animator listener. onDestroy then
 * calls release on that view.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.find.entity.MedalAnimEntity;

public class MedalGiftFragmentDialog extends DialogFragment {

    private MedalAnimEntity medal;
    private MedalGiftFrameLayout giftView;

    public void setMedal(MedalAnimEntity medal) {
        this.medal = medal;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.medal_gift_dialog_layout, container, false);
        giftView = view.findViewById(R.id.medal_gift_framelayout);
        giftView.setCallback(callback);
        giftView.setModel(medal);
        giftView.getAnimator().addListener(new MedalGiftAnimatorListener(this));
        return view;
    }

    /**
     * Field initialisers run at construction, so this callback exists before onCreateView passes
     * it on. Any action in the two-argument form dismisses, whatever its code, and the
     * four-argument form is ignored.
     */
    private ActionCallback callback = new ActionCallback() {
        @Override
        public void onAction(int action, Object object) {
            dismiss();
        }

        @Override
        public void onAction(int action, Object extra1, Object extra2, Object params) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftView != null) {
            giftView.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT in both directions lets the animation use the full window.
            window.setLayout(width, height);
        }
    }
}
