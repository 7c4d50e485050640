package com.ironsource.sdk.controller;

import android.os.Build;
import android.webkit.JavascriptInterface;

import java.lang.reflect.Method;
import java.security.AccessControlException;

import unnamed.Logger;

/**
 * Forwards calls to the native API object; every call is a no-op or a log line when that object is
 * null.
 */
class PUrez {
   private static final String iKKLr = "PUrez";
   private final IEsGr.McElt seAVg;

   PUrez(IEsGr.McElt nativeApi) {
      this.seAVg = nativeApi;
   }

   /**
    * Invokes a one-String-argument method of IEsGr.McElt by name. An unknown name makes
    * getDeclaredMethod throw NoSuchMethodException.
    */
   synchronized void seAVg(String methodName, String param) throws Exception {
      if(this.seAVg == null) {
         Logger.error(iKKLr, "!!! nativeAPI == null !!!");
      } else {
         Method method = IEsGr.McElt.class.getDeclaredMethod(methodName, String.class);
         // On API 17 and later only methods carrying @JavascriptInterface may be invoked; others
         // raise AccessControlException.
         if(Build.VERSION.SDK_INT >= 17 && !method.isAnnotationPresent(JavascriptInterface.class)) {
            throw new AccessControlException("Trying to access a private function: " + methodName);
         } else {
            method.invoke(this.seAVg, param);
         }
      }
   }

   /**
    * Params are silently dropped when no native API was supplied.
    */
   void seAVg(String params) {
      if(this.seAVg != null) {
         this.seAVg.iKKLr(params);
      }

   }
}
