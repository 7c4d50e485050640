package com.lorrabex.coinbill.provider;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DeleteRoute extends Route {

  int delete(@NonNull CoinBillProvider provider, @NonNull Uri uri,
    @Nullable String selection,
    @Nullable String[] selectionArgs);
}
