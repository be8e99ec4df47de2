// Stand-in for UpdateAppUtils (not public), under the short names its caller uses: c() the
// instance, a(apkUrl), l(title), j(settings), k(content), i() shows the update offer it was given
// on the screen in front; 更新 opens the apk link, 取消 (not offered when forced) declines it.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.HashSet;
import java.util.Set;

import h.b;

public class UpdateAppUtils {
    private static final Set<String> declined = new HashSet<>();
    private String apkUrl = "";
    private String title = "";
    private String content = "";
    private b config = new b();

    public static UpdateAppUtils c() {
        return new UpdateAppUtils();
    }

    public UpdateAppUtils a(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils l(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils j(b config) {
        this.config = config;
        return this;
    }

    public UpdateAppUtils k(String content) {
        this.content = content;
        return this;
    }

    public void i() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || (!config.alwaysShow && declined.contains(apkUrl))) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!config.force)
                .setPositiveButton("更新", (d, w) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))));
        if (!config.force) builder.setNegativeButton("取消", (d, w) -> declined.add(apkUrl));
        builder.show();
    }
}
