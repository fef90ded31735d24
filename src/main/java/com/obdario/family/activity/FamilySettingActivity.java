/*
 * Shows the family management screen. onCreate takes a FamilySettingBean from the launching
 * intent, builds a role-dependent list of setting rows into a MultiTypeAdapter, and starts a task
 * whose case 84 reply fills in the announcement. handleSettingClick turns a row's label into an
 * action, mostly launching other screens, and text edits come back through onActivityResult under
 * request 1000 to update the shared familySetting. The stamp image goes from gallery (18002) to a
 * crop written into photoPath (18003), then through compression and FamilyLogoUploadTask, and
 * onResult case 101 posts the new image. Quitting runs through quitFamily's confirmation and
 * onResult case 4, which clears cached family state and returns to MainTabActivity.
 */
package com.obdario.family.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.common.view.CommonTitleView;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.dialog.WaitDialog;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressSize;
import com.obdario.family.adapter.binder.FamilySettingBinder;
import com.obdario.family.asynctask.FamilyLogoUploadTask;
import com.obdario.family.asynctask.FamilyMedalListTask;
import com.obdario.ui.dialog.AnnouncementDialog;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.view.ImageSizeConfig;
import com.obdario.view.activity.MainTabActivity;
import com.weihua.parseJson.OperateJson;
import com.weihua.tools.SharePreferenceHelp;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.helper.CommonHelper;

/**
 * 描述：家族设置页面
 */
@BindEventMsg
public class FamilySettingActivity extends BaseFamilyActiivty implements ResultCallback {

    private CommonTitleView titleView;

    /**
     * The list and the adapter share the items collection: rows are added to items and
     * adapter.notifyDataSetChanged then redraws them.
     */
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items = new Items();

    /**
     * Created lazily by showLoading or uploadFamilyImage and then reused; onResult dismisses it at
     * the start of every reply.
     */
    private WaitDialog loadingDialog;
    /**
     * Kept as fields rather than built inline so onCreate can set their checked state from stored
     * data before these same instances are added to items.
     */
    FamilySettingBinder.FamilySetBean topChatBean = new FamilySettingBinder.FamilySetBean("置顶聊天", false, true, R.color.common_c_333333, false);
    FamilySettingBinder.FamilySetBean notDisturbBean = new FamilySettingBinder.FamilySetBean("消息免打扰", false, true, R.color.common_c_333333, false);
    /**
     * Stays null when no userid is stored, and in that case the top-chat row keeps its default
     * unchecked state.
     */
    RecentMessageDao chatDao = null;
    /**
     * Shared state for the whole screen: read from the intent in onCreate, then changed in place
     * by onActivityResult edits and the case 84 announcement reply, so later editor launches and
     * the announcement dialog see the latest values.
     */
    FamilySettingBean familySetting;
    /**
     * Used only to read and rewrite the cached menu JSON after a successful quit.
     */
    private Gson gson = new Gson();
    /**
     * Set when the apply-review screen is opened; onResume then redraws the list once and clears
     * the flag.
     */
    private boolean needRefresh = false;//是否需要刷新页面

