/*
 * Wraps a base Context so that assets, resources and theme come from a separate jar or APK file.
 * The constructor builds an AssetManager by calling addAssetPath with the given path through
 * reflection, then wraps it in Resources using the base context's display metrics and
 * configuration. It also copies the base theme into a new theme, and the three getters return
 * these objects instead of the base context's.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Method;

public class KJarContext extends ContextWrapper {

    AssetManager assets = null;
    Resources resources = null;
    Resources.Theme theme = null;

    KJarContext(Context base, String pathToJarOrApk) {
        super(base);

        try {
            AssetManager am = AssetManager.class.newInstance();

            Method addAssetPath = am.getClass().getMethod("addAssetPath", String.class);

            addAssetPath.invoke(am, pathToJarOrApk);

            assets = am;
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        Resources appResources = base.getResources();
        resources = new Resources(assets, appResources.getDisplayMetrics(), appResources.getConfiguration());

        theme = resources.newTheme();
        theme.setTo(base.getTheme());
    }

    @Override
    public AssetManager getAssets() {
        return assets;
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public Resources.Theme getTheme() {
        return theme;
    }
}
