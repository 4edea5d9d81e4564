/*
 * Receives the PlugError of a failed request made by RequestFactory.
 */
package com.naver.plug.moot.api.request;

import com.naver.plug.core.api.PlugError;

public interface RequestErrorListener {
  void onErrorResponse(PlugError error);
}
