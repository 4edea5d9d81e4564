// Stand-in for the SOS upload library, which is not served: an upload copies the file on a
// background thread to <cache folder>/<environment>/<type>/<mediaId>-<name>, reports progress and
// the stored path on the main thread, and stops once cancelled.
package com.campmobile.core.sos.library.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.campmobile.core.sos.library.common.UploadWay;
import com.campmobile.core.sos.library.export.FileUploadListener;
import com.campmobile.core.sos.library.model.Environment;
import com.campmobile.core.sos.library.task.listener.UploadCancelListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SOS {
  private static Environment environment;
  private static File folder;

  public static boolean isInitialized() {
    return folder != null;
  }

  public static void initialize(Context context, Environment environment, File cacheFolder, String serviceCode, String version) {
    SOS.environment = environment;
    folder = cacheFolder;
  }

  public static void setServiceUserId(String userId) {
    // Uploads here are not tagged with a user.
  }

  public static void doAsyncVideoUpload(String type, String mediaId, String path, UploadWay way,
      FileUploadListener listener, UploadCancelListener cancelListener) {
    Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      File source = new File(path);
      File target = new File(folder, environment.name + "/" + type + "/" + mediaId + "-" + source.getName());
      target.getParentFile().mkdirs();
      try (FileInputStream in = new FileInputStream(source); FileOutputStream out = new FileOutputStream(target)) {
        byte[] buffer = new byte[8192];
        long done = 0;
        for (int n; (n = in.read(buffer)) != -1; ) {
          if (cancelListener.isCancelled()) {
            return;
          }
          out.write(buffer, 0, n);
          int percent = (int) ((done += n) * 100 / source.length());
          main.post(() -> listener.onProgress(percent));
        }
        main.post(() -> listener.onSuccess(target.getPath()));
      } catch (Exception e) {
        main.post(() -> listener.onFailure(e));
      }
    }).start();
  }
}