    /**
     * Routes results by request code: 1000 carries text edits from SetFamilyInfoActivity, 18002
     * the gallery pick and 18003 the finished crop. Under 1000 the result code picks the field;
     * for example, result 1002 with KEY_NAME "A" sets familyName to "A", and a missing extra
     * becomes an empty string through nullToEmpty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            String updateValue;
            // Only the local familySetting copy changes, so the next editor launch or announcement
            // dialog shows the new text.
            switch (resultCode) {
                case 1001:
                    if (null != data) {
                        updateValue = data.getStringExtra("KEY_PUBLIC");
                        familySetting.setIntroduce(AppHelper.nullToEmpty(updateValue));
                    }
                    break;
                case 1002:
                    if (null != data) {
                        updateValue = data.getStringExtra("KEY_NAME");
                        familySetting.setFamilyName(AppHelper.nullToEmpty(updateValue));
                    }
                    break;
                case 1003:
                    if (null != data) {
                        updateValue = data.getStringExtra("KEY_ANNOUNCE");
                        familySetting.setFamily_announce(AppHelper.nullToEmpty(updateValue));
                    }
                    break;
                // Any other result code, including a cancelled editor, leaves familySetting
                // untouched.
                default:
                    break;
            }
        } else if (requestCode == 18002) {
            // 图片选择结果回调
            if (data != null) {
                try {
                    // Each selected path is turned into a file URI and handed to cropImage; the
                    // picker runs in single-selection mode, so normally only one crop starts.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("Ryan_", media.getPath());
                        cropImage(Uri.parse("file://" + media.getPath()));
                    }
                } catch (Exception e) {

                }
            }
        } else if (requestCode == 18003) {// 裁剪结果
            // photoPath is chosen before the gallery opens; without it there is no crop output
            // file to read.
            if (data == null || StringUtils.isEmpty(photoPath)) {
                return;
            }
            Uri uri = null;
            try {
                uri = Uri.fromFile(new File(photoPath));
                if (uri == null) {
                    return;
                }
                // The crop wrote its output into photoPath, so the URI of that file, not the
                // returned intent data, is what gets converted and uploaded.
                uploadFamilyImage(com.ss.android.socialbase.appdownloader.k.a(FamilySettingActivity.this, uri));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Target file for the crop output. It is created when the stamp row is clicked and must be set
     * before cropImage runs. onResult case 101 also prefers it over the server url when posting
     * the new image.
     */
    private String photoPath = null;

    /**
     * Opens CropPhoto for a square crop whose output side equals
     * ApplicationBase.getMaxImageSide(). With return-data false the image is written to photoPath
     * instead of being returned in the intent, and the result arrives as request 18003. If no crop
     * activity is found, the exception is caught and nothing happens.
     */
    public void cropImage(Uri uri) {

        int side = ApplicationBase.getMaxImageSide();

        try {
            Intent in = new Intent(this, CropPhoto.class);
            in.setDataAndType(uri, "image/*");
            in.putExtra("crop", true);
            in.putExtra("quality", 95);
            // Equal aspect values keep the crop square, which matches the equal outputX and
            // outputY.
            in.putExtra("aspectX", 1);
            in.putExtra("aspectY", 1);
            in.putExtra("outputX", side);
            in.putExtra("outputY", side);
            in.putExtra("scale", true);
            in.putExtra("return-data", false);
            in.putExtra("output", Uri.fromFile(new File(photoPath)));
            startActivityForResult(in, 18003);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
        }
    }

