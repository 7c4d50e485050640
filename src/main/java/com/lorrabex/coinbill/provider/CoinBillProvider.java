package com.lorrabex.coinbill.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdsManager;
import unnamed.BillCache;
import unnamed.BulkInsertBillProvider;
import unnamed.DataSyncManager;
import unnamed.Logger;
import unnamed.OpenDayProvider;
import unnamed.QueryBillContract;
import unnamed.RatingQueryProvider;

public class CoinBillProvider extends ContentProvider {

  private static CoinBillProvider instance;
  private static Context          appContext;

  public static Context getAppContext() {
    return appContext;
  }

  private UriMatcher uriMatcher;

  public static Uri buildUri(String packageName,
    String model,
    final int id) {
    return Uri.parse("content://" + authorityOf(packageName) + "/" + model + "/" + Math.abs(id));
  }

  private static String authorityOf(String packageName) {
    return packageName + ".coinbillprovider";
  }

  private List<Route> routes = new ArrayList<>();

  public static void registerRoute(Route route) {
    if (route == null) {
      return;
    }
    if (!instance.routes.contains(route)) {
      instance.routes.add(route);

      final String authority = authorityOf(appContext.getPackageName());
      instance.uriMatcher.addURI(authority, route.getPath() + "/#", route.getMatchCode());
    }
  }

  @Override
  public int bulkInsert(@NonNull Uri uri,
    @NonNull ContentValues[] values) {
    Logger.debug(AdsManager.TAG,uri+"");
    for (Object route : routes.toArray()) {
      Logger.debug(AdsManager.TAG,"遍历" + route.getClass().getSimpleName());
      if (route instanceof BulkInsertRoute) {
        final BulkInsertRoute insertRoute = (BulkInsertRoute) route;
        Logger.debug(AdsManager.TAG,"匹配：" + insertRoute.getClass().getSimpleName());
        if (uriMatcher.match(uri) == insertRoute.getMatchCode()) {
          Logger.debug(AdsManager.TAG,"匹配中：" + insertRoute.getClass().getSimpleName());
          return insertRoute.bulkInsert(this,uri,values);
        }
      }
    }
    return 0;
  }

  @Override
  public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
    for (Object route : routes.toArray()) {
      if (route instanceof DeleteRoute) {
        final DeleteRoute deleteRoute = (DeleteRoute) route;
        if (uriMatcher.match(uri) == deleteRoute.getMatchCode()) {
          return deleteRoute.delete(this, uri, selection, selectionArgs);
        }
      }
    }
    return 0;
  }

  @Nullable @Override public String getType(@NonNull Uri uri) {
    return null;
  }

  @Nullable @Override public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {

    for (Object route : routes.toArray()) {
      if (route instanceof InsertRoute) {
        final InsertRoute insertRoute = (InsertRoute) route;
        if (uriMatcher.match(uri) == insertRoute.getMatchCode()) {
          return insertRoute.insert(this, uri, values);
        }
      }
    }

    return null;
  }

  @Override public boolean onCreate() {

    Logger.debug(AdsManager.TAG,"onCreate:");
    appContext = getContext();
    instance = this;
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    AdsManager.init(getContext());
    BillCache.initInstance(getContext());
    BulkInsertBillProvider.register();
    QueryBillContract.register();
    RatingQueryProvider.register();
    OpenDayProvider.register();
    DataSyncManager.getInstance(getContext());
    return true;
  }

  @Nullable
  @Override
  public Cursor query(@NonNull Uri uri,
    @Nullable String[] projection,

    @Nullable String selection,
    @Nullable String[] selectionArgs,
    @Nullable String sortOrder) {
    Logger.debug(AdsManager.TAG,uri+"");
    for (Object route : routes.toArray()) {
      Logger.debug(AdsManager.TAG,"遍历" + route.getClass().getSimpleName());
      if (route instanceof QueryRoute) {
        final QueryRoute insertRoute = (QueryRoute) route;
        if (uriMatcher.match(uri) == insertRoute.getMatchCode()) {
          return insertRoute.query(this,uri, projection, selection, selectionArgs, sortOrder);
        }
      }
    }
    return null;
  }

  @Override
  public int update(@NonNull Uri uri,
    @Nullable ContentValues values,
    @Nullable String selection,
    @Nullable String[] selectionArgs) {
    for (Object route : routes.toArray()) {
      if (route instanceof UpdateRoute) {
        final UpdateRoute updateRoute = (UpdateRoute) route;
        if (uriMatcher.match(uri) == updateRoute.getMatchCode()) {
          return updateRoute.update(this ,uri, values, selection, selectionArgs);
        }
      }
    }

    return 0;
  }
}
