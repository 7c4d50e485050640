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
class ControllerAdapter {
   private static final String TAG = "PUrez";
   private final IronSourceWebView.JSInterface mNativeAPI;

   ControllerAdapter(IronSourceWebView.JSInterface nativeApi) {
      this.mNativeAPI = nativeApi;
   }

   /**
    * Invokes a one-String-argument method of IronSourceWebView.JSInterface by name. An unknown name
    * makes getDeclaredMethod throw NoSuchMethodException.
    */
   synchronized void call(String methodName, String param) throws Exception {
      if(this.mNativeAPI == null) {
         Logger.error(TAG, "!!! nativeAPI == null !!!");
      } else {
         Method method = IronSourceWebView.JSInterface.class.getDeclaredMethod(methodName, String.class);
         // On API 17 and later only methods carrying @JavascriptInterface may be invoked; others
         // raise AccessControlException.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !method.isAnnotationPresent(JavascriptInterface.class)) {
            throw new AccessControlException("Trying to access a private function: " + methodName);
         } else {
            method.invoke(this.mNativeAPI, param);
         }
      }
   }

   /**
    * Params are silently dropped when no native API was supplied.
    */
   void sendUnauthorizedError(String params) {
      if(this.mNativeAPI != null) {
         this.mNativeAPI.sendUnauthorizedError(params);
      }

   }
}
