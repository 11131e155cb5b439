/*
 * Relays each size change of this RelativeLayout, after the base class has handled it, to the
 * single listener set through setOnResizeListener, passing new and old width and height; with no
 * listener set, a resize is only handled by the base class.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Cocos2dxLayout extends RelativeLayout {

    private OnResizeListener mListener;

    public Cocos2dxLayout(Context context) {
        super(context);
    }

    public Cocos2dxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mListener != null) {
            mListener.onResize(w, h, oldw, oldh);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }
}
