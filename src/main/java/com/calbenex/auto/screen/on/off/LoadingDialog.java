package com.calbenex.auto.screen.on.off;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that cannot be cancelled and shows a spinning image above a white "Loading..." label.
 */
class LoadingDialog extends Dialog {
    private ImageView spinner;

    /**
     * Any failure while the layout is built is swallowed, leaving a dialog with no content.
     */
    public LoadingDialog(Context context, int ResourceId) {
        super(context, R.style.TransparentProgressDialog);
        try {
            WindowManager.LayoutParams wlmp = getWindow().getAttributes();
            // Gravity 1 is horizontal centre, and orientation 1 is vertical. Layout params of -2
            // mean wrap_content.
            wlmp.gravity = 1;
            getWindow().setAttributes(wlmp);
            setTitle(null);
            setCancelable(false);
            setOnCancelListener(null);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(1);
            layout.setGravity(1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            this.spinner = new ImageView(context);
            this.spinner.setImageResource(ResourceId);
            TextView textView = new TextView(context);
            textView.setText("Loading...");
             textView.setTextSize(25);
            textView.setTextColor(-1);
            layout.addView(this.spinner, params);
            layout.addView(textView, params);
            addContentView(layout, params);
           
        } catch (Exception e) {
        }
    }

    /**
     * If construction failed, spinner is null and the animation step fails quietly.
     */
    public void show() {
        super.show();
        try {
            // Rotates around the image centre; relative type 1 with 0.5 on both axes gives the
            // middle. It makes one turn every 700 ms, with -1 meaning it repeats forever.
            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(-1);
            anim.setDuration(700);
            this.spinner.setAnimation(anim);
            this.spinner.startAnimation(anim);
        } catch (Exception e) {
            }
    }
}
