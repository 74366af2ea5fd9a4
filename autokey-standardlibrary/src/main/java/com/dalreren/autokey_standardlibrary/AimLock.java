package com.dalreren.autokey_standardlibrary;

/**
 * Whether the mouse may turn the player; MouseMixin reads it on every mouse update.
 */
public final class AimLock {
  // Written by a script's thread and read by the main thread.
  private static volatile boolean locked;

  private AimLock()
  { throw new IllegalStateException("AimLock cannot be instantiated"); }

  public static boolean isLocked()
  { return locked; }

  /**
   * Nothing in this class resets the flag, so it stays as last set.
   */
  public static void setLocked(boolean locked)
  { AimLock.locked = locked; }
}
