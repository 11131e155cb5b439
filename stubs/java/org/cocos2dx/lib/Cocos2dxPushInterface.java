/*
 * Stand-in for the Cocos2d-x engine (not rebuilt here): the plain parts the game's Java code uses.
 */
package org.cocos2dx.lib;

/** The push delegate, told when the game goes to the background. */
public interface Cocos2dxPushInterface {
    void switchToBackstage();
}
