/*
 * Stand-in for the Cocos2d-x engine (not rebuilt here): the plain parts the game's Java code uses.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/** The GL view. There is no GL thread here, so a queued event runs at once. */
public class Cocos2dxGLSurfaceView extends View {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * Android's GLSurfaceView runs it later on its render thread; this one runs it at once on the
     * caller's.
     */
    public void queueEvent(Runnable event) {
        event.run();
    }
}
