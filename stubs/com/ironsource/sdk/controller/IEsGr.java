// Stand-in for the IronSource SDK (ad service, not rebuilt): its web controller, with the native
// API object that the project's copy (com/ironsource/sdk/controller/PUrez) forwards to.
package com.ironsource.sdk.controller;

import android.webkit.JavascriptInterface;

public class IEsGr {
   public static class McElt {
      /** A call from the ad's script; no ad script runs here, so there is nothing to answer. */
      @JavascriptInterface
      public void iKKLr(String params) {
      }
   }
}
