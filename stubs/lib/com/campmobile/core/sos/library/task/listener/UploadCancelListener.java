// Stand-in for the SOS upload library (see SOS).
package com.campmobile.core.sos.library.task.listener;

public interface UploadCancelListener {
  boolean isCancelled();
}