    /**
     * Builds the screen once per launch. Without a bean, or with an empty roomid, it finishes at
     * once, because the top-chat lookup and every row action read familySetting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_setting);
        familySetting = (FamilySettingBean) getIntent().getSerializableExtra("KEY_FAMILYSETTINGBEAN");
        if (familySetting == null || StringUtils.isEmpty(familySetting.getRoomid())) {
            finish();
            return;
        }
        // Top-chat state comes from the stored recent-message entry for this family's room; when
        // there is no entry the row stays unchecked.
        String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        if (!StringUtils.isEmpty(userid)) {
            chatDao = RecentMessageDao.getInstance(userid);
            RecentMessage recentMessage = chatDao.getRecentMessage(familySetting.getRoomid());
            if (null != recentMessage) {
                topChatBean.setChecked(CommonUtils.isChatTop(recentMessage));
            }
        }
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("管理家族");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new ChatPageData(this));

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // SpaceBean rows render as gaps and FamilySetBean rows render through FamilySettingBinder;
        // both types must be registered before items holding them are displayed.
        adapter = new MultiTypeAdapter(items);
        adapter.register(SpaceBean.class, new CommonSpaceBinder());

        ItemBinder familySettingBinder = new FamilySettingBinder();
        familySettingBinder.setOnItemClickListener(new ChatViewHolder(this));

        adapter.register(FamilySettingBinder.FamilySetBean.class, familySettingBinder);
        recyclerView.setAdapter(adapter);

        // Rows depend on familySetting.getRole(). "15" gets the full editing set plus dissolve
        // and, if the server allows it, transfer. "10" gets review, manifesto, announcement and
        // join conditions plus quit. "5" and "0" get announcement, the chat switches, report and
        // quit. Any other role leaves the list empty.
        items.clear();
        // Not-disturb is checked when the locally stored value is "1"; onResult case 4 resets it
        // to "0" after a successful quit.
        notDisturbBean.setChecked("1".equals(ApplicationBase.getUserSet().getLocalFamilyNotDisturb()));
        if ("15".equals(familySetting.getRole())) {
            items.add(new SpaceBean(DensityUtil.dip2px(ApplicationBase.instance, 7.0F), R.color.gray_1));
            CommonHelper.addFamilySetting("申请审核", true, items);
            CommonHelper.addFamilySetting("家族名称", true, items);
            CommonHelper.addFamilySetting("家族宣言", true, items);
            CommonHelper.addFamilySetting("家族图章", true, items);
            CommonHelper.addFamilySetting("家族公告", true, items);
            items.add(new FamilySettingBinder.FamilySetBean("家族加入条件", true, false, R.color.common_c_333333, false));
            items.add(new SpaceBean(DensityUtil.dip2px(ApplicationBase.instance, 7.0F), R.color.gray_1));
            items.add(topChatBean);
            // In every role branch the not-disturb row is added only when the server-provided flag
            // is "1".
            if ("1".equals(ApplicationBase.getAfterBean().getShow_family_not_disturb())) {
                items.add(notDisturbBean);
            }
            items.add(new SpaceBean(DensityUtil.dip2px(ApplicationBase.instance, 7.0F), R.color.gray_1));
            items.add(new FamilySettingBinder.FamilySetBean("举报", true));
            // Transfer appears only when the server's transfer_family flag is "1".
            if ("1".equals(ApplicationBase.getAfterBean().getTransfer_family())) {
                CommonHelper.addFamilySetting("转让族长", true, items);
            }
            items.add(new FamilySettingBinder.FamilySetBean("解散家族", true, false, R.color.common_c_b2b2b2, false));
        } else if ("10".equals(familySetting.getRole())) {
            items.add(new SpaceBean(DensityUtil.dip2px(ApplicationBase.instance, 7.0F), R.color.gray_1));
            CommonHelper.addFamilySetting("申请审核", true, items);
            CommonHelper.addFamilySetting("家族宣言", true, items);
            CommonHelper.addFamilySetting("家族公告", true, items);
            items.add(new FamilySettingBinder.FamilySetBean("家族加入条件", true, false, R.color.common_c_333333, false));

            items.add(new SpaceBean(DensityUtil.dip2px(ApplicationBase.instance, 7.0F), R.color.gray_1));
            items.add(topChatBean);
            if ("1".equals(ApplicationBase.getAfterBean().getShow_family_not_disturb())) {
                items.add(notDisturbBean);
            }

            items.add(new SpaceBean(DensityUtil.dip2px(ApplicationBase.instance, 7.0F), R.color.gray_1));
            CommonHelper.addFamilySetting("举报", true, items);
            items.add(new FamilySettingBinder.FamilySetBean("退出家族", true, false, R.color.common_c_b2b2b2, false));
        } else if ("5".equals(familySetting.getRole()) || "0".equals(familySetting.getRole())) {
            // Roles "5" and "0" get no leading spacer and no review or edit rows; the announcement
            // row comes first.
            CommonHelper.addFamilySetting("家族公告", true, items);
            items.add(topChatBean);
            if ("1".equals(ApplicationBase.getAfterBean().getShow_family_not_disturb())) {
                items.add(notDisturbBean);
            }
            items.add(new SpaceBean(DensityUtil.dip2px(ApplicationBase.instance, 7.0F), R.color.gray_1));
            CommonHelper.addFamilySetting("举报", true, items);
            items.add(new FamilySettingBinder.FamilySetBean("退出家族", true, false, R.color.common_c_b2b2b2, false));
        }
        // Starts the request whose case 84 reply copies a non-empty announce value into
        // familySetting, so the announcement row can show or edit it even when the launching bean
        // had none.
        adapter.notifyDataSetChanged();
        new FamilyMedalListTask(this, 84).execute(new String[]{familySetting.getFamilyId()});
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
    }

    /** The family room pinned to (or taken off) the top of the conversation list. */
    public static class TopEvent {
        private final String roomId;
        private final boolean top;

