// Stand-in for the SOS upload library (see SOS).
package com.campmobile.core.sos.library.export;

public interface FileUploadListener {
  void onProgress(int percent);

  void onSuccess(String location);

  void onFailure(Exception e);
}
