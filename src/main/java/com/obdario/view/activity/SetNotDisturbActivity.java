/*
 * Lets the user turn message do-not-disturb on or off, pick its start and end times, and choose
 * whether it covers everyone or only strangers. onCreate loads the stored UserSet for the current
 * user into the fields and views. The click handlers and dialogs then change only the fields
 * startTime, endTime, notDisturbStart and notDisturbAll. Leaving by the return button or the back
 * key copies those fields into userSet, stores them through UserSetDao, hands userSet to
 * NotifyManager, and starts a ControlRequest whose callback sends the settings to the server. When
 * the server's reply carries non-empty content, resultHandler stores the settings again and
 * broadcasts a settings-changed intent.
 */
package com.obdario.view.activity;

import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.usersettings.UserSetDao;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.notification.NotifyManager;
import com.obdario.common.util.MiscUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ControlCallback;
import com.obdario.control.task.ControlEvent;
import com.obdario.control.task.ControlRequest;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSetApi;
import com.obdario.view.BaseActivity;
import app.helper.CommonHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 设置免打扰页面
 */
public class SetNotDisturbActivity extends BaseActivity {
    private RelativeLayout receiveSoundLayout;  // 消息免打扰设置栏目 布局
    private RelativeLayout soundTimeLayout;     // 消息免打扰 开始时间 布局
    private RelativeLayout startTimeLayout;     // 消息免打扰 结束时间 布局
    private Button         returnButton;        // 返回
    private RelativeLayout soundRelText;        // 消息免打扰开启 布局
    private CheckBox       soundCheckBox;       // 消息免打扰开启标识
    private TextView       soundTimeText;       // 消息免打扰 开始时间
    private TextView       startTimeText;       // 消息免打扰 结束时间
    private TextView       objectText;          // 消息免打扰 对象
    private TextView       soundText;           // 消息免打扰关闭文字描述
    private Button         saveButton;          // 保存按钮
    private RelativeLayout objectLayout;        // 消息免打扰对象 栏目 布局

    /**
     * Both times are kept as "HH:mm" text because the pickers zero-pad what they write and the
     * click handlers split the shown text on ':'. These defaults stay in use when do-not-disturb
     * is off or the stored values are empty.
     */
    private String startTime        = "22:00";  // 消息免打扰开始时间
    private String endTime          = "08:00";  // 消息免打扰结束时间
    /**
     * 1 means enabled and 0 disabled; it is read from userSet in loadSettings and flipped by the
     * toggle row.
     */
    private int    notDisturbStart;             // 消息免打扰开启标识
    private int    notDisturbAll    = 0;        // 消息免打扰用户标识 1：所有人 0：陌生人

    /**
     * Used only to seed the time pickers with the shown hour and minute; created in onCreate
     * before any listener is attached.
     */
    private Calendar        calendar;           // 日历
    private UserSet         userSet;            // 用户设置
    /**
     * Holds whichever picker was opened last; each tap on a time row replaces it with a new
     * dialog.
     */
    private TimePickerDialog timePickerDialog;  // 时间选择器

    /**
     * Rebuilt on every tap of the object row, so the list always starts from the same two entries.
     */
    ListDialog objectDialog;

