package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.iliaohl.R;
import com.obdario.common.entity.NewerbagBean;
import com.obdario.common.view.NewerGiftPackView;

/**
 * The newcomer gift pack offer (its NewerbagBean given with setData). Buying opens the pay
 * mode dialog and closes this one.
 */
public class NewerGiftPackDialog extends BaseDialog {

    public NewerGiftPackDialog(Context context) {
        super(context, R.style.commonMyDialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewerGiftPackView view = new NewerGiftPackView(getContext());
        if (getData() instanceof NewerbagBean) {
            view.bindNewerbag((NewerbagBean) getData());
        }
        view.setOnNewerGiftPackListener(this::dismiss);
        setContentView(view, new ViewGroup.LayoutParams(getScreenWidth() - dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
