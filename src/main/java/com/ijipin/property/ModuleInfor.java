package com.ijipin.property;

public class ModuleInfor {

  private final int sxid;
  private final String sxmc;
  private final String sxlj;
  private final int sxglbj;

  public ModuleInfor(int sxid, String sxmc, String sxlj, int sxglbj) {
    this.sxid = sxid;
    this.sxmc = sxmc;
    this.sxlj = sxlj;
    this.sxglbj = sxglbj;
  }

  public int getSXID() {
    return sxid;
  }

  public String getSXMC() {
    return sxmc;
  }

  /** The module's page, from the context root. */
  public String getSXLJ() {
    return sxlj;
  }

  /** 1 when only the bar's managers see the module. */
  public int getSXGLBJ() {
    return sxglbj;
  }
}
