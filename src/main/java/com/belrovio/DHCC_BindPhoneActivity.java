/*
 * Takes a phone number, stores it on the shared user held by DHCC_UserManager, and closes the
 * page. An empty entry only shows a toast and keeps the page open. The number is not checked
 * further or sent anywhere, so any non-blank text is accepted.
 */
package com.belrovio;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_ToastUtils;

/**
 * 绑定手机号
 */
public class DHCC_BindPhoneActivity extends DHCC_BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhcc_activity_bind_phone);
        EditText etPhone = findViewById(R.id.et_phone);
        findViewById(R.id.bt_bind).setOnClickListener(v -> {
            // Trimming first means input made only of spaces counts as empty.
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                DHCC_ToastUtils.show(this, "请输入手机号");
                return;
            }
            DHCC_UserManager.getInstance().getUserInfo().setMobile(phone);
            DHCC_ToastUtils.show(this, "绑定成功");
            finish();
        });
    }
}
