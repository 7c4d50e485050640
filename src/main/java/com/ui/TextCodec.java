/*
 * Converts strings to and from plain Base64, and to and from an XXTEA-encrypted Base64 form. An
 * exception caught inside a method makes it return its input unchanged rather than throw.
 */
package com.ui;

import com.badlogic.gdx.utils.Base64Coder;

import java.util.regex.Pattern;

public class TextCodec {
  private static boolean isBase64(String str) {
    // Accepts only whole groups of four with standard padding, so a three-character string without
    // '=' is treated as not Base64 and decodeSecure returns it as is.
    String pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
    return Pattern.matches(pattern, str);
  }
  public static String encode(String data) {
    if(data == null || data.isEmpty())
      return data;
    try {
      data = Base64Coder.encodeString(data);
    }
    catch(Exception e) {    }
    return data;
  }
  public static String decodeSecure(String key) {
    if(!isBase64(key)) {
      LayoutUtils.log("no Base64:", key);
      return key;
    }
    try{
      final int[] TEA_KEY = {0, 0, 0, 0};
      byte[] encrypted = XxteaCipher.decrypt(Base64Coder.decode(key), TEA_KEY);
      return new String(encrypted, "UTF-8");
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return key;
  }
  public static String decode(String data) {
    if(data == null || data.isEmpty())
      return data;
    try {
      data = Base64Coder.decodeString(data);
    }
    catch(Exception e) {    }
    return data;
  }
  public static String encodeSecure(String key) {
    try {
      final int[] TEA_KEY = {0, 0, 0, 0};
      // Inverse of decodeSecure: UTF-8 bytes are encrypted with the same key array and then
      // Base64-encoded.
      byte[] decrypted = XxteaCipher.encrypt(key.getBytes("UTF-8"), TEA_KEY);
      return new String(Base64Coder.encode(decrypted));
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return key;
  }
}
