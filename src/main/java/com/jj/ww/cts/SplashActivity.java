/*
 * Guards the app's entry with the same stored consent flag that MainActivity reads. When the flag
 * is already true, onCreate goes straight to proceedToMainActivity. Otherwise a non-cancellable
 * dialog offers the two policy links: agreeing saves the flag before moving on, and disagreeing
 * finishes this activity. No content view is set here, so the dialog is all this screen shows.
 */
package com.jj.ww.cts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 检查用户是否已接受隐私政策
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key counts as not accepted, so a first launch or cleared app data always
        // reaches the dialog.
        boolean privacyAccepted = prefs.getBoolean(KEY_PRIVACY_ACCEPTED, false);

        if (!privacyAccepted) {
            // 如果用户还没有接受隐私政策，显示隐私政策对话框
            showPrivacyDialog();
        } else {
            // 用户已经接受过隐私政策，直接进入主页面
            proceedToMainActivity();
        }
    }

    private void showPrivacyDialog() {
        // 在显示对话框之前检查 Activity 是否正在结束
        if (isFinishing()) {
            return;
        }

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_privacy_policy, null);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        TextView privacyText = dialogView.findViewById(R.id.privacyText);
        // Offsets 4 to 10 and 11 to 17 below pick out the two bracketed titles, brackets included,
        // so changing this sentence means recounting them.
        SpannableString spannableString = new SpannableString("你可阅读《服务协议》和《隐私协议》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。");
        
        // 设置 "服务协议" 点击跳转
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Both links open WebViewActivity and pass the page address in the "url" extra.
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://policy.example/b/user.html");
                startActivity(intent);
            }
        }, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置 "隐私协议" 点击跳转
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://policy.example/b/privacy.html");
                startActivity(intent);
            }
        }, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置蓝色文字样式
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyText.setText(spannableString);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        // 同意按钮
        dialogView.findViewById(R.id.btnAgree).setOnClickListener(v -> {
            dialog.dismiss();
            // 保存用户已接受隐私政策的状态
            SharedPreferences.Editor editor = 
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
            editor.putBoolean(KEY_PRIVACY_ACCEPTED, true);
            // apply updates the in-memory value at once, so MainActivity's own check already reads
            // true when it starts.
            editor.apply();
            proceedToMainActivity();
        });

        // 不同意按钮
        dialogView.findViewById(R.id.btnDisagree).setOnClickListener(v -> {
            dialog.dismiss();
            // Disagreeing leaves the flag unset, so the dialog comes back on the next launch.
            finish();
        });

        dialog.show();
    }

    private void proceedToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }
}
