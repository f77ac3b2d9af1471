/*
 * Resolves an attacker plane's image from its main-gun config. The config under "data/plane/" is
 * parsed into a MainGunInfo, and the first image name of its first plane shape is taken.
 * createAndDrawStatic decodes that image from the "gfx/" assets into a Bitmap, and
 * getAttackerBmpName returns only the name; each call parses the config anew.
 */
package com.dorrovik.xrck.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorrovik.xrck.util.MainGunInfo;
import com.dorrovik.xrck.util.Utilities;

import java.io.IOException;
import java.io.InputStream;

public class Attacker{
	/**
	 * 获取攻击机位图（取主炮配置中第一个外形的图片，尺寸与标志参数当前未使用）
	 * @param context
	 * @param pGunFilePrefix 文件名前缀
	 * @return
	 */
	public static Bitmap createAndDrawStatic(Context context, String pGunFilePrefix, float pScaleX, float pScaleY,
						   boolean createSmallButOrRotatePlane, boolean pIsFlyer){
		MainGunInfo mainGunInfo = new MainGunInfo();
		Utilities.parseMainGun(context, "data/plane/" + pGunFilePrefix, mainGunInfo);
		// The parsed config must hold at least one plane shape with at least one shape info, or
		// these get(0) calls throw.
		String bmpFilePath = mainGunInfo.planeShapes.get(0).shapeInfos.get(0).name;
		Bitmap tempbmp = null;
		try {
			InputStream inputStream = context.getResources().getAssets().open("gfx/" + bmpFilePath);
			tempbmp = BitmapFactory.decodeStream(inputStream);
			if(inputStream != null)
				inputStream.close();

		} catch (IOException e) {
			// When the open or decode step throws, the stack trace is printed and null is
			// returned.
			e.printStackTrace();
		}
		return tempbmp;
	}

	/**
	 * 获取攻击机位图名称
	 * @param context
	 * @param pGunFilePrefix
	 * @return
	 */
	public static String getAttackerBmpName(Context context, String pGunFilePrefix,
									   boolean createSmallButOrRotatePlane, boolean pIsFlyer){
		MainGunInfo mainGunInfo = new MainGunInfo();
		Utilities.parseMainGun(context, "data/plane/" + pGunFilePrefix, mainGunInfo);
		return mainGunInfo.planeShapes.get(0).shapeInfos.get(0).name;
	}
}
