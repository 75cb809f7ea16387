package com.tormelia.frtest;

public final class R {
  public static final class attr {
  }
  public static final class drawable {
    public static final int icon=0x7f020000;
    public static final int nosd=0x7f020001;
    public static final int splash=0x7f020002;
    public static final int splash02=0x7f020003;
    public static final int splash03=0x7f020004;
  }
  public static final class id {
    public static final int nosd=0x7f050001;
    public static final int splash=0x7f050000;
  }
  public static final class layout {
    public static final int main=0x7f030000;
    public static final int main02=0x7f030001;
    public static final int main03=0x7f030002;
    public static final int nosd=0x7f030003;
  }
  public static final class string {
    public static final int app_name=0x7f040000;
  }
}
