/*
 * Edits the current user's quiet hours. onCreate loads the user's stored UserSet, creating and
 * inserting one if there is none, and shows the switch and the start and end times from it. The
 * switch row toggles the flag, and the time rows open a picker that rewrites the matching field.
 * finish() writes the flag and both times to UserSetDao and NotifyManager, so the picks made here
 * take effect only there.
 */
package com.obdario.view.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.iliaohl.R;
import com.obdario.common.notification.NotifyManager;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserSet;
import com.obdario.usersettings.UserSetDao;
import com.obdario.view.BaseActivity;

import java.util.Locale;

/**
 * 设置静音时段页面：开启后，开始与结束时间之间的新消息不响提示音。
 * Kept on the device (UserSetDao.setSoundSettings); saved when the page closes.
 */
public class SetMuteActivity extends BaseActivity {
    private CheckBox muteCheckBox;      // 静音时段开启标识
    /**
     * Hidden while muting is off; the times it shows are kept and saved regardless.
     */
    private View     timeLayout;        // 开始、结束时间栏目
    private TextView startTimeText;     // 开始时间
    private TextView endTimeText;       // 结束时间
    private UserSet  userSet;

    private int    muteStart;           // 1：开启 0：关闭
    /**
     * Defaults used when the stored value is empty. They must stay in "HH:mm" form because
     * pickTime splits them on ':'.
     */
    private String startTime = "22:00";
    private String endTime   = "08:00";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.layout_set_mute);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("静音时段");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        muteCheckBox = findViewById(R.id.mute_checkbox);
        timeLayout = findViewById(R.id.mute_time_layout);
        startTimeText = findViewById(R.id.mute_time_start_text);
        endTimeText = findViewById(R.id.mute_time_end_text);

        // Creates and inserts a row when none exists, so that userSet is never null afterwards,
        // including in finish.
        userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
            userSet.m_UserId = ApplicationBase.getUserInfo().getUserid();
            UserSetDao.insertUserSet(userSet);
        }
        // Only 1 means on: showSwitch treats any other stored value as off.
        muteStart = userSet.Sound_Of_Start_Boolean;
        if (!StringUtils.isEmpty(userSet.m_sound_of_start)) {
            startTime = userSet.m_sound_of_start;
        }
        if (!StringUtils.isEmpty(userSet.m_sound_of_end)) {
            endTime = userSet.m_sound_of_end;
        }
        startTimeText.setText(startTime);
        endTimeText.setText(endTime);
        // Brings the checkbox and the time rows in line with the loaded flag before any click.
        showSwitch();

        findViewById(R.id.mute_switch_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips 1 to 0; any other value becomes 1.
                muteStart = muteStart == 1 ? 0 : 1;
                showSwitch();
            }
        });
        findViewById(R.id.mute_start_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTime(true);
            }
        });
        findViewById(R.id.mute_end_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTime(false);
            }
        });
    }

    /**
     * Both widgets are driven from muteStart alone, so the checkbox itself is never read back.
     */
    private void showSwitch() {
        muteCheckBox.setChecked(muteStart == 1);
        timeLayout.setVisibility(muteStart == 1 ? View.VISIBLE : View.GONE);
    }

    /** Opens a 24-hour picker on the start or end time; the label keeps the HH:mm form. */
    private void pickTime(final boolean start) {
        // Splits the current label to seed the picker: "22:00" gives hour 22 and minute 0.
        String[] hm = (start ? startTime : endTime).split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Locale.US keeps ASCII digits and two-digit padding: hour 7, minute 5 gives
                // "07:05".
                String time = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                if (start) {
                    startTime = time;
                    startTimeText.setText(time);
                } else {
                    endTime = time;
                    endTimeText.setText(time);
                }
            }
        }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
    }

    @Override
    public void finish() {
        // Saves through the DAO and then mirrors the same values into userSet for NotifyManager,
        // so it sees the new quiet hours without reloading.
        UserSetDao.setSoundSettings(muteStart, startTime, endTime);
        userSet.Sound_Of_Start_Boolean = muteStart;
        userSet.m_sound_of_start = startTime;
        userSet.m_sound_of_end = endTime;
        NotifyManager.getInstance().setUserSet(userSet);
        // RESULT_OK is set on every close, even when nothing was changed.
        setResult(RESULT_OK);
        super.finish();
    }
}
