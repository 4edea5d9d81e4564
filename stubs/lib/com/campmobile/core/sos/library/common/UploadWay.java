// Stand-in for the SOS upload library (see SOS).
package com.campmobile.core.sos.library.common;

public enum UploadWay {
  PARALLEL
}
