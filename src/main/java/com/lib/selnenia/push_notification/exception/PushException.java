/*
 * Checked exception for push operations, with or without a message.
 */
package com.lib.selnenia.push_notification.exception;

public class PushException extends Exception
{
  private static final long serialVersionUID = 1L;
  
  public PushException() {}
  
  public PushException(String message) {
    super(message);
  }
}
