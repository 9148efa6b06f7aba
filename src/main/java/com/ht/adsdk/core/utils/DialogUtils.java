/*
 * Builds the privacy consent dialog. Its text names the user agreement and the privacy policy, and
 * each title becomes a clickable span that opens HTWebActivity with the matching URL. The agree
 * button runs the caller's callback. The cancel button finishes the calling activity.
 */
package com.ht.adsdk.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ht.adsdk.core.HTWebActivity;
import com.ht.adsdk.core.R;

public class DialogUtils {

    /**
     * Each bracketed title must occur in the dialog text, because setLink finds its offsets by
     * searching for it.
     */
    private static final String USER_PROTOCOL = "《用户协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";

    public interface PrivacyAgreeCallback {
        void agreePrivacy();
    }

    /**
     * 隐私协议弹窗，必须选择同意或取消才能关闭：同意后回调 agreePrivacy，取消则退出
     */
    public static void showPrivacyDialog(Activity activity, PrivacyAgreeCallback callback) {
        Dialog dialog = new Dialog(activity, R.style.com_ht_adsdk_privacy_theme);
        dialog.setContentView(R.layout.com_ht_adsdk_dialog_privacy);
        dialog.setCancelable(false);

        String text = "欢迎来到本游戏！在使用前请您仔细阅读" + USER_PROTOCOL + "和" + PRIVACY_POLICY
                + "，我们将严格保护您的个人信息。点击同意即表示您已阅读并同意上述协议。";
        SpannableString content = new SpannableString(text);
        // Each title must appear in text; setLink relies on indexOf to place the span.
        setLink(activity, content, USER_PROTOCOL, ViewUtils.USER_PROTOCOL_URL);
        setLink(activity, content, PRIVACY_POLICY, ViewUtils.PRIVACY_POLICY_URL);
        // The layout must contain a TextView with this id, and findViewById only finds it after
        // setContentView above.
        TextView contentView = dialog.findViewById(R.id.com_ht_adsdk_privacy_content);
        contentView.setText(content);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.findViewById(R.id.com_ht_adsdk_privacy_btn_agree).setOnClickListener(v -> {
            dialog.dismiss();
            callback.agreePrivacy();
        });
        dialog.findViewById(R.id.com_ht_adsdk_privacy_btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            // Cancel finishes the activity that showed the dialog, and the callback is never
            // called.
            activity.finish();
        });
        dialog.show();
    }

    // 协议名可点击，在 HTWebActivity 中打开
    private static void setLink(Activity activity, SpannableString content, String name, String url) {
        // Only the first occurrence is used. Example: the title 《用户协议》 is 6 characters long, so
        // the span covers from its index to that index plus 6.
        int start = content.toString().indexOf(name);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, HTWebActivity.class);
                // The URL is stored under the ACTION_VIEW string used as an extra key, so
                // HTWebActivity has to read it back with that same key.
                intent.putExtra(Intent.ACTION_VIEW, url);
                activity.startActivity(intent);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
