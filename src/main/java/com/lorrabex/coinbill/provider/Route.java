package com.lorrabex.coinbill.provider;

public interface Route {

  String getPath();
  int getMatchCode();
}
