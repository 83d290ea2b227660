// Stand-in for the ProgressPieView library (not served by a registry here): a circle whose
// filled share follows the progress, moving there smoothly, with its text in the middle.
// It draws nothing until it is given progress or text.
package com.filippudak.ProgressPieView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressPieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int progress;
    private boolean started;

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        this.text = text;
        started = true;
        invalidate();
    }

    /** Fills from the current progress to the given one, out of 100. */
    public void animateProgressFill(int target) {
        started = true;
        ValueAnimator animator = ValueAnimator.ofInt(progress, Math.max(0, Math.min(100, target)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90f,
                progress * 3.6f, true, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 2.5f);
        canvas.drawText(text, cx, cy + paint.getTextSize() / 3f, paint);
    }
}