        public TopEvent(String roomId, boolean top) {
            this.roomId = roomId;
            this.top = top;
        }

        public String getRoomId() {
            return roomId;
        }

        public boolean isTop() {
            return top;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag avoids a redraw on every resume. Only opening ApplyListActivity sets it.
        if (needRefresh) {
            adapter.notifyDataSetChanged();
            needRefresh = false;
        }
    }

    /**
     * Dispatches on the row label, so each case string must match the text used when the row was
     * added in onCreate; an unknown or null label does nothing.
     */
    void handleSettingClick(FamilySettingBinder.FamilySetBean familySetBean) {
        switch (StringUtils.nullToEmpty(familySetBean.getName())) {
            // The editor receives the current value as str_input and an index choosing the field:
            // 1 for name, 0 for manifesto, 3 for announcement and 2 for dissolve. Edits come back
            // under request 1000.
            case "家族名称":
                Intent intent1 = new Intent(this, SetFamilyInfoActivity.class);
                intent1.putExtra("familyId", familySetting.getFamilyId());
                intent1.putExtra("str_input", familySetting.getFamilyName());
                intent1.putExtra("index", 1);
                startActivityForResult(intent1, 1000);
                break;
            case "家族宣言":
                Intent intent2 = new Intent(this, SetFamilyInfoActivity.class);
                intent2.putExtra("familyId", familySetting.getFamilyId());
                intent2.putExtra("str_input", familySetting.getIntroduce());
                intent2.putExtra("index", 0);
                startActivityForResult(intent2, 1000);
                break;
            // Dissolving is started without a result, so familySetting is not updated when that
            // screen returns.
            case "解散家族":
                Intent intent5 = new Intent(this, SetFamilyInfoActivity.class);
                intent5.putExtra("familyId", familySetting.getFamilyId());
                intent5.putExtra("index", 2);
                startActivity(intent5);
                break;
            case "家族加入条件": {
                Intent intent4 = new Intent(this, ApplyLimit4FamilyActivity.class);
                intent4.putExtra("familyId", familySetting.getFamilyId());
                startActivity(intent4);
            }
            break;
            case "置顶聊天":
                // The conversation list pins or unpins the family room on this event.
                topChatBean.setChecked(!topChatBean.isChecked());
                adapter.notifyDataSetChanged();
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0043",
                        new TopEvent(familySetting.getRoomid(), topChatBean.isChecked())));
                break;
            case "申请审核":
                // Marks the list for a redraw on the next onResume.
                needRefresh = true;
                startActivity(new Intent(this, ApplyListActivity.class));
                break;

            case "转让族长": {
                // Opens the member list with the role and KEY_INDEXFROM 2 under request 18004.
                Intent intent = new Intent(this, FamilyMemberActivity.class);
                intent.putExtra("familyId", familySetting.getFamilyId());
                intent.putExtra("role", familySetting.getRole());
                intent.putExtra("KEY_INDEXFROM", 2);
                startActivityForResult(intent, 18004);
            }
            break;
            case "退出家族":
                // Role "0" skips the reason dialog and calls quitFamily with an empty reason.
                // Other roles first type a reason into a dialog whose submit button uses
                // SubmitReasonListener.
                if ("0".equals(familySetting.getRole())) {
                    quitFamily("");
                } else {
                    final Dialog dialog = new Dialog(this, R.style.adDialog);
                    dialog.setCanceledOnTouchOutside(true);
                    LayoutInflater inflater = LayoutInflater.from(FamilySettingActivity.this);
                    View dialogView = inflater.inflate(R.layout.alert_dialog_layout_giftnum, null, false);
                    TextView tv_num = (TextView) dialogView.findViewById(R.id.tv_num);
                    final EditText et_num = (EditText) dialogView.findViewById(R.id.et_num);
                    Button bt_ensure = (Button) dialogView.findViewById(R.id.btn_ensure);
                    ImageView iv_delete = (ImageView) dialogView.findViewById(R.id.iv_delete);
                    tv_num.setText("退出家族理由");
                    et_num.setHint("请输入申请理由");
                    et_num.setInputType(InputType.TYPE_CLASS_TEXT);
                    bt_ensure.setOnClickListener(new SubmitReasonListener(this, et_num, dialog));
                    bt_ensure.setText("提交退出申请");
                    iv_delete.setOnClickListener(new CloseDialogListener(this, dialog));
                    dialog.setContentView(dialogView);
                    dialog.show();
                }
                break;

