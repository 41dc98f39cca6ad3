/*
 * Downloads the update package named by the service's URL and version on a worker thread, writing
 * directly into the shared fields of UpdaterService. It picks a folder on external storage and
 * skips the network when the file is already there. Otherwise it streams the response into a
 * ".part" file and refreshes the notification after each chunk. Every outcome goes to the
 * service's handler as a message code: 0 for no target path, 2 for a finished file, and 3 with the
 * thrown object for any failure.
 */
package com.tordevan.liveshow_buyer.service;

import android.os.Environment;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadTask implements Runnable {
    final UpdaterService service;
    ApkDownloadTask(UpdaterService service){
        this.service = service;
    }
    @Override
    public final void run() {
        try {
            // For example, version "2.1" gives "Liveshow_buyer_2.1.apk".
            String fileName = "Liveshow_buyer_" + service.versionName + ".apk";
            String sdStatus = Environment.getExternalStorageState();
            // apkFilePath is set only when external storage is mounted; otherwise it keeps its
            // earlier value, and an empty path leads to message 0 below.
            if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                service.saveDirectory = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/TordevanBuyer/Update/";
                File file = new File(service.saveDirectory);
                if (!file.exists())
                    file.mkdirs();
                service.apkFilePath = service.saveDirectory + fileName;
            }
            if(service.apkFilePath == null || service.apkFilePath == ""){
                // 0: no target file
                service.handler.sendEmptyMessage(0);
            } else {
                File apkFile = new File(service.apkFilePath);
                // An existing file with the final name counts as already downloaded, so message 2
                // is sent without any request.
                if(!apkFile.exists()){
                    service.downloading = true;
                    // Written under another name until complete, so a broken download is never taken for one.
                    File partFile = new File(service.apkFilePath + ".part");
                    FileOutputStream outStream = new FileOutputStream(partFile);
                    URL url = new URL(service.downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.setConnectTimeout(40000);
                    conn.setReadTimeout(40000);
                    conn.connect();
                    // totalSize is the Content-Length header, which HttpURLConnection reports as
                    // -1 when the server omits it.
                    service.totalSize = conn.getContentLength();
                    BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                    byte[] buf = new byte[8192];
                    int count = 0;
                    do {
                        count = in.read(buf);
                        // read returns -1 at end of stream, and Math.max keeps that from lowering
                        // the byte count.
                        service.downloadedSize += Math.max(count, 0);
                        // The float cast avoids integer division: 4096 of 8192 bytes gives 0.5 ×
                        // 100 = 50, where int division would give 0.
                        service.progress = (int) (((float) service.downloadedSize / service.totalSize) * 100);
                        service.notificationBuilder.setProgress(100, service.progress, false)
                                                   .setContentInfo(service.progress + "%");
                        service.notificationManager.notify(111111, service.notificationBuilder.build());
                        // A count of zero or less ends the download: the part file takes the final
                        // name, and message 2 tells the handler to offer it for install.
                        if(count <= 0){
                            partFile.renameTo(apkFile);
                            // 2: download finished
                            service.handler.sendEmptyMessage(2);
                            break;
                        }
                        outStream.write(buf, 0, count);
                    } while(!service.cancelled);
                    outStream.close();
                    in.close();
                } else {
                    service.handler.sendEmptyMessage(2);
                }
            }
        } catch (OutOfMemoryError e){
            Message message = new Message();
            message.obj = e;
            message.what = 3;
            service.handler.sendMessage(message);
            e.printStackTrace();
        } catch (IOException e) {
            Message message = new Message();
            message.obj = e;
            message.what = 3;
            service.handler.sendMessage(message);
            e.printStackTrace();
        } catch (IllegalStateException e){
            Message message = new Message();
            message.obj = e;
            message.what = 3;
            service.handler.sendMessage(message);
            e.printStackTrace();
        } catch (Exception e){
            Message message = new Message();
            message.obj = e;
            message.what = 3;
            service.handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
