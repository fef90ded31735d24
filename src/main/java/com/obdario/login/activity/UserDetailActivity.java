/*
 * Single profile page after signup: gender comes from a picker, nickname and age are typed, and
 * all three are checked on submit. Saving takes two server calls in order. The first submit sends
 * only the gender as step "1"; its success marks the gender saved and runs submit again, which
 * sends nickname and birthday as step "2". That second success opens the main tab screen and
 * closes this page. The presenter arrives through setPresenter and is detached when the page is
 * destroyed.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavio.android.sdk.net.NetError;
import com.iliaohl.R;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.register.presenter.RegistPresenter;
import com.obdario.register.presenter.RegistPresenterImpl;
import com.obdario.register.presenter.RegistView;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善资料（单页）：性别、昵称、年龄一次填完后提交（先性别，再昵称和生日），然后进入首页。
 */
public class UserDetailActivity extends BaseLoginActivity implements RegistView, View.OnClickListener {

    EditText inputView;          // 昵称
    View     nicknameLine;
    EditText ageInput;           // 年龄
    View     fieldLine;
    View     titleLayout;        // 性别栏
    TextView sexView;            // 选中的性别（男/女）
    TextView genderValueView;    // 所选性别的提示
    /** The tip of the gender picked (see RegistPresenterImpl.getGenderValue). */
    String   gender;
    /** Set once the user picked the gender in the picker. */
    boolean  genderManuallySelected;
    RegistPresenter presenter;

    private boolean genderSaved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_user_detail);
        inputView = findViewById(R.id.et_detail_nickname);
        nicknameLine = findViewById(R.id.v_detail_nickname_line);
        ageInput = findViewById(R.id.et_detail_age);
        fieldLine = findViewById(R.id.v_detail_age_line);
        titleLayout = findViewById(R.id.ll_detail_gender);
        sexView = findViewById(R.id.tv_detail_sex);
        genderValueView = findViewById(R.id.tv_detail_gender_tip);
        // The presenter is not kept here; the field is filled only by setPresenter, and submit
        // needs it set before it runs.
        new RegistPresenterImpl(this);

        inputView.addTextChangedListener(new UserDetailInputWatcher(this));
        ageInput.addTextChangedListener(new UserDetailFieldWatcher(this));
        titleLayout.setOnClickListener(this);
        findViewById(R.id.btn_detail_submit).setOnClickListener(this);
        // Prefills the nickname the server already accepted, when one is stored.
        if (!TextUtils.isEmpty(LoginModuleManager.getInstance().getNickname())) {
            inputView.setText(LoginModuleManager.getInstance().getNickname());
        }
        // Runs UserDetailKeyboardTask 300 ms later on the UI thread, through the nickname field's
        // queue.
        inputView.postDelayed(new UserDetailKeyboardTask(this), 300);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_detail_gender) {
            showGenderPicker();
        } else if (v.getId() == R.id.btn_detail_submit) {
            submit();
        }
    }

    private void showGenderPicker() {
        List genderList = new ArrayList();
        genderList.add("男");
        genderList.add("女");
        com.bigkoo.pickerview.a_2.a_3 builder = new com.bigkoo.pickerview.a_2.a_3(this,
                new UserDetailGenderPickListener(this, 0, genderList));
        builder.b("确定");
        builder.a("取消");
        com.bigkoo.pickerview.a_2 picker = new com.bigkoo.pickerview.a_2(builder);
        picker.a(genderList);
        picker.k();
    }

    /** Gender first (it cannot be changed later), then nickname and the birthday of the age. */
    private void submit() {
        // The checks run in this order, so only the first missing field is reported.
        if (TextUtils.isEmpty(sexView.getText())) {
            showToast("请选择性别");
            return;
        }
        String nickname = inputView.getText().toString().trim();
        if (nickname.isEmpty()) {
            showToast("请填写昵称");
            return;
        }
        // calcBirthday turns the typed age into a birthday; a null result is taken to mean there
        // is no usable age, and the page asks for one.
        String birthday = ((RegistPresenterImpl) presenter).calcBirthday(ageInput.getText().toString());
        if (birthday == null) {
            showToast("请填写年龄");
            return;
        }
        UserInfo user = new UserInfo();
        // Once genderSaved is set, later submits skip the gender, so a gender picked after the
        // first success is not sent.
        if (!genderSaved) {
            // "女" maps to WOMAN; any other text maps to MAN.
            user.setGender("女".equals(sexView.getText().toString()) ? UserInfo.WOMAN : UserInfo.MAN);
            ((RegistPresenterImpl) presenter).submitRegisterInfo("1", user);
        } else {
            user.setNickname(nickname);
            user.setBirthday(birthday);
            ((RegistPresenterImpl) presenter).submitRegisterInfo("2", user);
        }
    }

    private void showToast(String text) {
        android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        // First success: mark the gender saved and send the second step at once. The fields are
        // checked again before it is sent.
        if (!genderSaved) {
            genderSaved = true;
            submit();
            return;
        }
        // Second success: open the main tabs and leave this page.
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }

    @Override
    public void onError(NetError error) {
        handleErrorAction(error);
    }

    @Override
    public void setPresenter(RegistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // Detaches only if a presenter was set.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
