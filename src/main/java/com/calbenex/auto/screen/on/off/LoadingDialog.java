/*
 * Builds a non-cancellable dialog that shows an image above a white "Loading..." label and spins
 * that image while shown. The constructor lays out the views in code, and show() animates the
 * spinner field the constructor set. Exceptions in either step are swallowed, so a failed setup
 * leaves a dialog without its content or animation.
 */
package com.calbenex.auto.screen.on.off;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoadingDialog extends Dialog {
    private ImageView spinner;

    public LoadingDialog(Context context, int resourceId) {
        super(context, R.style.TransparentProgressDialog);
        try {
            WindowManager.LayoutParams wlmp = getWindow().getAttributes();
            wlmp.gravity = Gravity.CENTER_HORIZONTAL;
            getWindow().setAttributes(wlmp);
            setTitle(null);
            // With cancelling off, back presses and outside taps do not dismiss the dialog;
            // callers must dismiss it themselves.
            setCancelable(false);
            setOnCancelListener(null);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            // The image, the label and the layout itself all share these wrap-content params,
            // centred horizontally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.spinner = new ImageView(context);
            this.spinner.setImageResource(resourceId);
            TextView textView = new TextView(context);
            textView.setText("Loading...");
             textView.setTextSize(25);
            textView.setTextColor(Color.WHITE);
            layout.addView(this.spinner, params);
            layout.addView(textView, params);
            addContentView(layout, params);
           
        } catch (Exception e) {
        }
    }

    public void show() {
        super.show();
        try {
            // Rotates around the image centre, one turn every 700 ms, forever.
            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(700);
            // The animation starts only after super.show(), so the spinner is already attached and
            // visible when it begins.
            this.spinner.setAnimation(anim);
            this.spinner.startAnimation(anim);
        } catch (Exception e) {
            }
    }
}
