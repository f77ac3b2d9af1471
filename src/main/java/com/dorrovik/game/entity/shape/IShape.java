package com.dorrovik.game.entity.shape;

import com.dorrovik.game.entity.IEntity;
import com.dorrovik.game.entity.scene.ITouchArea;

/**
 * 支持触摸区域
 */
public interface IShape extends IEntity,ITouchArea {
}
