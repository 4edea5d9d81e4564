/*
 * Returns the app cache directory, or for a given type a subdirectory named after it, creating it
 * when missing, e.g. ATTACHMENT gives cache/ATTACHMENT.
 */
package com.naver.plug.cafe.util.storage;

import com.naver.glink.android.sdk.G;

import java.io.File;

public class CacheStorage {
  private static final CacheStorage INSTANCE = new CacheStorage();

  public static CacheStorage getInstance() {
    return INSTANCE;
  }

  public File getCacheDirectory(CacheStorageType type) {
    File directory = type == null ? G.getContext().getCacheDir() : new File(G.getContext().getCacheDir(), type.name());
    directory.mkdirs();
    return directory;
  }
}
