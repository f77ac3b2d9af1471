/*
 * Defines a SoundException subtype that carries no message or cause; its only state is the fixed
 * serialVersionUID used when an instance is serialized.
 */
package com.dorrovik.game.audio.sound.exception;

public class SoundReleasedException extends SoundException {
  // ===========================================================
  // Constants
  // ===========================================================

  private static final long serialVersionUID = -9064198369176291644L;

  // ===========================================================
  // Constructors
  // ===========================================================

  public SoundReleasedException() {
    super();
  }
}
