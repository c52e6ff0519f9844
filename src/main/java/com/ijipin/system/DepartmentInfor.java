/*
 * Holds one department's BMID and BMMC, as Department.toInfor reads them from SYS_BM.
 */
package com.ijipin.system;

public class DepartmentInfor {

  private final int bmid;
  private final String bmmc;

  public DepartmentInfor(int bmid, String bmmc) {
    this.bmid = bmid;
    this.bmmc = bmmc;
  }

  public int getBMID() {
    return bmid;
  }

  public String getBMMC() {
    return bmmc;
  }
}
