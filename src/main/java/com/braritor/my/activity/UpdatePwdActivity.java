/*
 * Collects the old password and the new one twice, checks them locally and sends all three to
 * updatePwd. The checks run in a fixed order, and the first one that fails shows its toast and
 * stops. This chain has no handleResult step, so the response status is read by hand.
 */
package com.braritor.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braritor.base.BaseActivity;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Changes the password (updatePwd with the old one and the new one twice). Like the other
 * password screens, the new password needs more than 5 characters; passwords go as typed.
 */
public class UpdatePwdActivity extends BaseActivity {

    EditText oldPwd;
    EditText newPwd;
    EditText confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        setTitle("修改密码");
        oldPwd = (EditText) findViewById(R.id.update_pwd_old);
        newPwd = (EditText) findViewById(R.id.update_pwd_new);
        confirmPwd = (EditText) findViewById(R.id.update_pwd_confirm);
        TextView submit = (TextView) findViewById(R.id.update_pwd_submit);
        oldPwd.setHint("原密码");
        newPwd.setHint("新密码");
        confirmPwd.setHint("确认新密码");
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String oldText = oldPwd.getText().toString();
        String newText = newPwd.getText().toString();
        String confirmText = confirmPwd.getText().toString();
        // The old password is only checked for being non-empty.
        if (TextUtils.isEmpty(oldText)) {
            showToast("请输入原密码");
            return;
        }
        // A length of 5 or less is rejected: "12345" fails and "123456" passes, and spaces count
        // as characters.
        if (newText.length() <= 5) {
            showToast("新密码至少6位");
            return;
        }
        // The fields are compared exactly, so a trailing space in only one field makes them
        // differ.
        if (!newText.equals(confirmText)) {
            showToast("两次输入的新密码不一致");
            return;
        }
        hideSoftKeyboard();
        // confirmText is sent as well; by this point it equals newText.
        getRestMethod().updatePwd(UserSession.getCurrentAccountId(), oldText, newText, confirmText)
                .compose(RxTransformers.<HttpResponse<String>>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<HttpResponse<String>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<String> response) throws Exception {
                        // Any code other than 200 shows the server's message and keeps the screen
                        // open for another try; only 200 closes it.
                        if (response.getResponseStatus().getCode() != 200) {
                            showToast(response.getResponseStatus().getMessage());
                        } else {
                            showToast("修改成功");
                            finish();
                        }
                    }
                }, new ErrorConsumer());
    }
}
