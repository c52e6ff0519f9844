package com.ijipin.system;

public class UserInfor {

  private final int ygid;
  private final String ygxm;
  private final int ygbm;
  private final String bmmc;
  private final String pflj;

  public UserInfor(int ygid, String ygxm, int ygbm, String bmmc, String pflj) {
    this.ygid = ygid;
    this.ygxm = ygxm;
    this.ygbm = ygbm;
    this.bmmc = bmmc;
    this.pflj = pflj;
  }

  public int getYGID() {
    return ygid;
  }

  public String getYGXM() {
    return ygxm;
  }

  /** The id of the employee's department. */
  public int getYGBM() {
    return ygbm;
  }

  /** The name of the employee's department. */
  public String getBMMC() {
    return bmmc;
  }

  /** The path of the employee's skin, where its css.css lies. */
  public String getPFLJ() {
    return pflj;
  }
}
