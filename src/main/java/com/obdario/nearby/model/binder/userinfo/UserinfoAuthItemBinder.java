/*
 * Shows certification badges as rows with an icon and a title, and decides what tapping a row
 * does. onCreateViewHolder inflates the row, keeps the inflated view's Context for later dialogs,
 * and hands this binder to each ViewHolder as its click listener. onBindViewHolder stores the item
 * as the row's tag so onClick can read it back. onClick tries a scheme URL first, then an invite
 * request, then a popup action picked by popup type. The binder is also the AsyncCallback for the
 * invite task and turns its result into a toast; the verify task gets a separate callback object
 * built around this binder.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.ErrorMessages;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.iliaohl.R;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.me.asynctask.VerifyAsyncTask;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.nearby.asynctask.InviteAsyncTask;
import com.obdario.nearby.view.authentication.AuthenticationDialog;
import com.obdario.user.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoAuthItemBinder extends ItemViewBinder<UserInfo.CertificationInfo, UserinfoAuthItemBinder.ViewHolder> implements View.OnClickListener, AsyncCallback {

    /**
     * When true, onCreateViewHolder inflates the simple row layout instead of the full one; it is
     * read there on every row creation.
     */
    private boolean isSimple;
    /**
     * Sent unchanged to the invite and verify tasks, so setUserId must be called before a row can
     * be tapped usefully; until then the tasks receive null.
     */
    private String userId;
    /**
     * Context of the most recently inflated row, used to build dialogs; popup types "1" and "2" do
     * nothing while it is still null, that is before any row has been created.
     */
    Context context;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_userinfo_auth_item:
                // The tag is the item set in onBindViewHolder; the instanceof check also filters
                // out a null tag.
                Object tag = v.getTag();
                if (tag instanceof UserInfo.CertificationInfo) {
                    UserInfo.CertificationInfo certificationInfo = (UserInfo.CertificationInfo) tag;
                    // The branches are exclusive and ordered: a non-empty tag URL wins even when
                    // invite_type or popup_type is also set, and invite_type "1" wins over any
                    // popup.
                    if (AppHelper.isNotEmpty(certificationInfo.getTag())) {
                        SchemeHandler.handleUrl(AppHelper.nullToEmpty(certificationInfo.getTag()), v.getContext());
                        // The event is posted after the URL has been handed to SchemeHandler,
                        // whatever the handler did with it.
                        CommonHelper.postEvent("nearby_EVENT_CODE_010", EventBusHelper.getInstance());
                    } else if ("1".equals(AppHelper.nullToEmpty(certificationInfo.getInvite_type()))) {
                        // The task reports back to this binder, so its outcome reaches onSuccess
                        // or onFailure below.
                        new InviteAsyncTask(this,userId, certificationInfo.getInvite_type_classify()).execute();
                    } else if (AppHelper.isNotEmpty(certificationInfo.getPopup_type())&& !"0".equals(AppHelper.nullToEmpty(certificationInfo.getPopup_type()))) {
                            switch (AppHelper.nullToEmpty(certificationInfo.getPopup_type())) {
                                case "1":
                                    if(context!=null) {
                                        new VerifyAsyncTask(new UserinfoAuthCallback(this), userId,certificationInfo.getVerify_type()).execute();
                                    }
                                    break;
                                case "2":
                                    if(context!=null) {
                                        // The dialog is built only when notice_info exists; it
                                        // cannot be dismissed by back press, and its positive text
                                        // comes from the notice while the negative text is fixed.
                                        final UserInfo.CertificationInfo.NoticeInfo noticeInfo = certificationInfo.getNotice_info();
                                        if (noticeInfo != null) {
                                            final String tag_ = AppHelper.nullToEmpty(noticeInfo.getButton_tag());
                                            final CommonDialog dialog = new CommonDialog(context);
                                            dialog.setCancelable(false);
                                            dialog.setMessage(AppHelper.nullToEmpty(noticeInfo.getMessage()));
                                            dialog.setTitle("温馨提示");
                                            dialog.setButton(AppHelper.nullToEmpty(noticeInfo.getButton_text()), "暂不", null);
                                            // The listener gets the button tag captured above and
                                            // the dialog itself, so the action is tied to this
                                            // item's notice.
                                            dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new AuthDialogListener(this, tag_, dialog));
                                            dialog.show();
                                        }
                                    }
                                    break;
                                case "3":
                                    // An empty toast message shows nothing rather than a blank
                                    // toast.
                                    if (AppHelper.isNotEmpty(certificationInfo.getToast_message())) {
                                        ToastUtils.show(AppHelper.nullToEmpty(certificationInfo.getToast_message()));
                                    }
                                    break;
                                default:
                                    break;
                            }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created once on the first valid result and reused afterwards, so it stays bound to the
     * Context captured at that time.
     */
    AuthenticationDialog authDialog;

    /**
     * Does nothing without a Context; a null result or one without verify info is only logged,
     * otherwise the dialog is filled from the result and shown.
     */
    void showVerifyDialog(AuthenticationResult result) {
        if (context != null) {
            if (result != null && result.getVerify_info() != null) {
                if (authDialog == null) {
                    authDialog = new AuthenticationDialog(context);
                }
                authDialog.showAuthentication(result);
                authDialog.show();
            } else {
                LogUtil.log("UserinfoAuthItemBinder", "verifyInfo信息为空");
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserInfo.CertificationInfo item) {
        // The tag is what onClick reads back to learn which badge was tapped.
        holder.itemView.setTag(item);
        if (AppHelper.isNotEmpty(item.getPic())) {
            ImageLoader2.getInstance().display(holder.itemView.getContext(), item.getPic(), holder.icon, 0);
        }
        holder.title.setText(item.getTitle());
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The Context is taken from the inflated view rather than the parent, and is overwritten
        // each time a row is created.
        View view = inflater.inflate(isSimple ? R.layout.item_userinfo_auth_item_simple : R.layout.item_userinfo_auth_item, parent, false);
        if (view != null) {
            this.context = view.getContext();
        }
        return new ViewHolder(view, this);
    }

    /**
     * Static, so it holds no reference to the binder; the click listener is passed in and attached
     * to the row layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView icon;
        TextView title;

        ViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_userinfo_auth_item);
            layout.setOnClickListener(onClickListener);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * 计算宽度
     */
    public int measureItemWidth(Context context) {
        // Inflates the full layout detached, sets a sample title, and measures with spec 0, which
        // is UNSPECIFIED, so each view reports its natural size; the wider of icon and text wins,
        // e.g. text 120 and icon 80 returns 120.
        View view = LayoutInflater.from(context).inflate(R.layout.item_userinfo_auth_item, null);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        imageView.measure(0, 0);
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setText("真人已认证");
        textView.measure(0, 0);
        return textView.getMeasuredWidth() < imageView.getMeasuredWidth() ? imageView.getMeasuredWidth() : textView.getMeasuredWidth();
    }

    @Override
    public void onSuccess(Object t) {
        // Results that are not a BaseBean are ignored; a null content shows as an empty message.
        if (t instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) t;
            ToastUtils.showMessage(AppHelper.nullToEmpty(baseBean.getContent()));
        }
    }

    @Override
    public void onFailure(NetError error) {
        if (error != null) {
            try {
                // Uses the application context instead of the captured row Context, so errors can
                // still be shown when no row exists; the numeric code is passed as a string.
                String message = ErrorMessages.resolveMessage(AppContext.context, String.valueOf(error.getCode()), error.getMessage(), true);
                if (AppHelper.isNotEmpty(message)) {
                    ToastUtils.showMessage(message);
                }
            } catch (Exception e) {
                // Any exception while resolving the message is reported through the crash hint
                // instead of reaching the task's caller.
                AppHelper.postCrashHint(CommonHelper.newBuilderFrom("错误消息解析异常:").append(e.toString()).toString());
            }
        }
    }
}
