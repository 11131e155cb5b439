/*
 * Stand-in for the Cocos2d-x engine (not rebuilt here): the plain parts the game's Java code uses.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** The engine's activity: its content is a Cocos2dxLayout holding the GL view. */
public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private static Cocos2dxGLSurfaceView sGLView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxLayout layout = new Cocos2dxLayout(this);
        sGLView = new Cocos2dxGLSurfaceView(this);
        layout.addView(sGLView);
        setContentView(layout);
    }

    public static Context getContext() {
        return sContext;
    }

    public static Cocos2dxGLSurfaceView getGLView() {
        return sGLView;
    }

    /** Called once the native libraries are loaded; the engine has no renderer to start here. */
    public void realInit() {
    }
}
