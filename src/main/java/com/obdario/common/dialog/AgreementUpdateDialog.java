/*
 * Shows an agreement update whose title and HTML content come from an AgreementBean.Agreement, and
 * reports accept or decline to a listener. The constructor inflates and wires the views, and
 * bindAgreement fills them at any later point. A static flag mirrors whether a dialog is showing:
 * show sets it and dismiss clears it. Accepting stores the agreement's privacy version as a string
 * preference before notifying the listener.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.entity.AgreementBean;
import com.obdario.common.util.HtmlTagHandler;
import com.obdario.chat.utils.ChatLinkMovementMethod;
import com.rensavio.android.sdk.util.AppHelper;

public class AgreementUpdateDialog extends Dialog implements View.OnClickListener {
    private Window window = null;
    private AgreementUpdateListener listener;
    private TextView contentView;
    private TextView noView;
    private TextView yesView;
    private TextView titleView;
    private AgreementBean.Agreement agreement;

    /**
     * Shared by all instances, so the last show or dismiss call on any instance decides its value.
     */
    public static boolean showing = false;


    public interface AgreementUpdateListener{
        void onAgreementDialogClick(boolean isAgree);
    }


    public AgreementUpdateDialog(Context context){
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.agreement_update_dialog, null);
        // Neither the back key nor an outside tap closes this dialog; it stays open until code
        // calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);

        noView = (TextView) findViewById(R.id.tv_no);
        noView.setOnClickListener(this);

        yesView = (TextView) findViewById(R.id.tv_yes);
        yesView.setOnClickListener(this);
    }

    /**
     * A null agreement leaves the views untouched, and an empty title or content keeps whatever
     * that view already shows.
     */
    public void bindAgreement(AgreementBean.Agreement agreement){
        this.agreement = agreement;
        if(this.agreement != null){
            if(AppHelper.isNotEmpty(agreement.getTitle())) {
                titleView.setText(agreement.getTitle());
            }
            if(AppHelper.isNotEmpty(agreement.getContent())){
                // Any exception while converting or setting the HTML is swallowed, and the content
                // view keeps its previous text.
                try {
                    String content = agreement.getContent();
                    // Html.fromHtml treats line breaks as plain whitespace, so CRLF pairs become
                    // <br> to keep them; a lone \n is not converted.
                    if(content.contains("\r\n")){
                        content = content.replaceAll("\r\n", "<br>");
                    }
                    HtmlTagHandler tagHandler = new HtmlTagHandler(getContext());
                    tagHandler.setLinkColor(R.color.common_c_2bb2ff);
                    tagHandler.setUnderline(false);
                    contentView.setText(Html.fromHtml(content, null, tagHandler));
                    contentView.setMovementMethod(ChatLinkMovementMethod.getInstance());
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    public void dismiss() {
        // The parent dismiss runs before the shared flag is cleared.
        super.dismiss();
        showing = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                if(null != listener) {
                    listener.onAgreementDialogClick(false);
                }
                break;

            case R.id.tv_yes:
                // The version is saved only when present and before the listener runs; declining
                // saves nothing.
                if(agreement != null && AppHelper.isNotEmpty(agreement.getUser_privacy_version())){
                    AppHelper.saveStringPref("read_user_privacy_version", agreement.getUser_privacy_version());
                }
                if(null != listener) {
                    listener.onAgreementDialogClick(true);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        showing = true;
    }

    public void setListener(AgreementUpdateListener listener) {
        this.listener = listener;
    }
}
