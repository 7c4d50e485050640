// Stand-in for the IronSource SDK (ad service, not rebuilt): its web controller, with the native
// API object that the project's copy (com/ironsource/sdk/controller/ControllerAdapter) forwards to.
package com.ironsource.sdk.controller;

import android.webkit.JavascriptInterface;

public class IronSourceWebView {
   public static class JSInterface {
      /** A call from the ad's script; no ad script runs here, so there is nothing to answer. */
      @JavascriptInterface
      public void sendUnauthorizedError(String params) {
      }
   }
}
