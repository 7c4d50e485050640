package com.lorrabex.coinbill.provider;

import android.content.ContentValues;

import androidx.annotation.RestrictTo;

import unnamed.NotificationConfig;
import unnamed.TaskRecord;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CoinBillRecord extends NotificationConfig {
  long    createTime;
  long    ntpTime;
  int pid;
  String packageName;
  int versionCode;
  String versionName;

  private long hash;

  int createYear;
  int createMonth;
  int createDay;

  // Checksum bound to the current 30-second time slot, so it only matches briefly.
  private long computeHash() {
    hash = System.currentTimeMillis() / 1000 / 30 + Math.abs(packageName.hashCode()) + createTime / 1000 / 60
      + getTimeMillis();
    return hash;
  }

  private CoinBillRecord() {

  }

  public static CoinBillRecord fromValues(final ContentValues v) {
    if (v == null) {
      return null;
    }
    final CoinBillRecord record = new CoinBillRecord();

    record.createTime = v.getAsLong("createTime");
    record.createYear = v.getAsInteger("createYear");
    record.createMonth = v.getAsInteger("createMonth");
    record.createDay = v.getAsInteger("createDay");
    record.ntpTime = v.getAsLong("ntpTime");
    record.pid = v.getAsInteger("pid");
    record.packageName = v.getAsString("packageName");
    record.versionCode = v.getAsInteger("versionCode");
    record.versionName = v.getAsString("versionName");

    record.setContent(v.getAsString("taskId"));
    record.setTag(v.getAsString("taskName"));
    record.setPriority(v.getAsInteger("taskIndex"));

    record.setTitle(v.getAsString("name"));

    record.setTimeMillis(v.getAsInteger("number"));
    record.setRepeatMode(RepeatMode.fromValue(v.getAsInteger("type")));
    record.setWeight(v.getAsFloat("r"));

    record.userSource = v.getAsString("userSource");
    record.userId = v.getAsString("userId");

    if (v.getAsLong("hash") == record.computeHash()) {
      return record;
    } else {
      return null;
    }
  }

  public  String userId;
  public  String userSource;

  public static CoinBillRecord fromRecord(final TaskRecord source) {

    final CoinBillRecord record = new CoinBillRecord();
    record.createTime = source.createTime;
    record.createYear = source.year;
    record.createMonth = source.month;
    record.createDay = source.day;
    record.ntpTime = source.ntpTime;
    record.pid = source.pid;
    record.packageName = source.packageName;
    record.versionCode = source.appVersion;
    record.versionName = source.appVersionName;

    record.setContent(source.taskId);
    record.setTag(source.taskName);
    record.setPriority(source.taskIndex);
    record.setTitle(source.name);

    record.setTimeMillis(source.number);
    record.setRepeatMode(RepeatMode.fromValue(source.type));
    record.setWeight(source.r);
    record.userSource = source.userSource;
    record.userId = source.userId;
    return record;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserSource() {
    return userSource;
  }

  public int getCreateMonth() {
    return createMonth;
  }

  public ContentValues toContentValues() {
    final ContentValues v = new ContentValues();
    v.put("createTime", createTime);
    v.put("createYear", createYear);
    v.put("createMonth", createMonth);
    v.put("createDay", createDay);

    v.put("ntpTime", ntpTime);
    v.put("pid", pid);
    v.put("packageName", packageName);
    v.put("versionCode", versionCode);
    v.put("versionName", versionName);

    v.put("taskId", getContent());
    v.put("taskName", getTag());
    v.put("taskIndex", getPriority());
    v.put("name", getTitle());

    v.put("number", getTimeMillis());
    v.put("type", getRepeatMode().value);
    v.put("r", getWeight());

    v.put("userSource",userSource);
    v.put("userId",userId);

    v.put("hash", computeHash());
    return v;
  }

  public int getPid() {
    return pid;
  }

  public int getCreateYear() {
    return createYear;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public String getPackageName() {
    return packageName;
  }

  public long getNtpTime() {
    return ntpTime;
  }

  public long getCreateTime() {
    return createTime;
  }

  public String getVersionName() {
    return versionName;
  }

  public int getCreateDay() {
    return createDay;
  }
}
