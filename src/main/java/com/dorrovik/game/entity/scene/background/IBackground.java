/*
 * Lets a scene both update and draw its background each frame.
 */
package com.dorrovik.game.entity.scene.background;

import com.dorrovik.game.engine.handler.IDrawHandler;
import com.dorrovik.game.engine.handler.IUpdateHandler;

public interface IBackground extends IDrawHandler, IUpdateHandler {
}