    /**
     * Builds a two-entry list whose menu ids 1 and 2 stand for the two audiences, shows it, and
     * applies the chosen entry at once to the field, to userSet and to the label.
     */
    private void showObjectDialog() {
        objectDialog = new ListDialog(this);
        List<ListDialogBinder.ListDialogBean> lists = new ArrayList<>();
        ListDialogBinder.ListDialogBean dialogBean1 = new ListDialogBinder.ListDialogBean(1, "所有人");
        ListDialogBinder.ListDialogBean dialogBean2 = new ListDialogBinder.ListDialogBean(2, "陌生人");
        lists.add(dialogBean1);
        lists.add(dialogBean2);
        objectDialog.setData(lists);
        objectDialog.setTitleText("选择免打扰对象");
        objectDialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean callBean) {
                // Menu id 1 maps to notDisturbAll 1 and id 2 maps to 0, so the stored flag is not
                // the menu id; for example, picking id 2 stores 0. Any other id changes nothing.
                int type = callBean.getMenuId();
                switch (type) {
                    case 1:
                        notDisturbAll = 1;
                        // Written straight into userSet as well, although the exit path copies the
                        // field into userSet again.
                        userSet.m_not_disturb_all = notDisturbAll;
                        objectText.setText("所有人");
                        break;
                    case 2:
                        notDisturbAll = 0;
                        userSet.m_not_disturb_all = notDisturbAll;
                        objectText.setText("陌生人");

                    break;
                    default:

                        break;

                }
            }
        });

        objectDialog.show();
    }
    /**
     * 接收响应函数的处理
     */
    Handler resultHandler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case 1:
                case 2:
                    break;
                case 3:
                    // An empty or null "content" value from the server reply means nothing is
                    // stored or broadcast.
                    if(!StringUtils.isEmpty((String)msg.obj)){
                        // Reads the activity fields as they are when the message is handled, not
                        // the values that were sent in the request.
                        UserSetDao.setNotDisturbSettings(notDisturbStart,notDisturbAll,startTime,endTime);
                        Intent intent = new Intent(BroadcastActions.ACTION_SETTING_CHANGED);
                        // Receivers get the type and the current on/off flag (1 or 0) as extras.
                        intent.putExtra("type",5);
                        intent.putExtra("isopen",notDisturbStart);
                        ApplicationBase.context.sendBroadcast(intent);
                    }
                    break;
            }
        }
    };

    /**
     * 提交免打扰设置的回调，失败时最多重试两次
     */
    ControlCallback saveCallback = new ControlCallback() {
        // Lives on the single callback object shared by every save from this activity and is only
        // ever incremented, so the retries it allows are counted across all saves, not per save.
        int controlTimes=0;
        // Parses the reply's content as JSON, pulls its "content" string, and posts it to
        // resultHandler as what 3, leaving the decision to act on it to the handler.
        private void sendContentMessage(ControlEvent controlEvent) {
            String content = (String) controlEvent.getContent();
            JSONObject obj=MiscUtils.parseJsonObject(content, false);
            content=MiscUtils.getJsonString(obj,"content");
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = content;
            resultHandler.sendMessage(msg);
        }

        @Override
        public void onEvent(ControlEvent controlEvent) {
            if (!controlEvent.cancelled) {
                try {
                    // The returned event's data is cast to a boolean success flag; a null there or
                    // a failing save throws and is only logged in the catch.
                    ControlEvent resultEvent = UserSetApi.save(
                            (UserSet) controlEvent.getData());
                    boolean result = (boolean) resultEvent.getData();

                    if (result) {
                        sendContentMessage(resultEvent);
                    } else {
                        // Trace from a fresh callback: the first call fails, so the count goes to
                        // 1 and a second save runs; if that fails too, the count goes to 2 and a
                        // third save runs, and its reply is posted without checking its flag. Once
                        // the count is 2, a failed save is not retried.
                        if (controlTimes < 2) {
                            controlTimes++;
                            resultEvent = UserSetApi.save(
                                    (UserSet) controlEvent.getData());
                            result = (boolean) resultEvent.getData();
                            if (result) {
                                sendContentMessage(resultEvent);
                            } else {
                                if (controlTimes < 2) {
                                    controlTimes++;
                                    sendContentMessage(UserSetApi.save(
                                            (UserSet) controlEvent.getData()));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception ends the attempts; nothing is posted, so the handler never
                    // stores the settings again or broadcasts.
                    AppLogs.logException(e);
                }
            }

        }
    };

    /**
     * 消息免打扰功能 控件的点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.use_not_disturb_sound_layout_time:    // 点击后 开始时间
                    // Seeds the picker from the shown text, so that text must hold "HH:mm";
                    // anything else makes parseInt or the index throw.
                    String timeFrom = (String) soundTimeText.getText();
                    String[] inTimeFrom = timeFrom.split(":");
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // Setting then reading the calendar returns the same hour and minute for valid
                    // input; out-of-range numbers would be rolled over by the default lenient
                    // Calendar.
                    calendar.set(Calendar.HOUR_OF_DAY,
                            Integer.parseInt(inTimeFrom[0]));
                    calendar.set(Calendar.MINUTE,
                            Integer.parseInt(inTimeFrom[1]));
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    int hourOfDayStart = calendar.get(Calendar.HOUR_OF_DAY);
                    int minuteStart = calendar.get(Calendar.MINUTE);
                    // A 24-hour picker; only confirming a time runs the listener, so cancelling
                    // leaves startTime and the label unchanged.
                    timePickerDialog = new TimePickerDialog(SetNotDisturbActivity.this,
                            new OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view,
                                                      int hourOfDay, int minute) {
                                    // The prefix and separator pad single digits: 7:05 gives the
                                    // pieces "0", 7, ":0", 5, and 22:30 gives "", 22, ":", 30.
                                    if (minute >= 10) {
                                        if (hourOfDay >= 10) {
                                            startTime = CommonHelper.concatMixed("",
                                                    hourOfDay,
                                                    ":",
                                                    minute);
                                        } else {
                                            startTime = CommonHelper.concatMixed("0",
                                                    hourOfDay,
                                                    ":",
                                                    minute);
                                        }
                                        // Only the label and the field change here; nothing is
                                        // saved until the user leaves the screen.
                                        soundTimeText.setText(startTime);
                                    } else {
                                        if (hourOfDay >= 10) {
                                            startTime = CommonHelper.concatMixed("",
                                                    hourOfDay,
                                                    ":0",
                                                    minute);
                                        } else {
                                            startTime = CommonHelper.concatMixed("0",
                                                    hourOfDay,
                                                    ":0",
                                                    minute);
                                        }
                                        soundTimeText.setText(startTime);
                                    }
                                }
                            }, hourOfDayStart, minuteStart, true);
                    timePickerDialog.setCanceledOnTouchOutside(false);
                    timePickerDialog.show();
                    break;
                case R.id.use_not_disturb_of_layout_time:       // 点击 结束时间
                    // Same steps as the start row, but this one reads and writes startTimeText,
                    // which shows the end time, and sets endTime.
                    String timeTo = (String) startTimeText.getText();
                    String[] inTimeTo = timeTo.split(":");
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY,
                            Integer.parseInt(inTimeTo[0]));
                    calendar.set(Calendar.MINUTE,
                            Integer.parseInt(inTimeTo[1]));
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    int hourOfDayEnd = calendar.get(Calendar.HOUR_OF_DAY);
                    int minuteEnd = calendar.get(Calendar.MINUTE);
                    timePickerDialog = new TimePickerDialog(SetNotDisturbActivity.this,
                            new OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view,
                                                      int hourOfDay, int minute) {
                                    if (minute >= 10) {
                                        if (hourOfDay >= 10) {
                                            endTime = CommonHelper.concatMixed("", hourOfDay,
                                                    ":",
                                                    minute);
                                        } else {
                                            endTime = CommonHelper.concatMixed("0", hourOfDay,
                                                    ":",
                                                    minute);
                                        }
                                        startTimeText.setText(endTime);
                                    } else {
                                        if (hourOfDay >= 10) {
                                            endTime = CommonHelper.concatMixed("", hourOfDay,
                                                    ":0",
                                                    minute);
                                        } else {
                                            endTime = CommonHelper.concatMixed("0", hourOfDay,
                                                    ":0",
                                                    minute);
                                        }
                                        startTimeText.setText(endTime);
                                    }
                                }
                            }, hourOfDayEnd, minuteEnd, true);
                    timePickerDialog.setCanceledOnTouchOutside(false);
                    timePickerDialog.show();
                    break;
                case R.id.receive_not_disturb_sound_layout: // 点击开启免打扰触发事件
                    // Flips the flag and the checkbox together. Turning it off hides the time rows
                    // and the audience row and shows the off description; turning it on reverses
                    // that.
                    if(soundCheckBox.isChecked()){
                        notDisturbStart = 0;
                        soundCheckBox.setChecked(false);
                        soundText.setVisibility(View.VISIBLE);
                        soundRelText.setVisibility(View.GONE);
                        objectLayout.setVisibility(View.GONE);//隐藏消息免打扰对象设置
                    }else{
                        notDisturbStart = 1;
                        soundCheckBox.setChecked(true);
                        soundText.setVisibility(View.GONE);
                        soundRelText.setVisibility(View.VISIBLE);
                        objectLayout.setVisibility(View.VISIBLE);//显示消息免打扰对象设置
                    }
                    break;
                case R.id.rl_object_layout:    // 对象免打扰设置
                    showObjectDialog();
                    break;
                case R.id.view_not_disturb_button_return:   // 返回键
                    // Without a network the screen closes after a toast, with nothing saved
                    // locally or remotely, so any edits are lost.
                    if (!NetworkUtils.isNetworkAvailable(true)) {
                        ToastHelper.show(SetNotDisturbActivity.this,
                                "网络异常，请检查网络", Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        // The remote request is started first and the local store is written right
                        // after, without waiting for the reply; the handler may later write the
                        // same values again.
                        saveNotDisturb(notDisturbStart, notDisturbAll, startTime
                                , endTime);
                        UserSetDao.setNotDisturbSettings(notDisturbStart,notDisturbAll,startTime,endTime);
                        userSet.Not_Disturb_Start_Boolean=notDisturbStart;
                        userSet.m_not_disturb_all=notDisturbAll;
                        userSet.m_not_disturb_start=startTime;
                        userSet.m_not_disturb_end=endTime;
                        // Keeps NotifyManager's copy in step with what was just saved, so it does
                        // not have to reload the settings.
                        NotifyManager.getInstance().setUserSet(userSet);
                        finish();
                    }
                    break;
            }
        }
    };


    /**
     * 监测Back Key
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event saves; key repeats fall to the default handling. This path
        // skips the network check the return button makes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            saveNotDisturb(notDisturbStart, notDisturbAll, startTime, endTime);
            UserSetDao.setNotDisturbSettings(notDisturbStart,notDisturbAll,startTime,endTime);
            saveNotDisturb(notDisturbStart, notDisturbAll, startTime, endTime);
            userSet.Not_Disturb_Start_Boolean = notDisturbStart;
            userSet.m_not_disturb_all = notDisturbAll;
            userSet.m_not_disturb_start = startTime;
            userSet.m_not_disturb_end = endTime;
            NotifyManager.getInstance().setUserSet(userSet);
            finish();
            // The activity has already been finished, so returning false does not keep it open.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化页面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.layout_not_disturb);
        SetActivityBackBound(null);

        // This extra is replaced a few lines below by the settings stored for the current user id.
        userSet = (UserSet) getIntent().getSerializableExtra("userSet");
        saveButton = (Button) this.findViewById(R.id.button_right_save);
        startTimeLayout = findViewById(R.id.use_not_disturb_of_layout_time);
        soundTimeLayout = findViewById(R.id.use_not_disturb_sound_layout_time);
        receiveSoundLayout = findViewById(R.id.receive_not_disturb_sound_layout);
        returnButton = findViewById(R.id.view_not_disturb_button_return);
        soundRelText = findViewById(R.id.not_disturb_sound_rel_text);
        soundCheckBox = findViewById(R.id.receive_not_disturb_sound_checkbox);
        soundTimeText = findViewById(R.id.not_disturb_time_start_text);
        startTimeText = findViewById(R.id.not_disturb_time_end_text);
        objectText = findViewById(R.id.tv_object);
        soundText = findViewById(R.id.not_disturb_sound_text);
        calendar = Calendar.getInstance();
        userSet = UserSetDao.getUserSet(
                ApplicationBase.getUserInfo().getUserid());
        // With no stored settings, a new UserSet supplies the starting values.
        if (userSet == null) {
            userSet = new UserSet();
        }
        objectLayout = findViewById(R.id.rl_object_layout);

        // Must run after every view it touches has been found, which is why it comes after
        // objectLayout is looked up.
        loadSettings(userSet);

        // The save button shares this listener; its clicks are dispatched by view id in the same
        // switch.
        receiveSoundLayout.setOnClickListener(clickListener);
        soundTimeLayout.setOnClickListener(clickListener);
        startTimeLayout.setOnClickListener(clickListener);
        returnButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        objectLayout.setOnClickListener(clickListener);
    }

    /**
     * 加载用户设置
     */
    public void loadSettings(UserSet userSet) {
        //免打扰
        notDisturbStart = userSet.Not_Disturb_Start_Boolean;
        // Only the enabled case copies the times and audience from userSet and fills their labels;
        // the disabled case keeps the default times and audience 0.
        if (1 == notDisturbStart) {  // 开启消息免打扰
            soundCheckBox.setChecked(true);
            soundText.setVisibility(View.GONE);
            soundRelText.setVisibility(View.VISIBLE);
            // Empty stored times keep the defaults, so an enabled user always sees some time.
            if (!StringUtils.isEmpty(userSet.m_not_disturb_start)) {
                startTime = userSet.m_not_disturb_start;
            }
            if (!StringUtils.isBlank(userSet.m_not_disturb_end)) {
                endTime = userSet.m_not_disturb_end;
            }
            soundTimeText.setText(startTime);
            startTimeText.setText(endTime);
            // Any value other than 1 is labelled and kept as the strangers-only choice.
            notDisturbAll = userSet.m_not_disturb_all;
            if(1 == notDisturbAll){
                objectText.setText("所有人");
            }else{
                objectText.setText("陌生人");
            }
        } else { // 关闭消息免打扰
            soundCheckBox.setChecked(false);
            soundText.setVisibility(View.VISIBLE);
            soundRelText.setVisibility(View.GONE);
        }
    }

    /**
     * 保存免打扰设置
     */
    private void saveNotDisturb(int notDisturbStart,int notDisturbAll, String startTime
            , String endTime) {
        // The parameters shadow the fields of the same names; every caller passes the fields
        // themselves.
        userSet.Not_Disturb_Start_Boolean = notDisturbStart;
        userSet.m_not_disturb_all = notDisturbAll;
        userSet.m_not_disturb_start = startTime;
        userSet.m_not_disturb_end = endTime;

        ControlRequest request = new ControlRequest();
        request.setCallback(saveCallback);
        // saveCallback casts this event's data back to UserSet and sends it to the server,
        // retrying on failure.
        request.setEvent(new ControlEvent(userSet));
        request.start();
    }
}
