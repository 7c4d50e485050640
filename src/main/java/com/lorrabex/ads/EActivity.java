package com.lorrabex.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;

import unnamed.ThreadUtils;

public final class EActivity extends Activity {

  private static EActivity instance;
  private static LaunchCallback pendingCallback;

  private static void expireCallback(final LaunchCallback callback) {
    if (pendingCallback != null) {
      pendingCallback = null;
      callback.onFailed();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;

    moveTaskToBack(true);

    if (pendingCallback != null) {
      pendingCallback.onLaunched(this);
      pendingCallback = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    instance = null;
  }

  @Override
  protected void onResume() {
    super.onResume();
    moveTaskToBack(true);
  }

  public static EActivity getInstance() {
    return instance;
  }

  public interface LaunchCallback {
    void onLaunched(Activity activity);

    void onFailed();
  }

  public static void launch(final Context context,
    final LaunchCallback callback) {
    if (instance != null && !instance.isFinishing()) {
      callback.onLaunched(instance);
    } else {
      pendingCallback = callback;

      final Intent intent = new Intent(context, EActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      if (Looper.getMainLooper()
        .getThread() == Thread.currentThread()) {
        ThreadUtils.postToBackground(new Runnable() {
          @Override
          public void run() {
            try {
              context.startActivity(intent);
            } catch (Exception e) {
              e.printStackTrace();

              if (callback != null) {
                pendingCallback = null;
                callback.onFailed();
              }
            }
          }
        });
      } else {
        context.startActivity(intent);
      }

      // Report failure if the activity has not picked up the callback in time.
      ThreadUtils.postDelayedToBackground(new Runnable() {
        @Override
        public void run() {
          expireCallback(callback);
        }
      }, 4000L);
    }
  }
}
