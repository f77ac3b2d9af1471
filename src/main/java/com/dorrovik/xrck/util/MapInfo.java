/*
 * Data for one level map: a total time plus four lists. These hold background images with velocity
 * and layer, timed background speed changes, timed plane appearances with position, spacing and
 * alignment, and floating objects with timing, offset, flips, scale and background sync.
 */
package com.dorrovik.xrck.util;

import java.util.ArrayList;

public class MapInfo {
	public static class SceneEvent { // 背景图
		public String bmp;
		public float velocity;
		public int layer;
		
	}
	
	public static class SpeedEvent { // 修改背景图速度
		public int startTime;
		public float velocity;
	}
	
	public static class PlaneEvent { // 飞机出现事件
		/**
		 * Alignment codes are the strings "0", "1" and "2", not ints, so alignType has to be
		 * compared with equals against these constants; FlotageEvent repeats the same three
		 * values.
		 */
		public static final String ALIGN_LEFT = "0";
		public static final String ALIGN_CENTER = "1";
		public static final String ALIGN_RIGHT = "2";
		
		public int startTime;
		public String xml;
		public int layer;
		public int num; // 数量
		/** 初始位置坐标 */
		public float posX;
		public float posY;
		public float gapX;
		public float gapY;
		
		public String alignType;
	}

	public static class FlotageEvent { // 在地图上漂浮的物体
		public static final String ALIGN_LEFT = "0";
		public static final String ALIGN_CENTER = "1";
		public static final String ALIGN_RIGHT = "2";
		public String alignType;
		public String bmp;
		public int layer;
		public int startTime;
		public int endTime;
		/**初始的偏移量 **/
		public float offsetX, offsetY;
		/**水平翻转 **/
		public boolean isFlipHor;
		/** 垂直翻转 */
		public boolean isFlipVert;
		public float scaleX;
		public float scaleY;
		public int intervalFrame;
		public int extNum;
		public float velocity;
		/** 是否同步背景的移动 */
		public boolean syncBg;
	}
	
	public int totalTime;
	
	public ArrayList<SceneEvent> sceneEvents = new ArrayList<SceneEvent>();
	public ArrayList<SpeedEvent> speedEvents = new ArrayList<SpeedEvent>();
	public ArrayList<PlaneEvent> planeEvents = new ArrayList<PlaneEvent>();
	public ArrayList<FlotageEvent> flotageEvents = new ArrayList<FlotageEvent>();
}
