package com.dorrovik.game.audio.sound.exception;

/**
 * Base of the sound errors. Unchecked, since sounds are played from game code without a try.
 */
public class SoundException extends RuntimeException {
  // ===========================================================
  // Constants
  // ===========================================================

  private static final long serialVersionUID = 2647561236520151571L;

  // ===========================================================
  // Constructors
  // ===========================================================

  public SoundException() {
    // Carries no message; callers tell the errors apart by their class.
    super();
  }
}
