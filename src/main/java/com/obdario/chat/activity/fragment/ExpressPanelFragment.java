package com.obdario.chat.activity.fragment;

import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

/**
 * The custom-expression panel of the chat input; its host is told which expression was picked.
 */
public class ExpressPanelFragment extends Fragment {

    /** The host of the panel. */
    public interface OnExpressSelectListener {
        /**
         * An expression was picked: type 1 is a custom expression; a faceId of "-1" is the
         * "manage" cell.
         */
        void getExpressPanelFragment(int type, ExpressionImageInfo expressionImageInfo);
    }
}
