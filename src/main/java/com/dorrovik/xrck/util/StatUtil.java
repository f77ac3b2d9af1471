/*
 * Statistics hooks that currently do nothing. Every method ignores its arguments, and each switch
 * has only a default branch that breaks, so calling any of them has no effect.
 */
package com.dorrovik.xrck.util;

import android.content.Context;

/**
 * 统计接口，目前均为空实现
 */
public class StatUtil {
	public static void numRI(Context pContext, int pLevel, int pBranch) {
		switch (pLevel) {
		default:
			break;
		}
	}

	public static void insureGame(Context pContext, int pWhich) {
		switch (pWhich) {
		default:
			break;
		}
	}

	public static void reviveGame(Context pContext, int pWhich) {
		switch (pWhich) {
		default:
			break;
		}
	}

	/**
	 * The inner switch on pWhich, nested in pKind's default branch, is just as empty.
	 */
	public static void payStrGame(Context pContext, int pKind, int pWhich) {
		switch (pKind) {
		default:
			switch (pWhich) {
			default:
				break;
			}
			break;
		}
	}

	public static void payOpenGame(Context pContext, int pWhich) {
		switch (pWhich) {
		default:
			break;
		}
	}

	public static void mainUIClick(Context pContext, int pWhich) {
		switch (pWhich) {
		default:
			break;
		}
	}

	public static void umResume(Context context) {
	}

	public static void umPause(Context context) {
	}
}
