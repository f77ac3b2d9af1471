package com.dorrovik.game.input.touch.controller;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * Klasse zum ermitteln ob der Nutzer ein MultiTouch-Geraet besitzt.
 */
public class MultiTouch {

    /**
     * Null means not yet checked; after the first call the result is cached for the lifetime of
     * the process.
     */
    private static Boolean SUPPORTED = null;

    /**
     * Methode um herraus zu finden ob ein Multitouch-Geraet existiert.
     * @param pContext
     * @return
     */
    public static boolean isSupported(final Context pContext) {
        if (MultiTouch.SUPPORTED == null) {
            try {
                // hasSystemFeature is looked up by reflection, so any lookup or invoke failure
                // falls through to the catch and reports no multitouch.
                final Method method = PackageManager.class.getMethod("hasSystemFeature",
                        String.class);
                MultiTouch.SUPPORTED = method == null? false : (Boolean) method.invoke(
                        pContext.getPackageManager(), "android.hardware.touchscreen.multitouch");
            } catch (final Throwable th) {
                // A failed check is cached as false, so later calls never retry.
                th.printStackTrace();
                MultiTouch.SUPPORTED = false;
            }
        }
        return MultiTouch.SUPPORTED;
    }
}
