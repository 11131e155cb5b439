/*
 * Exit-confirmation popup built entirely in code. Although the class extends Dialog, the
 * constructor creates and immediately shows an inner AlertDialog, then replaces its window content
 * with a view tree sized from the screen; dismiss() closes that inner dialog. Each button closes
 * the popup and then notifies an optional GameExitDialogListener, which is read at click time,
 * unless the setters replace the button's click handling.
 */
package com.solnevio.rhsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevio.rhsdk.interfaces.GameExitDialogListener;

public class GameExitDialog extends Dialog {
    /**
     * This inner dialog is what appears on screen; no method here shows the outer Dialog itself.
     */
    private AlertDialog mGameExitDialog;
    private Activity context;
    private Button btn_sure;
    private Button btn_cancel;

    GameExitDialogListener mListener; //退出界面的接口
    /**
     * Size of the inner content box in pixels, fixed at construction from the screen size and
     * orientation.
     */
    private int mWidth;
    private int mHeight;

    public GameExitDialog(Activity activity) {
        super(activity);
        this.context = activity;

        // Landscape takes half of each screen dimension; portrait takes 80% of the width and 40%
        // of the height. Each value is rounded by adding 0.5 before truncating, so a 1080x1920
        // portrait screen gives 864x768 and a 1920x1080 landscape screen gives 960x540.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mWidth = ((int) (0.5D + 0.5D * getScreenWidth_px(this.context)));
            mHeight = ((int) (0.5D + 0.5D * getScreenHeight_px(this.context)));
        } else {
            mWidth = ((int) (0.5D + 0.8D * getScreenWidth_px(this.context)));
            mHeight = ((int) (0.5D + 0.4D * getScreenHeight_px(this.context)));
        }
        mGameExitDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).create();
        // The content is set after show(), once the AlertDialog has built its own layout, so this
        // call replaces that layout. The views are built only at this point, so mWidth and mHeight
        // must already be set.
        mGameExitDialog.show();
        Window window = mGameExitDialog.getWindow();
        window.setContentView(createContentViews(this.context));
    }

    public GameExitDialog(Activity activity, GameExitDialogListener listener) {
        // The listener is assigned while the dialog is already showing. This works because the
        // button handlers read mListener only when clicked.
        this(activity);
        this.mListener = listener;
    }

    /**
     * Builds a black root, then a white centered wrapper, then a box of mWidth x mHeight that
     * holds the title, divider, message and a bottom button row. Margins are fixed raw pixel
     * counts, not scaled by density.
     */
    public View createContentViews(Activity context) {

        //根布局
        RelativeLayout desk_RootView = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        desk_RootView.setBackgroundColor(Color.BLACK);
        desk_RootView.setLayoutParams(layoutParam);

        //中间布局 (竖向/横向)都居中, mContentView属于desk_RootView的子控件
        RelativeLayout desk_mContentView = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam2.addRule(RelativeLayout.CENTER_IN_PARENT);
        desk_mContentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        desk_mContentView.setLayoutParams(layoutParam2);

        //-----------------底下称为：布局A
        RelativeLayout mDialogView = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParam_dialog = new RelativeLayout.LayoutParams(mWidth, mHeight);
        layoutParam_dialog.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParam_dialog.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mDialogView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mDialogView.setLayoutParams(layoutParam_dialog);

        //标题文字
        RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE); //居于左方
        layoutParam3.leftMargin = 48; // 左边间隔
        layoutParam3.topMargin = 30; //于顶部间隔
        layoutParam3.bottomMargin = 20; //于底部间隔
        TextView mTextView_3 = new TextView(context);
        // The id lets the divider's BELOW rule refer to this title.
        mTextView_3.setId(0x00001e9);
        mTextView_3.setText("退出游戏");
        mTextView_3.setTextSize(18);
        mTextView_3.setTextColor(Color.BLACK);
        mTextView_3.setLayoutParams(layoutParam3);

        //中间一条线 (分隔线)
        RelativeLayout.LayoutParams layoutParam_bg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutParam_bg.topMargin = 20;
        layoutParam_bg.addRule(RelativeLayout.BELOW, mTextView_3.getId()); //相对于上一个view的位置(此时为TextView_3)
        View mDialogView_bg = new View(context);
        mDialogView_bg.setId(0x00000bd);
        mDialogView_bg.setBackgroundColor(Color.GRAY); //设置背景颜色
        mDialogView_bg.setLayoutParams(layoutParam_bg);

        //提示文字
        RelativeLayout.LayoutParams layoutParam_4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam_4.topMargin = 100; //于顶部间隔
        layoutParam_4.leftMargin = 48; // 左边间隔
        layoutParam_4.bottomMargin = 30; //于底部间隔
        layoutParam_4.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE); //居于左方
        // Placed under the divider with a 100 px top margin.
        layoutParam_4.addRule(RelativeLayout.BELOW, mDialogView_bg.getId()); //相对于上一个view的位置(此时为mDialogView_bg)
        TextView mTextView_4 = new TextView(context);
        mTextView_4.setId(589);
        mTextView_4.setText("你确定要退出游戏吗？");
        mTextView_4.setTextSize(20); // 设置字体大小
        mTextView_4.setTextColor(Color.GRAY);
        mTextView_4.setLayoutParams(layoutParam_4); //设置参数位置 (参数在上面已设置)

        //按钮部分
        LinearLayout mLinearLayout_btn = new LinearLayout(context);
        // The row spans mWidth and is pinned to the bottom of the box, with 28 px inset on each
        // side.
        RelativeLayout.LayoutParams LayoutParam_btn = new RelativeLayout.LayoutParams(mWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutParam_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); //居于底方
        LayoutParam_btn.leftMargin = 28;
        LayoutParam_btn.rightMargin = 28;
        mLinearLayout_btn.setLayoutParams(LayoutParam_btn);
        mLinearLayout_btn.setOrientation(LinearLayout.HORIZONTAL);

        //按钮的布局参数
        LinearLayout.LayoutParams layoutParams_button = new LinearLayout.LayoutParams(mWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_button.weight = 1;
        layoutParams_button.setMargins(20, 0, 20, 30);

        btn_sure = new Button(context);
        btn_sure.setId(920722); //随意定义
        btn_sure.setText("确定"); // 设置文字
        btn_sure.setTextSize(18);
        btn_sure.setTextColor(Color.WHITE);
        btn_sure.setGravity(Gravity.CENTER); //文字居中（放在这个容器的居中）
        btn_sure.setBackgroundColor(Color.parseColor("#43CD80"));
        // Darkens the button on press and restores its colour on release. Returning false leaves
        // the event to normal click handling, so onClick still fires.
        btn_sure.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.parseColor("#3CB371"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.parseColor("#43CD80"));
                }
                return false;
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before onSure runs. With no listener set, a click only
                // closes the popup.
                dismiss();
                if (mListener!= null) {
                    mListener.onSure();
                }
            }
        });
        btn_sure.setLayoutParams(layoutParams_button); //设置参数

        btn_cancel = new Button(context);
        btn_cancel.setId(920723); //随意定义
        btn_cancel.setText("取消");
        btn_cancel.setTextSize(18);
        btn_cancel.setTextColor(Color.WHITE);
        btn_cancel.setBackgroundColor(Color.parseColor("#6BABF7"));
        btn_cancel.setGravity(Gravity.CENTER); //文字居中（放在这个容器的居中）
        btn_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.parseColor("#5E9AE2"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.parseColor("#6BABF7"));
                }
                return false;
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the confirm button: dismiss first, then onCancel if a listener is
                // set.
                dismiss();
                if (mListener!= null) {
                    mListener.onCancel();
                }
            }
        });
        btn_cancel.setLayoutParams(layoutParams_button); //设置参数


        //将这些view加入到其中
        mLinearLayout_btn.addView(btn_sure);
        mLinearLayout_btn.addView(btn_cancel);

        //布局A 加入myTextView_3, mDialogView_bg, myTextView_4, mLinearLayout_btn
        mDialogView.addView(mTextView_3);
        mDialogView.addView(mDialogView_bg);
        mDialogView.addView(mTextView_4);
        mDialogView.addView(mLinearLayout_btn);

        //中间布局 再加入布局A
        desk_mContentView.addView(mDialogView);


        //最后，加入到主页面中
        desk_RootView.addView(desk_mContentView);
        return desk_RootView;
    }

    /**
     * Closes the inner AlertDialog that the constructor showed, not this Dialog's own window. Both
     * buttons' default handlers call it.
     */
    @Override
    public void dismiss() {
        if (mGameExitDialog != null) {
            mGameExitDialog.dismiss();
        }
    }

    /**
     * Reads the current size of the default display in pixels, which follows the orientation at
     * the time of the call.
     */
    public int getScreenHeight_px(Activity ctx) {
        DisplayMetrics metrics = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public int getScreenWidth_px(Activity ctx) {
        DisplayMetrics metrics = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Replaces the listener. The change applies from the next click, because the handlers read the
     * field at click time.
     */
    public void setListener(GameExitDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the cancel button's whole click handler, so the default dismiss and onCancel no
     * longer run and the caller must close the popup itself.
     */
    public void setNegativeOnClickListener(View.OnClickListener listener) {
        if ((mGameExitDialog != null) && (btn_cancel != null)) {
            btn_cancel.setOnClickListener(listener);
        }
    }

    /**
     * Replaces the confirm button's whole click handler in the same way, dropping the default
     * dismiss and onSure.
     */
    public void setPositiveOnClickListener(View.OnClickListener listener) {
        if ((mGameExitDialog != null) && (btn_sure != null)) {
            btn_sure.setOnClickListener(listener);
        }
    }
}
