package com.lorrabex.coinbill.provider;

import android.content.ContentValues;
import android.net.Uri;

import androidx.annotation.NonNull;

public interface BulkInsertRoute extends Route{
  int bulkInsert(@NonNull CoinBillProvider provider, @NonNull Uri uri, @NonNull ContentValues[] values);
}
