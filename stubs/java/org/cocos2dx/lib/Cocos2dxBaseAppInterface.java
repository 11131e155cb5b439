/*
 * Stand-in for the Cocos2d-x engine (not rebuilt here): the plain parts the game's Java code uses.
 */
package org.cocos2dx.lib;

import android.view.KeyEvent;

/** The game application as the engine's app delegate. */
public interface Cocos2dxBaseAppInterface {
    void beforeDestroy();

    boolean onKeyDown(int keyCode, KeyEvent event);
}
