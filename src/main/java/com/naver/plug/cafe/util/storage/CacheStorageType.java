package com.naver.plug.cafe.util.storage;

/**
 * Names the cache subdirectories; each constant's name is the folder name.
 */
public enum CacheStorageType {
  ATTACHMENT
}
