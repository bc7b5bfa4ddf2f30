package belnetor.dma;

import java.util.Date;

public final class BuildConfig {
  public static final Date buildTime = new Date(1661762736031L);
}
