/*
 * Bound service that downloads one file at a time through FileDownloader and shows its progress in
 * a single notification. Clients call the binder's startDownload, which records the path and
 * starts the task. The listener then replaces notification 10 at each stage and clears the
 * binder's downloading flag on completion or error. On completion it also offers an install intent
 * for the saved file. cancelDownload pauses the task and removes that notification.
 */
package com.brivavik.bizranking.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.AppLifecycleTracker;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.utils.NotificationUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import eu.inloop.localmessagemanager.LocalMessageManager;

import java.io.File;

public class DownloadService extends Service {

    /**
     * There is one binder per service instance, so all bound clients share the same downloading
     * flag.
     */
    private DownloadBinder binder = new DownloadBinder();
    private BaseDownloadTask downloadTask;
    /**
     * Set by startDownload and read by the completion callback to build the install intent.
     */
    private String downloadPath;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {

        /**
         * Prevents a second task from starting. Only startDownload sets it; setCompleted and
         * cancelDownload clear it.
         */
        private boolean downloading = false;

        public void startDownload(String url, String path) {
            // A call made while a download is running is ignored, even if it gives a different url
            // or path.
            if (!downloading) {
                downloadPath = path;
                downloading = true;
                downloadTask = FileDownloader.getImpl()
                        .create(url)
                        .setPath(path)
                        .setMinIntervalUpdateSpeed(0)
                        .setListener(downloadListener);
                downloadTask.start();
            }

        }

        public boolean isDownloading() {
            return downloading;
        }

        public void setCompleted() {
            downloading = false;
        }

        public void cancelDownload() {
            if (downloading) {
                downloading = false;
            }
            if (downloadTask != null && downloadTask.isRunning()) {
                // The paused callback does nothing, so the notification is removed explicitly
                // below.
                downloadTask.pause();
            }
            NotificationManagerCompat manager = NotificationManagerCompat.from(BizrankingApp.getContext());
            // Id 10 is the id that each listener callback uses for its notification.
            manager.cancel(10);
        }

    }

    /** The intent that installs the APK at the path. */
    public static Intent installIntent(String path) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri fileUri;
        // From API 24, a content URI is built through FileProvider, and the authority string must
        // match a provider declared in the manifest. The read grant lets the installer open the
        // file. Older versions use the plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(BizrankingApp.getContext(), "com.brivavik.bizranking.fileprovider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        return intent;
    }

    private final FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // While the download is pending, tapping the notification just opens the app through
            // its launch intent.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.brivavik.bizranking");
            PendingIntent contentIntent = PendingIntent.getActivity(BizrankingApp.getContext(), 0, intent, 0);
            NotificationUtils.notifyNotification(
                    BizrankingApp.getContext(),
                    contentIntent,
                    getString(R.string.app_name),
                    "正在准备下载新版本...",
                    10);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            Intent intent = getPackageManager().getLaunchIntentForPackage("com.brivavik.bizranking");
            PendingIntent contentIntent = PendingIntent.getActivity(BizrankingApp.getContext(), 0, intent, 0);
            // Example: 2500000 of 10000000 bytes is 0.25 after float division, which times 100 and
            // truncated gives 25.
            NotificationUtils.notifyNotification(
                    BizrankingApp.getContext(),
                    contentIntent,
                    getString(R.string.app_name),
                    "正在下载新版本 " + (int) (((float) soFarBytes / (float) totalBytes) * 100) + "%",
                    10);

        }

        @Override
        protected void completed(BaseDownloadTask task) {

            // Clearing the flag first lets a new startDownload run even while this notification is
            // still shown.
            binder.setCompleted();

            Intent intent = installIntent(downloadPath);
            PendingIntent contentIntent = PendingIntent.getActivity(BizrankingApp.getContext(), 0, intent, 0);
            NotificationUtils.notifyNotification(BizrankingApp.getContext(),
                    contentIntent,
                    getString(R.string.app_name),
                    "新版本下载完成, 点击安装",
                    10);

            // When no activity is active, a local message with what-code 0 carries the task's tag
            // to any registered listener.
            if (AppLifecycleTracker.getActiveActivityCount() == 0) {
                LocalMessageManager.getInstance().send(0, task.getTag());
            }
        }

        // A pause, such as the one cancelDownload triggers, changes no notification and leaves the
        // downloading flag as cancelDownload set it.
        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // Resetting the flag allows a later startDownload call to begin a new attempt.
            binder.setCompleted();
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.brivavik.bizranking");
            PendingIntent contentIntent = PendingIntent.getActivity(BizrankingApp.getContext(), 0, intent, 0);
            NotificationUtils.notifyNotification(
                    BizrankingApp.getContext(),
                    contentIntent,
                    getString(R.string.app_name),
                    "下载新版本出错",
                    10);
        }

        // Warnings are ignored.
        @Override
        protected void warn(BaseDownloadTask task) {

        }
    };
}
