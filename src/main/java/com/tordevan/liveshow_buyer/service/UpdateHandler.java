/*
 * Turns the download task's message codes into notification and toast changes. It runs on the
 * looper of the thread that built the service, not on the download thread. Each code that ends a
 * download clears the downloading flag, so UpdaterService will accept a new start. All updates
 * reuse notification id 111111, the same one the task posts progress under.
 */
package com.tordevan.liveshow_buyer.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.util.ToastUtil;

import java.io.File;
import java.io.IOException;

final class UpdateHandler extends Handler {
    final UpdaterService service;
    UpdateHandler(UpdaterService service){
        this.service = service;
    }
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // progress
                // Uses the same float arithmetic as the task: 512 of 1024 bytes gives 50.
                service.progress = (int) (((float) service.downloadedSize / service.totalSize) * 100);
                service.notificationBuilder.setProgress(100, service.progress, false)
                        .setContentInfo(service.progress + "%");
                service.notificationManager.notify(111111, service.notificationBuilder.build());
                break;
            case 2: // download finished
                service.downloading = false;
                // Tapping the finished notification opens the saved file with the package-archive
                // type, which hands it to the system installer.
                Uri uri = Uri.fromFile(new File(service.apkFilePath));
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                PendingIntent installPending = PendingIntent.getActivity(service, 0, installIntent, 0);
                service.notificationBuilder.setContentText(service.getString(R.string.download_finished))
                                            .setTicker(service.getString(R.string.download_finished_tip))
                                            .setContentIntent(installPending)
                                            .setProgress(0, 0, false)
                                            .setContentInfo("");
                service.notificationManager.notify(111111, service.notificationBuilder.build());
                break;
            case 0: // no target file
                service.downloading = false;
                service.notificationManager.cancel(111111);
                ToastUtil.getInstance().showToast(service, R.string.no_target_file);
                break;
            case 3: // error
                service.notificationManager.cancel(111111);
                service.downloading = false;
                // Removes any file at apkFilePath, the final name. The toast then depends on the
                // error type: IOException (which includes bad URLs and missing files) gives
                // download_fail, IllegalStateException gives connect_server_fail, and any other
                // throwable shows no toast.
                UpdaterService.deleteApkFile(service);
                Throwable ex = (Throwable)msg.obj;
                if(ex instanceof IOException){
                    ToastUtil.getInstance().showLongToast(service, R.string.download_fail);
                } else if(ex instanceof IllegalStateException){
                    ToastUtil.getInstance().showLongToast(service, R.string.connect_server_fail);
                }
                ex.printStackTrace();
                break;
            default:
                break;
        }
    }
}
