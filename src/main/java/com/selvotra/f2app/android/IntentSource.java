/*
 * Declares four intent-source values, NONE among them, with no further behavior.
 */
package com.selvotra.f2app.android;

public enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}
