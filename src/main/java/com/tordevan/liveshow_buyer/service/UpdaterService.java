/*
 * Starts one update download at a time and holds the state its worker task and handler share.
 * onStartCommand resets the counters, reads the URL and version from the intent, builds the
 * notification, and then starts ApkDownloadTask on a new thread. The task writes size, progress
 * and file path into these fields and posts result codes to UpdateHandler. The downloading flag is
 * set here and cleared by the handler, so a start during a download only shows a toast.
 */
package com.tordevan.liveshow_buyer.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.util.ToastUtil;

import java.io.File;

public class UpdaterService extends Service {
    String downloadUrl = "";
    String versionName = "";
    String saveDirectory = "";
    String apkFilePath = "";
    int progress = 0;
    int totalSize = 0;
    int downloadedSize = 0;
    /**
     * The task's copy loop stops once this is true.
     */
    boolean cancelled;
    boolean downloading = false;
    private Runnable downloadTask = new ApkDownloadTask(this);
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    Handler handler = new UpdateHandler(this);

    static void deleteApkFile(UpdaterService service) {
        File file = new File(service.apkFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!downloading) {
            progress = 0;
            totalSize = 0;
            downloadedSize = 0;
            // The extras "downloadUrl" and "version" supply the task's URL and the version used in
            // the file name.
            downloadUrl = intent.getStringExtra("downloadUrl");
            versionName = intent.getStringExtra("version");
            downloading = true;
            // This blank intent serves as the content intent until the handler's finished case
            // sets the install intent.
            Intent emptyIntent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    emptyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            String notificationTitle = getString(R.string.app_name);
            String notificationTicker = getString(R.string.downloading);
            // The builder must exist before the thread starts, because the task updates it after
            // each chunk.
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(notificationTitle)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent).setTicker(notificationTicker);
            new Thread(downloadTask).start();
        } else {
            ToastUtil.getInstance().showToast(this, R.string.download_tip);
        }
        // A restart after the system killed the service gets the same intent again.
        return START_REDELIVER_INTENT;
    }

}
