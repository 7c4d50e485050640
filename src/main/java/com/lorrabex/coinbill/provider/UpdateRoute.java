package com.lorrabex.coinbill.provider;

import android.content.ContentValues;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface UpdateRoute extends Route {

  int update(@NonNull CoinBillProvider provider, @NonNull Uri uri,
    @Nullable ContentValues values,
    @Nullable String selection,
    @Nullable String[] selectionArgs);
}
