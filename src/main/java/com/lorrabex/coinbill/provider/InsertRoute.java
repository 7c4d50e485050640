package com.lorrabex.coinbill.provider;

import android.content.ContentValues;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface InsertRoute extends Route {

  Uri insert(@NonNull CoinBillProvider provider, @NonNull Uri uri, @Nullable ContentValues values);
}
