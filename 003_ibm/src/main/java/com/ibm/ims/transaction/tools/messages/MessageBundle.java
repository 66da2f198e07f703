package com.ibm.ims.transaction.tools.messages;

import java.util.ResourceBundle;

/**
 * This interface defines a message bundle. Enum types representing a component
 * or group of messages must implement this interface.
 */
public interface MessageBundle {
  /**
   * Interface fields are implicitly public, static and final, so every enum implementing
   * MessageBundle inherits this constant without declaring it.
   */
  static final String COPYRIGHT =
      "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2014, 2016. "
          + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
          + "disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

  /**
   * The parent ResourceBundle that contains the base messages for this
   * MessageBundle
   *
   * @return the root ResourceBundle for any MessageBundle contained within
   */
  public ResourceBundle parentBundle();

  /**
   * The component type name
   *
   * @return the component type
   */
  public String type();
}
