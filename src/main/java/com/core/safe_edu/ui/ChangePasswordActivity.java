/*
 * Lets the user change their password. The submit button is checked locally first: all three
 * fields must be filled, the two new entries must match, and every entry must be 6–22 characters
 * after trimming. It then calls ManagerService.ModifyPassword with the current user inside a
 * progress-dialog task. A true result closes the screen; false leaves it open with a failure
 * toast.
 */
package com.core.safe_edu.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.core.util.ToastHelper;
import com.android.task.UserProgressDialogTask;
import com.core.safe_edu.R;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.ManagerService;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends TitleActivity {


    /**
     * In order: the current password, the new password, and its repeat.
     */
    private TextView mPwd0View, mPwd1View, mPwd2View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleValue("修改密码");
    }

    @Override
    public View getContentView() {
        View v = inflateView(R.layout.changepassword);
        mPwd0View = (TextView) v.findViewById(R.id.password0);
        mPwd1View = (TextView) v.findViewById(R.id.password1);
        mPwd2View = (TextView) v.findViewById(R.id.password2);
        v.findViewById(R.id.login).setOnClickListener(this);
        return v;
    }

    /**
     * There is nothing to load, so the refresh TitleActivity triggers on start or from the title
     * bar does nothing.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View v) {
        // Calling super first keeps TitleActivity's back and refresh handling for the title-bar
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login:
                if (validateFields()) {
                    // Values are trimmed the same way validateFields trimmed them, so leading or
                    // trailing spaces never reach the service.
                    final String oldPassword = mPwd0View.getText().toString().trim();
                    final String newPassword = mPwd1View.getText().toString().trim();
                    new UserProgressDialogTask<Boolean>(this) {
                        @Override
                        protected Boolean run(UserInfo userinfo) throws Exception {
                            return ManagerService.get().ModifyPassword(userinfo, oldPassword, newPassword);
                        }

                        @Override
                        protected void onSuccess(Boolean e) throws Exception {
                            // A false result means the service refused the change; the screen
                            // stays open so the user can retry.
                            if (!e) {
                                ToastHelper.show(ChangePasswordActivity.this, "修改失败");
                            } else {
                                ToastHelper.show(ChangePasswordActivity.this, "修改成功");
                                finish();
                            }
                        }

                        @Override
                        public String getExceptionTips() {
                            return "修改密码出错!";
                        }

                    }.execute();
                }
                break;
            default:
                break;
        }
    }

    private boolean validateFields() {

        boolean result = false;
        String pwd0 = mPwd0View.getText().toString().trim();
        String pwd1 = mPwd1View.getText().toString().trim();
        String pwd2 = mPwd2View.getText().toString().trim();
        // Checks run in order and only the first failing rule is toasted. For example, "abc12"
        // typed twice passes the match check but fails the length rule at 5 characters; 6 and 22
        // are both accepted.
        if (TextUtils.isEmpty(pwd0) || TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            ToastHelper.show(this, "输入不能为空");
        } else if (!pwd1.equals(pwd2)) {
            ToastHelper.show(this, "两次输入的密码不一致");
        } else if(pwd1.length()<6||pwd1.length()>22||pwd2.length()<6||pwd2.length()>22||pwd0.length()<6||pwd0.length()>22){
            ToastHelper.show(this, "密码长度必须在[6-22]之间");
        } else {
            result = true;
        }
        return result;
    }

}
