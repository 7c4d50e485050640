/*
 * Runs one-time module setup from a content provider's onCreate, which Android calls while the app
 * process starts and before the Application's onCreate. When InitGate allows it, initModules sets
 * up the event factory, then app config, then analytics. Every data method is an empty stub that
 * returns 0 or null.
 */
package com.calrero.fwk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import unnamed.AnalyticsManager;
import unnamed.AppConfig;
import unnamed.EventFactory;
import unnamed.InitGate;
import unnamed.Logger;

public class FwkInitProvider extends ContentProvider {
   public static void initModules(Context context) {
      Logger.debug("midp", "FwkInitProvider init");
      EventFactory.init(context);

      AppConfig.getInstance().init(context);

      AnalyticsManager.getInstance().init(context);
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public String getType(Uri uri) {
      return null;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   @Override
   public boolean onCreate() {
      Context ac = getContext();
      // When the gate refuses, none of the modules are set up by this provider.
      if (InitGate.shouldInit(ac)) {
         initModules(ac);
      }
      return false;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection,
                       String[] selectionArgs, String sortOrder) {
      return null;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection,
                     String[] selectionArgs) {
      return 0;
   }
}
