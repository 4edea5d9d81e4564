/*
 * Exposes only cancel of a request; its constructor is package-private, so handles are made in
 * this package, by RequestFactory.
 */
package com.naver.plug.moot.api.request;

import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;

public class RequestHandle<T extends Response> {
  private final Request<T> request;

  RequestHandle(Request<T> request) {
    this.request = request;
  }

  public void cancel() {
    request.cancel();
  }
}
