/*
 * Shows the app's bottom-navigation screen, but only once a consent flag in shared preferences is
 * true. onCreate reads the flag. When it is missing or false, showPrivacyDialog opens a dialog
 * whose agree button saves the flag and then calls setupNavigation, while the disagree button
 * closes the activity. setupNavigation wires the tab listener and puts the home tab in the
 * container through loadFragment, which every tab switch also goes through.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jj.ww.cts.ui.HomeFragment;
import com.jj.ww.cts.ui.ProfileFragment;

public class MainActivity extends AppCompatActivity {
    /**
     * The file name and key match those in SplashActivity, so consent given on either screen is
     * seen by both.
     */
    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout is set before the consent check so that the bottom bar and the container
        // exist when setupNavigation looks them up, whether it runs here or later from the agree
        // button.
        setContentView(R.layout.activity_main);

        // 检查用户是否已接受隐私政策
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean privacyAccepted = prefs.getBoolean(KEY_PRIVACY_ACCEPTED, false);

        if (!privacyAccepted) {
            // 如果用户还没有接受隐私政策，显示隐私政策对话框
            showPrivacyDialog();
        } else {
            setupNavigation();
        }
    }

    private void showPrivacyDialog() {
        // 在显示对话框之前检查 Activity 是否正在结束
        if (isFinishing()) {
            return;
        }

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_privacy_policy, null);
        // With cancelling turned off, back presses and outside taps leave the dialog open, so only
        // the two buttons can close it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        TextView privacyText = dialogView.findViewById(R.id.privacyText);
        // The span offsets below are counted against this exact sentence. 4 to 10 covers 《服务协议》
        // and 11 to 17 covers 《隐私协议》, brackets included, so any change to the wording means
        // recounting them.
        SpannableString spannableString = new SpannableString("你可阅读《服务协议》和《隐私协议》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。");
        
        // 设置 "服务协议" 点击跳转
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://policy.example/a/user.html");
                startActivity(intent);
            }
        }, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置 "隐私协议" 点击跳转
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://policy.example/a/privacy.html");
                startActivity(intent);
            }
        }, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置蓝色文字样式
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        // 同意按钮
        dialogView.findViewById(R.id.btnAgree).setOnClickListener(v -> {
            dialog.dismiss();
            // 保存用户已接受隐私政策的状态
            SharedPreferences.Editor editor = 
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
            editor.putBoolean(KEY_PRIVACY_ACCEPTED, true);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once.
            editor.apply();
            // 用户同意后，初始化导航
            setupNavigation();
        });

        // 不同意按钮
        dialogView.findViewById(R.id.btnDisagree).setOnClickListener(v -> {
            dialog.dismiss();
            // The flag stays unset, so the next launch shows the dialog again.
            finish();
        });

        dialog.show();
    }

    private void setupNavigation() {
        BottomNavigationView bottomNav = findViewById(R.id.bottomNavigationView);
        bottomNav.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();
            // Returning true marks the tapped item as selected; an unknown id returns false and
            // leaves the selection unchanged.
            if (itemId == R.id.navigation_home) {
                loadFragment(new HomeFragment());
                return true;
            } else if (itemId == R.id.navigation_profile) {
                loadFragment(new ProfileFragment());
                return true;
            }
            return false;
        });

        // 默认加载首页
        // A recreated activity keeps the fragment restored with the selected tab instead.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            loadFragment(new HomeFragment());
        }
    }

    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment fills the container, so only one tab's fragment lives
        // there at a time.
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();
    }
}
