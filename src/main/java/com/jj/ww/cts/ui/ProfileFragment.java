/*
 * Profile tab: inflates fragment_profile, then in onViewCreated wires four buttons. Two start
 * WebViewActivity on a policy page and two show a message dialog. Every action goes through
 * requireContext, which throws if the fragment has been detached by the time of the click.
 */
package com.jj.ww.cts.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.jj.ww.cts.R;
import com.jj.ww.cts.WebViewActivity;

public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // False because the fragment manager adds the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    /**
     * The two policy buttons open the same pages as MainActivity's privacy dialog.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 用户协议
        view.findViewById(R.id.userAgreementButton).setOnClickListener(v ->
            openWebPage("http://policy.example/a/user.html"));

        // 隐私政策
        view.findViewById(R.id.privacyPolicyButton).setOnClickListener(v ->
            openWebPage("http://policy.example/a/privacy.html"));

        // 关于我们
        view.findViewById(R.id.aboutButton).setOnClickListener(v ->
            showMessage("关于我们", getString(R.string.app_name) + " 版本 " + getVersionName()));

        // 联系我们
        view.findViewById(R.id.contactButton).setOnClickListener(v ->
            showMessage("联系我们", "邮箱：support@policy.example"));
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(requireContext(), WebViewActivity.class);
        // The key has to be "url", the extra that WebViewActivity passes to loadUrl.
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Looks up this app's own package to get the versionName that the about dialog shows after the
     * app name.
     */
    private String getVersionName() {
        try {
            return requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the about text ends at the version label with nothing after it,
            // instead of throwing.
            return "";
        }
    }

    private void showMessage(String title, String message) {
        // A null listener on the positive button just closes the dialog.
        new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
