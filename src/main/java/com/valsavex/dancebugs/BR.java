/*
 * Integer ids for bindable names, read by the mapper's BR lookup.
 */
package com.valsavex.dancebugs;

public class BR {
  public static final int _all = 0;

  public static final int itemDetail = 1;
}