            case "举报":
                // The report is tagged with the family id and the scene "family".
                ReportParamsBean reportParamsBean = new ReportParamsBean(this);
                reportParamsBean.setFamilyId(familySetting.getFamilyId());    //家族ID
                reportParamsBean.setReportScene("family");
                CommonUtils.showReportDialog(reportParamsBean);
                break;
            case "家族图章":
                // A fresh jpg path is made and the file created before the picker opens, so the
                // later crop has a file to write to; the pick returns under 18002 and continues in
                // onActivityResult.
                photoPath = MediaManager.newJpgFilePath();
                AppHelper.createFileIfAbsent(photoPath);
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(18002);
                break;

            case "家族公告":
                // The role checked here comes from the logged-in user's family info, not from
                // familySetting. Roles "10" and "15" open the editor; everyone else sees a
                // read-only dialog, or a toast when no announcement is set.
                if (ApplicationBase.getUserInfo().getFamily() != null &&
                        ("10".equals(ApplicationBase.getUserInfo().getFamily().getRole()) ||
                                "15".equals(ApplicationBase.getUserInfo().getFamily().getRole()))) {
                    Intent intent3 = new Intent(FamilySettingActivity.this, SetFamilyInfoActivity.class);
                    intent3.putExtra("familyId", familySetting.getFamilyId());
                    intent3.putExtra("str_input", StringUtils.nullToEmpty(familySetting.getFamily_announce()));
                    intent3.putExtra("role", familySetting.role);
                    intent3.putExtra("index", 3);
                    startActivityForResult(intent3, 1000);
                } else {
                    if (!AppHelper.isNullOrEmptyString(familySetting.getFamily_announce())) {
                        AnnouncementDialog announcementDialog = new AnnouncementDialog(FamilySettingActivity.this);
                        announcementDialog.setContent(familySetting.getFamily_announce());
                        announcementDialog.show();
                    } else {
                        ToastUtils.showToast("家族公告未设置");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Asks for confirmation, then shows the wait dialog and runs FamilyMedalListTask with 4, the
     * family id and the reason; the reply is handled in onResult case 4. Roles "5", "10" and "15"
     * get a fixed CommonDialog. Any other role, including "0" or an empty role, gets the
     * server-supplied quit_family_dialog shown through DialogHelper.
     */
    final void quitFamily(final String reason) {
        if (StringUtils.isNotEmpty(familySetting.getRole()) && (familySetting.getRole().equals("5") || familySetting.getRole().equals("10") || familySetting.getRole().equals("15"))) {
            final CommonDialog myDialog = new CommonDialog(FamilySettingActivity.this);
            myDialog.setTitle("确定提交退出申请吗？");
            myDialog.setMessage("当族长同意你的退出申请后，你将退出本家族且相关贡献记录将被清零。确定提交申请吗？");
            myDialog.setTip("\n申请24小时内未被处理将会自动处理为同意退出家族。");
            myDialog.setCancelable(true);
            myDialog.setButtons("确定", "取消", null);
            myDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog dialog, Object paramObject1, Object paramObject2) {
                    // Only the ok pick sends the request; cancelling sends nothing.
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        showLoading();
                        new FamilyMedalListTask(FamilySettingActivity.this, 4).execute(new String[]{familySetting.getFamilyId(), reason});
                    }
                }
            });
            myDialog.show();

        } else {
            DialogButton dialogButton = familySetting.getQuit_family_dialog();
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.setCallback(new ActionCallback() {
                @Override
                public void onAction(int switchId, Object data) {

                }

                @Override
                public void onAction(int switchId, Object data, Object data2, Object tag) {
                    // The request is sent only for switch 1 with a button whose text equals "确定";
                    // any other button sends no request.
                    if (switchId == 1) {
                        if (((DialogButton) tag).getText().equals("确定")) {
                            showLoading();
                            new FamilyMedalListTask(FamilySettingActivity.this, 4).execute(new String[]{familySetting.getFamilyId(), reason});
                        }
                    }
                }
            });
            dialogHelper.showDialog(FamilySettingActivity.this, 1, "", dialogButton);
        }
    }

    /**
     * Compresses the cropped image into a new, uniquely named jpg in FileUtil.imageDir and uploads
     * it together with the family id. If compression fails, the original path is uploaded instead.
     * The wait dialog is shown before the task starts and dismissed in onResult.
     */
    private void uploadFamilyImage(String imagePath) {
        // Makes sure the target directory exists, so saveBitmap has somewhere to write.
        File file = new File(FileUtil.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The random UUID gives a new name on each call, so the existence check normally fails and
        // compression runs.
        String compressPath = FileUtil.imageDir + "/" + "identy_image_" + UUID.randomUUID().toString() + ".jpg";
        boolean isSuccess = AppHelper.fileExists(compressPath);
        if (!isSuccess) {
            isSuccess = MediaManager.saveBitmap(imagePath, compressPath, new CompressSize(ImageSizeConfig.width, ImageSizeConfig.height), 0, 50);
        }
        if (null == loadingDialog) {
            loadingDialog = new WaitDialog(this);
        }
        loadingDialog.setCompact();
        loadingDialog.showWait();
        if (isSuccess) {
            new FamilyLogoUploadTask(FamilySettingActivity.this).execute(new String[]{compressPath, familySetting.getFamilyId()});
        } else {
            new FamilyLogoUploadTask(FamilySettingActivity.this).execute(new String[]{imagePath, familySetting.getFamilyId()});

        }

    }

    /**
     * Reuses one WaitDialog across calls, so repeated requests don't stack dialogs.
     */
    public void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new WaitDialog(this);
        }
        loadingDialog.setCompact();
        loadingDialog.showWait();
    }

    /**
     * Handles every task reply by requestID after dismissing the wait dialog. The reply JSON is
     * read from resultStr; an empty string returns before any case runs.
     */
    @Override
    public void onResult(int requestID, Map<String, Object> returnMap) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        String resultStr = (String) returnMap.get("resultStr");
        JSONObject jsonObjectResult = AppHelper.parseJsonObject(resultStr, false);
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }
        switch (requestID) {
            case 4://退出家族
                // On errno "0" the cached family info and the medal animation key are cleared, the
                // family list is flagged for refresh, and the app returns to MainTabActivity. The
                // server's content message is toasted whether or not errno is "0".
                if (jsonObjectResult != null) {
                    if (jsonObjectResult.has("errno")) {
                        String errno = jsonObjectResult.optString("errno");
                        if (StringUtils.isNotEmpty(errno)) {
                            if ("0".equals(errno)) {
                                AppHelper.saveStringPref("famili_info_" + familySetting.getFamilyId(), "");
                                AppHelper.saveBooleanPref("is_family_list_refresh", true);
                                AppHelper.saveStringPref("addfamilymedal_Anim", "");
                                startActivity(new Intent(FamilySettingActivity.this, MainTabActivity.class));
                                finish();

                                // Other components learn of the quit through FAMILY_QUIT_ACTION.
                                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.FAMILY_QUIT_ACTION));
                                // When MeActivity.instance exists, an event to MeFragment
                                // refreshes the menu. Otherwise the cached menu JSON is edited
                                // directly so it shows no family the next time it loads.
                                if (MeActivity.instance != null) {
                                    CommonHelper.postEventMsg(1001, null, CurrentUserProvider.getInstance(), MeFragment.class.getName());
                                } else {
                                    String menu = AppHelper.getStringPref("my_menu_new", "");
                                    if (!TextUtils.isEmpty(menu)) {
                                        ArrayList<ArrayList<MeMenuBean>> list = gson.fromJson(menu, new MenuTypeToken(FamilySettingActivity.this).getType());
                                        if (list != null && list.size() > 0) {
                                            for (int i = 0; i < list.size(); i++) {
                                                ArrayList<MeMenuBean> itemList = list.get(i);
                                                if (itemList != null && itemList.size() > 0) {
                                                    // The break leaves only the inner loop: the first
                                                    // family entry in each group is updated and the scan
                                                    // continues with the next group.
                                                    for (int j = 0; j < itemList.size(); j++) {
                                                        MeMenuBean bean = itemList.get(j);
                                                        if ("family".equals(bean.getType())) {
                                                            bean.setSubicon("");
                                                            bean.setSubtext("你还没有加入家族");
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The whole menu list is serialized back, including groups
                                        // that had no family entry.
                                        AppHelper.saveStringPref("my_menu_new", gson.toJson(list));
                                    }
                                }
                                // Cleared so that a later family starts with not-disturb
                                // unchecked.
                                ApplicationBase.getUserSet().setLocalFamilyNotDisturb("0");
                            }
                        }
                        if (jsonObjectResult.has("content")) {
                            ToastUtils.showErrorToast(jsonObjectResult.optString("content"));
                        }
                    }
                }
                break;
            // With errno "0" and a non-empty url, EVENT_CODE_0042 is posted with the local
            // photoPath as a file URI when one is set, otherwise with the server url.
            case 101://上传家族图章
                if (jsonObjectResult != null) {
                    if (jsonObjectResult.has("errno")) {
                        String errno = jsonObjectResult.optString("errno");
                        if (StringUtils.isNotEmpty(errno)) {
                            if ("0".equals(errno) && jsonObjectResult.has("url")) {
                                String url = jsonObjectResult.optString("url");
                                if (StringUtils.isNotEmpty(url)) {
                                    CommonHelper.postEventPair("EVENT_CODE_0042", StringUtils.isNotEmpty(photoPath) ? "file:///" + photoPath : url, EventBusHelper.getInstance());
                                }
                            }

                        }
                        if (jsonObjectResult.has("content")) {
                            ToastUtils.showErrorToast(jsonObjectResult.optString("content"));
                        }
                    }
                }
                break;
            case 84://查询家族公告
                // Parses resultStr again with OperateJson. When errno is 0 and data.announce is
                // non-empty, it is stored in familySetting; an empty announce keeps the existing
                // value.
                resultStr = (String) returnMap.get("resultStr");
                if (StringUtils.isNotEmpty(resultStr)) {
                    JSONObject jsonObject = OperateJson.ReadJsonString(resultStr, false);
                    if (jsonObject != null) {
                        if (jsonObject.has("errno") && jsonObject.optInt("errno") == 0) {
                            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                            if (dataJsonObject != null) {
                                if (dataJsonObject.has("announce")) {
                                    String family_announce = dataJsonObject.optString("announce");
                                    if (StringUtils.isNotEmpty(family_announce)) {
                                        if (this.familySetting != null) {
                                            this.familySetting.setFamily_announce(family_announce);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                break;

        }
    }

    /**
     * An immutable pair of a flag and a string, both set once in the constructor.
     */
    public static class FlagValuePair {
        private String value;
        private boolean flag;

        public FlagValuePair(boolean flag, String value) {
            this.flag = flag;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public boolean getFlag() {
            return flag;
        }
    }

    /**
     * Serializable so it can be passed as the KEY_FAMILYSETTINGBEAN intent extra. familyId, roomid
     * and role drive the whole screen, and the text fields are edited in place as results arrive.
     */
    public static class FamilySettingBean implements Serializable {
        private String familyId;//家族ID
        private String familyName;//家族名字
        private String introduce;
        private String family_announce;//家族公告
        private String roomid;
        /**
         * Compared as the strings "0", "5", "10" and "15" to choose the rows and the quit flow;
         * the outer class also reads it directly as familySetting.role.
         */
        private String role;
        /**
         * Button setup that quitFamily shows for roles other than "5", "10" and "15".
         */
        private DialogButton quit_family_dialog;

        public String getFamily_announce() {
            return family_announce;
        }

        public void setFamily_announce(String family_announce) {
            this.family_announce = family_announce;
        }

        public String getFamilyId() {
            return familyId;
        }

        public String getFamilyName() {
            return familyName;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public DialogButton getQuit_family_dialog() {
            return quit_family_dialog;
        }

        public void setQuit_family_dialog(DialogButton quit_family_dialog) {
            this.quit_family_dialog = quit_family_dialog;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

    }


}
