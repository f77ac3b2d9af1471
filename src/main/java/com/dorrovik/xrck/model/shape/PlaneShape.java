/*
 * Holds one form of a plane: its sprite part layouts, weapon emitter settings, work areas, shadow
 * and engine flames. The three lists are created only on first use, by the add methods or by copy.
 * Until one of those runs, the matching get and size methods dereference null. copy rebuilds this
 * shape from another one, and reset clears the lists so a shape can be filled again.
 */
package com.dorrovik.xrck.model.shape;

import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.ITiledGfx;
import com.dorrovik.game.physics.body.WorkArea;
import com.dorrovik.xrck.util.BaseEmitterInfo;
import com.dorrovik.xrck.util.EmitterInfo;
import com.dorrovik.xrck.util.LaserInfo;

import java.util.ArrayList;

/**
 * 飞机形态状态
 */
public class PlaneShape {
	/**
	 * All three lists are null until the first add call or a copy, so they must be filled before
	 * anything reads them.
	 */
	public ArrayList<ShapeInfo> shapeInfos;
	public ArrayList<BaseEmitterInfo> emitterInfos;
	public ArrayList<WorkArea> workAreas;

	public static class Shadow {
		public String name;
		public float offsetX;
		public float offsetY;
		public Sprite sprite;
	}

	public static class FireFlame {
		public ITiledGfx tiledGfx;
		public float offsetX;
		public float offsetY;
	}

	public static class ShapeInfo {
		public String name;
		public boolean isFlipHor;
		public boolean isFlipVert;
		public float scaleX;
		public float scaleY;
		public float angle;
		public float offsetX;
		public float offsetY;

		/**
		 * Copies all fields from pSrcInfo into this object.
		 */
		public void copy(ShapeInfo pSrcInfo) {
			name = pSrcInfo.name;
			isFlipHor = pSrcInfo.isFlipHor;
			isFlipVert = pSrcInfo.isFlipVert;
			scaleX = pSrcInfo.scaleX;
			scaleY = pSrcInfo.scaleY;
			angle = pSrcInfo.angle;
			offsetX = pSrcInfo.offsetX;
			offsetY = pSrcInfo.offsetY;
		}
	}

	public Shadow shadow;

	public ArrayList<FireFlame> fireFlames;

	/**
	 * Empties the lists but keeps them allocated; shadow and fireFlames are left as they are.
	 */
	public void reset() {
		if (shapeInfos != null) {
			shapeInfos.clear();
		}

		if (emitterInfos != null) {
			emitterInfos.clear();
		}

		if (workAreas != null) {
			workAreas.clear();
		}
	}

	public void addShapeInfo(ShapeInfo shapeInfo) {
		if (shapeInfos == null) {
			shapeInfos = new ArrayList<ShapeInfo>();
		}

		shapeInfos.add(shapeInfo);
	}

	/**
	 * The index must be below sizeShapeInfo(), which needs at least one addShapeInfo or copy call
	 * before it.
	 */
	public ShapeInfo getShapeInfo(final int index) {
		return shapeInfos.get(index);
	}

	public int sizeShapeInfo() {
		return shapeInfos.size();
	}

	public void addEmitters(BaseEmitterInfo emitterInfo) {
		if (emitterInfos == null) {
			emitterInfos = new ArrayList<BaseEmitterInfo>();
		}

		emitterInfos.add(emitterInfo);
	}

	/**
	 * Returns the list itself, not a copy, so changes made through it change this shape; it is
	 * null before any addEmitters or copy call.
	 */
	public ArrayList<BaseEmitterInfo> get() {
		return emitterInfos;
	}

	public int sizeEmitter() {
		return emitterInfos.size();
	}

	public void addWorkArea(WorkArea workArea) {
		if (workAreas == null) {
			workAreas = new ArrayList<WorkArea>();
		}

		workAreas.add(workArea);
	}

	public WorkArea getWorkArea(final int index) {
		return workAreas.get(index);
	}

	public int sizeWorkArea() {
		return workAreas.size();
	}

	/**
	 * Deep copy from srcPlaneShape into this shape: new ShapeInfo, emitter info and WorkArea
	 * objects, so edits here never touch the source's entries.
	 */
	public void copy(PlaneShape srcPlaneShape) {
		if (shapeInfos != null) {
			shapeInfos.clear();
		} else {
			shapeInfos = new ArrayList<PlaneShape.ShapeInfo>();
		}
		if (srcPlaneShape.shapeInfos != null && srcPlaneShape.shapeInfos.size() > 0) {
			for (int i = 0; i < srcPlaneShape.shapeInfos.size(); i++) {
				ShapeInfo shapeInfo = new PlaneShape.ShapeInfo();
				shapeInfo.copy(srcPlaneShape.shapeInfos.get(i));
				shapeInfos.add(shapeInfo);
			}
		}
		if (emitterInfos != null) {
			emitterInfos.clear();
		} else {
			emitterInfos = new ArrayList<BaseEmitterInfo>();
		}
		if (srcPlaneShape.emitterInfos != null && srcPlaneShape.emitterInfos.size() > 0) {
			BaseEmitterInfo srcBaseEmitterInfo;
			for (int i = 0; i < srcPlaneShape.emitterInfos.size(); i++) {
				srcBaseEmitterInfo = srcPlaneShape.emitterInfos.get(i);
				// Only LaserInfo and EmitterInfo entries are rebuilt, and an entry of any other
				// BaseEmitterInfo type is left out of the copy.
				if (srcBaseEmitterInfo instanceof LaserInfo) {
					LaserInfo laserInfo = new LaserInfo();
					laserInfo.copy((LaserInfo) srcBaseEmitterInfo);
					emitterInfos.add(laserInfo);
				} else if (srcBaseEmitterInfo instanceof EmitterInfo) {
					EmitterInfo emitterInfo = new EmitterInfo();
					emitterInfo.copy((EmitterInfo) srcBaseEmitterInfo);
					emitterInfos.add(emitterInfo);
				}
			}
		}
		if (workAreas != null) {
			workAreas.clear();
		} else {
			workAreas = new ArrayList<WorkArea>();
		}
		if (srcPlaneShape.workAreas != null && srcPlaneShape.workAreas.size() > 0) {
			for (int i = 0; i < srcPlaneShape.workAreas.size(); i++) {
				// Each area is a new WorkArea filled from the source entry through
				// reset(WorkArea), so the two shapes never share an area object.
				WorkArea workArea = new WorkArea();
				workArea.reset(srcPlaneShape.workAreas.get(i));
				workAreas.add(workArea);
			}
		}
		// A new Shadow gets only the name and offsets, so its sprite is null; if the source has no
		// shadow, this shape keeps the one it already has.
		if (srcPlaneShape.shadow != null) {
			shadow = new Shadow();
			shadow.name = srcPlaneShape.shadow.name;
			shadow.offsetX = srcPlaneShape.shadow.offsetX;
			shadow.offsetY = srcPlaneShape.shadow.offsetY;
		}
		// Unlike the other lists, fireFlames is shared by reference, so both shapes point at the
		// same list.
		fireFlames = srcPlaneShape.fireFlames;
	}
}
