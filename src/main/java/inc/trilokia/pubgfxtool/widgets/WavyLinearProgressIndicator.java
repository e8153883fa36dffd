/*
 * Draws an endlessly moving sine wave as an indeterminate progress bar. A repeating one-second
 * linear animator feeds a phase from 0 to 1 into the view and invalidates it on each update.
 * onDraw then rebuilds one path each frame by sampling the sine every 5 pixels, shifted by phase
 * times the wavelength, so each animation cycle moves the wave exactly one wavelength. The
 * animator starts in the constructor, is cancelled on detach and restarts on attach.
 */
package inc.trilokia.pubgfxtool.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import inc.trilokia.pubgfxtool.free.R;

public class WavyLinearProgressIndicator extends View {

    public final Paint paint;
    public final Path wavePath;
    public final float strokeWidth;
    public final float wavelength;
    public final float amplitude;
    public final ValueAnimator animator;

    public float phase = INITIAL_VALUE;
    public int waveColor;

    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
    }

    public WavyLinearProgressIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.wavelength = 150f;
        this.amplitude = 14f;
        this.strokeWidth = 14f;
        this.waveColor = Color.parseColor("#6750A4");

        TypedValue value = new TypedValue();
        // resolveAttribute fills value.data with the color when the attribute resolves. A resolved
        // value of 0 is treated the same as not found and leaves the default color.
        int primaryColor = getContext().getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true) ? value.data : 0;
        if (primaryColor != 0)  waveColor = primaryColor;
        else {
            // If the platform attribute gives nothing, this falls back to the app's own
            // colorPrimary attribute, and then to the hard-coded default.
            TypedValue appValue = new TypedValue();
            int appPrimaryColor = getContext().getTheme().resolveAttribute(R.attr.colorPrimary, appValue, true) ? appValue.data : 0;
            if (appPrimaryColor != 0) waveColor = appPrimaryColor;
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(waveColor);

        wavePath = new Path();

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });

        animator.start();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With stroke 14 and amplitude 14, the wanted height is 14*2 + 14*3 = 70 pixels; the width
        // always takes whatever size the parent offers.
        int desiredHeight = (int) (strokeWidth * 2 + amplitude * 3);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = desiredHeight;

        // EXACTLY uses the parent's size, AT_MOST caps 70 at the limit, and UNSPECIFIED keeps 70.
        if (heightMode == MeasureSpec.EXACTLY) height = heightSize;
        else if (heightMode == MeasureSpec.AT_MOST) height = Math.min(desiredHeight, heightSize);

        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        float centerY = getHeight() / 2f;
        float availableHeight = getHeight() - strokeWidth;
        // Amplitude is limited to half the height left after the stroke. For example, a
        // 20-pixel-high view gives (20-14)/2 = 3 instead of 14, keeping the stroked crests and
        // troughs inside the view.
        float safeAmplitude = Math.min(amplitude, availableHeight / 2);

        wavePath.reset();
        float phaseOffset = phase * wavelength;
        wavePath.moveTo(0, (float) (centerY + Math.sin((0 - phaseOffset) * 2 * Math.PI / wavelength) * safeAmplitude));

        // Sampling may run up to 5 pixels past the right edge so the last segment reaches it. At
        // phase 0.5, the offset of 75 shifts the wave 75 pixels to the right.
        for (int x = 0; x <= getWidth() + 5; x += 5) {
            float y = (float) (centerY + Math.sin((x - phaseOffset) * 2 * Math.PI / wavelength) * safeAmplitude);
            wavePath.lineTo(x, y);
        }

        canvas.drawPath(wavePath, paint);
    }

    public void setWaveColor(int color) {
        this.waveColor = color;
        paint.setColor(color);
        invalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the per-frame invalidate calls while the view is off screen.
        if (animator != null)
            animator.cancel();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted prevents a second start, because the constructor has already started the
        // animator before the first attach.
        if (animator != null && !animator.isStarted()) 
            animator.start();
    }
}
