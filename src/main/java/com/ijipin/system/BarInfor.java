/*
 * Holds one bar's LMID and LMMC, as Bar.toInfor reads them from SYS_LM.
 */
package com.ijipin.system;

public class BarInfor {

  private final int lmid;
  private final String lmmc;

  public BarInfor(int lmid, String lmmc) {
    this.lmid = lmid;
    this.lmmc = lmmc;
  }

  public int getLMID() {
    return lmid;
  }

  public String getLMMC() {
    return lmmc;
  }
}
