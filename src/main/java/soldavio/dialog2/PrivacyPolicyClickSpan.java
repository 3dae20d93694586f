/*
 * Click span for the privacy-policy link in the consent notice, opening the policy page in a
 * browser chooser. The language given at construction picks the URL: locales beginning with zh get
 * the second address and all others the first. If no installed app can handle the view intent, a
 * toast is shown instead.
 */
package soldavio.dialog2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class PrivacyPolicyClickSpan extends ClickableSpan {
    public final String language;
    public final GdprTipsDialog dialog;
    public PrivacyPolicyClickSpan(GdprTipsDialog dialog, String language) {
        super();
        this.dialog   = dialog;
        this.language = language;
    }

    @Override
    public void onClick(View view) {
        Log.i("soldavio_sdk_log", "Privacy Policy");

        // Only the locale prefix matters, so zh-CN and zh-TW both select the same page.
        String url = !language.startsWith("zh") ? "https://sdk.gamesdk.example/e_PrivacyPolicy.html"
                : "https://sdk.publisher.example/PrivacyPolicy.html";

        // The dialog's context is used both to resolve the intent and to start the chooser.
        Context context = dialog.context;

        //实例化Intent
        Intent intent = new Intent();
        //设置Intent的action属性ACTION_VIEW
        intent.setAction(Intent.ACTION_VIEW);
        //通过Uri.parse(url)方法将目标url转换成Uri对象，传递给Intent的setData()方法
        intent.setData(Uri.parse(url));
        // 检查是否有应用程序能够处理该Intent
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // 有应用程序能够打开 URL
            Log.i("soldavio_sdk_log", "componentName == " + intent.resolveActivity(context.getPackageManager())
                                                              .getClassName());
            // resolveActivity was checked first, so the chooser always has at least one target
            // when started.
            context.startActivity(Intent.createChooser(intent, "请选择打开的浏览器"));
        } else {
            // 没有应用程序能够处理该Intent，提示用户未安装浏览器
            Toast.makeText(dialog.context, "No browser installed", Toast.LENGTH_SHORT).show();
        }
    }
}
