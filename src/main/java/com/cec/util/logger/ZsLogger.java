package com.cec.util.logger;

import org.apache.log4j.Logger;

/**
 * Logger der Anwendung, gibt an log4j weiter.
 */
public class ZsLogger {

  protected Logger logger;

  protected ZsLogger ( Logger logger ) {
    this.logger = logger;
  }

  public static ZsLogger getLogger ( Class<?> clazz ) {
    return new ZsLogger( Logger.getLogger( clazz ) );
  }
}
