/*
 * Application class that activates Facebook app-event logging when the process starts. It also
 * offers a static helper that hashes a string with SHA-1 and returns the digest as lowercase hex.
 */
package com.cylarel.emojitheguess;

import androidx.multidex.MultiDexApplication;

import com.facebook.appevents.AppEventsLogger;

import java.security.MessageDigest;

public class Game extends androidx.multidex.MultiDexApplication {

   @Override
   public void onCreate() {
      super.onCreate();
      AppEventsLogger.activateApp(this);
   }

   public static String SHA1(String text) {
      try {
         MessageDigest md;
         md = MessageDigest.getInstance("SHA-1");
         byte[] sha1hash;
         // ISO-8859-1 encodes each char as one byte, so characters above 255 become the
         // replacement byte instead of multi-byte sequences.
         byte[] textBytes = text.getBytes("iso-8859-1");
         md.update(textBytes, 0, textBytes.length);
         sha1hash = md.digest();
         return convertToHex(sha1hash);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Any failure, such as a null text, yields the empty string instead of an exception.
      return "";
   }
   
   private static String convertToHex(byte[] data) {
      StringBuilder sb = new StringBuilder();
      for (byte aData : data) {
         // Each byte gives two hex digits, high nibble first. For 0xA3 (-93), >>> works on the
         // sign-extended int, and & 0x0F keeps 0xA, giving 'a'; then 0xA3 & 0x0F is 3, giving '3'.
         // So the 20-byte digest becomes 40 characters.
         int halfbyte = (aData >>> 4) & 0x0F;

         for (int two_halfs = 0; two_halfs < 2; two_halfs++) {
            if ((0 <= halfbyte) && (halfbyte <= 9))
               sb.append((char) ('0' + halfbyte));
            else
               sb.append((char) ('a' + (halfbyte - 10)));
            halfbyte = aData & 0x0F;
         }
      }

      return sb.toString();
   }
}
