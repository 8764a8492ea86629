/*
 * Holds one raw resource ID constant; neither class can be instantiated.
 */
package org.chromium.net;

public final class CronetResources {
  private CronetResources() {}

  public static final class raw {
    private raw() {}

    public static final int keep_cronet_api = 2131886106;
  }
}
