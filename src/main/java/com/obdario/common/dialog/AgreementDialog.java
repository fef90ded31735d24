/*
 * Builds a consent dialog that shows a fixed agreement text, turns four bracketed agreement names
 * in that text into clickable spans, and reports the user's yes or no to a listener. The
 * constructor looks up and wires every view, and its mode argument picks the title, button labels
 * and styling. Each span gets the dialog so it can reach its context. A yes tap records a boolean
 * preference before the listener is told, and neither button closes the dialog by itself.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private int    mode;
    private Window window   = null;

    private         AgreementDialogListener listener;
    private         TextView contentView;
    private         TextView noView;
    private         TextView yesView;
    private         TextView titleView;
    /**
     * The agreement body. Each of the two names appears twice, and the constructor relies on the
     * first and last occurrence of each being at different positions.
     */
    private         String    agreementText = "星遇重视并致力保障您的个人隐私，我们根据监管要求更新了《用户协议》和《隐私政策》，特说明如下：\n" +
            "\n" +
            "1.为更好的帮您找到心仪的婚恋对象，会根据您设置的择偶条件来向您做推荐；\n" +
            "2.为了查看附近的用户，我们需要使用您的位置信息，您可以随时开启或关闭此项授权；\n" +
            "3.您可以随时访问、更正、删除您的个人信息，我们也提供了注销和反馈的渠道；\n" +
            "4.未经您同意，我们不会从第三方获取、共享或向其提供您的信息；\n" +
            "5.点击同意即表示您已阅读并同意全部条款。\n\n" +
            "我们非常重视您的个人信息保护。关于个人信息收集和使用的详细信息，您可以点击《用户协议》和《隐私政策》进行了解。";


    /**
     * Callback for the two buttons: true for yes, false for no. Neither button dismisses the
     * dialog here, so the listener decides what happens next.
     */
    public interface AgreementDialogListener{
        void onAgreementDialogClick(boolean isAgree);
    }


    public AgreementDialog(Context context, int mode){
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.agreement_dialog, null);
        setCancelable(true);
        // The back key may close the dialog (mode 1 turns this off below), but a tap outside never
        // does.
        setCanceledOnTouchOutside(false);
        this.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mode = mode;

        contentView = (TextView) findViewById(R.id.tv_content);
        titleView = (TextView) findViewById(R.id.title_tv);


        SpannableStringBuilder style = new SpannableStringBuilder(agreementText);

        // indexOf and lastIndexOf return -1 when a name is missing, and the guards below reject
        // that value.
        int firstIndex = agreementText.indexOf("用户协议");
        int lastIndex = agreementText.lastIndexOf("用户协议");
        int firstIndex2 = agreementText.indexOf("隐私政策");
        int lastIndex2 = agreementText.lastIndexOf("隐私政策");

        // 每个链接连同书名号一起可点击
        if(firstIndex > 0 && firstIndex < agreementText.length() - 5) {
            // The guard index > 0 leaves room for the opening bracket before the name, and index <
            // length-5 keeps the span end inside the text.
            AgreementClickSpan clickableSpan = new AgreementClickSpan(this);
            // The span runs from index-1 to index+5, covering the four-character name plus its
            // surrounding book-title brackets; a name at index 20 gets the span [19, 25).
            style.setSpan(clickableSpan, firstIndex - 1, firstIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(lastIndex > 0 && lastIndex < agreementText.length() - 5) {
            // The second occurrence of the same name gets a different span class from the first.
            PrivacyClickSpan clickableSpan = new PrivacyClickSpan(this);
            style.setSpan(clickableSpan, lastIndex - 1, lastIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(firstIndex2 > 0 && firstIndex2 < agreementText.length() - 5) {
            ProtocolClickSpan clickableSpan = new ProtocolClickSpan(this);
            style.setSpan(clickableSpan, firstIndex2 - 1, firstIndex2 + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(lastIndex2 > 0 && lastIndex2 < agreementText.length() - 5) {
            // PrivacyPolicySpan opens SetHelpActivity with the privacy-policy URL.
            PrivacyPolicySpan clickableSpan = new PrivacyPolicySpan(this);
            style.setSpan(clickableSpan, lastIndex2 - 1, lastIndex2 + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentView.setText(style);
        // LinkMovementMethod is what routes taps to the spans' onClick; without it the spans would
        // only change how the text is drawn.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Colour drawn behind a span while it is pressed.
        contentView.setHighlightColor(getContext().getResources().getColor(R.color.translucent_background));

        noView = (TextView) findViewById(R.id.tv_no);
        noView.setOnClickListener(this);

        yesView = (TextView) findViewById(R.id.tv_yes);
        yesView.setOnClickListener(this);

        // Modes other than 0, 1 and 2 leave the title and button labels as the layout defines
        // them.
        switch (mode){
            case 0:
                titleView.setText("欢迎使用星遇婚恋！");
                yesView.setText("同意");
                noView.setText("不同意并退出APP");
                break;
            case 1:
                titleView.setText("星遇用户协议和隐私权政策提示");
                yesView.setText("同意并继续");
                noView.setText("不同意");
                noView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                noView.setTextColor(ContextCompat.getColor(context, R.color.common_c_888888));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                // Overrides the earlier setCancelable(true), so in mode 1 the back key no longer
                // closes the dialog.
                setCancelable(false);
                break;
            case 2:
                titleView.setText("欢迎使用星遇婚恋！");
                yesView.setText("同意");
                noView.setText("不同意");
                break;
        }
    }

    public void setListener(AgreementDialogListener listener) {
        this.listener = listener;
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
                // The flag is stored before the callback, so it is already set when the listener
                // runs; the decline path stores nothing.
                AppHelper.saveBooleanPref("agreement_dialog_show", true);
                if(null != listener) {
                    listener.onAgreementDialogClick(true);
                }
                break;
        }
    }

    /**
     * Base span for the agreement links: drawn in a fixed link colour without underline, with a
     * click that does nothing, so subclasses supply the action. The constructor argument is
     * ignored. Because this is an inner class, subclasses need a dialog instance to construct it.
     */
    class UserAgreementSpan extends ClickableSpan {

        UserAgreementSpan(AgreementClickSpan span) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(getContext().getResources().getColor(R.color.c_4f7daf));
        }

        @Override
        public void onClick(View widget) {
        }
    }

}
