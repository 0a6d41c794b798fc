// Stand-in for the update-app library (update.UpdateAppUtils; not served): update() shows a dialog with the
// title and content on the top activity; "update" downloads apkUrl to apkSavePath/apkSaveName(.apk) on a
// background thread, with a progress dialog when alwaysShowDownLoadDialog; force leaves no way to dismiss it.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import model.UiConfig;
import model.UpdateConfig;

/**
 * Keeps one shared instance whose chained setters fill the fields that update() reads. init() must
 * run first, because update() throws unless a lifecycle callback has recorded a created or resumed
 * activity that has not been destroyed since. Confirming the dialog calls download(), which
 * fetches the file on a new thread. That thread posts percent updates to the main looper. It ends
 * by showing the saved path or the error message in a toast, and it never opens or installs the
 * downloaded file.
 */
public final class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static Application application;
    private static Activity topActivity;

    private String apkUrl;
    private CharSequence title = "";
    private CharSequence content = "";
    private UpdateConfig updateConfig = new UpdateConfig();
    private UiConfig uiConfig = new UiConfig();

    private UpdateAppUtils() {
    }

    public static void init(Context context) {
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { topActivity = activity; }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { topActivity = activity; }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityDestroyed(Activity activity) { if (topActivity == activity) topActivity = null; }
        });
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String url) { apkUrl = url; return this; }
    public UpdateAppUtils updateTitle(CharSequence title) { this.title = title; return this; }
    public UpdateAppUtils updateContent(CharSequence content) { this.content = content; return this; }
    public UpdateAppUtils updateConfig(UpdateConfig config) { updateConfig = config; return this; }
    public UpdateAppUtils uiConfig(UiConfig config) { uiConfig = config; return this; }

    public void update() {
        Activity activity = topActivity;
        if (activity == null) throw new IllegalStateException("UpdateAppUtils.init() was not called or no activity is shown");
        final UpdateConfig config = updateConfig;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!config.force)
                .setPositiveButton("立即更新", (dialog, which) -> download(activity, config));
        if (!config.force) builder.setNegativeButton("暂不更新", null);
        builder.show();
    }

    private void download(Activity activity, UpdateConfig config) {
        final String url = apkUrl;
        final File dir = new File(config.apkSavePath != null ? config.apkSavePath : activity.getCacheDir().getAbsolutePath());
        final File target = new File(dir, (config.apkSaveName != null ? config.apkSaveName : "update") + ".apk");
        final Handler main = new Handler(Looper.getMainLooper());
        final AlertDialog progress = config.alwaysShowDownLoadDialog
                ? new AlertDialog.Builder(activity).setTitle(title).setMessage("正在下载 0%").setCancelable(!config.force).show()
                : null;
        if (config.showDownloadingToast) Toast.makeText(application, "正在下载", Toast.LENGTH_SHORT).show();
        new Thread(() -> {
            String result;
            try {
                dir.mkdirs();
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                long total = conn.getContentLengthLong();
                long done = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        final long percent = total > 0 ? done * 100 / total : 0;
                        if (progress != null) main.post(() -> progress.setMessage("正在下载 " + percent + "%"));
                    }
                } finally {
                    conn.disconnect();
                }
                result = "下载完成：" + target.getAbsolutePath();
            } catch (Exception e) {
                result = "下载失败：" + e.getMessage();
            }
            final String message = result;
            main.post(() -> {
                if (progress != null) progress.setMessage(message);
                Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
            });
        }).start();
    }
}
