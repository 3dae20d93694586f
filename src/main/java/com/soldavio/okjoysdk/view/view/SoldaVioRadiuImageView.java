/*
 * Image view that clips its drawing to a rounded rectangle in which each of the four corners can
 * have its own radius. initRadius reads the joy_* attributes as dp, converts them to pixels, and
 * lets any corner left at the default fall back to the shared radius. onLayout records the view
 * size. onDraw builds the clipping path from that size and the radii before the image is drawn,
 * and skips the clip when the corners would not fit.
 */
package com.soldavio.okjoysdk.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import soldavio.util.AppUtils;

public class SoldaVioRadiuImageView extends AppCompatImageView {
    /**
     * Both are filled in onLayout and stay 0 until the first layout, so onDraw skips clipping
     * before then.
     */
    public float width, height;

    /**
     * defaultRadius serves both as the default for every attribute and as the marker for corners
     * that were not set.
     */
    public int defaultRadius = 0, radius;
    public int leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius;

    public SoldaVioRadiuImageView(Context context) {
        this(context, null);
        initRadius(context, null);
    }

    public SoldaVioRadiuImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initRadius(context, attrs);
    }

    public SoldaVioRadiuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRadius(context, attrs);
    }

    // 初始化相关参数
    public final void initRadius(Context context, AttributeSet attrs) {
        // 低版本禁用硬件加速
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        radius = AppUtils.resolveAttribute(context, attrs, "joy_radius", Integer.class, defaultRadius);
        leftTopRadius = AppUtils.resolveAttribute(context, attrs, "joy_left_top_radius", Integer.class, defaultRadius);
        rightTopRadius = AppUtils.resolveAttribute(context, attrs, "joy_right_top_radius", Integer.class, defaultRadius);
        rightBottomRadius = AppUtils.resolveAttribute(context, attrs, "joy_right_bottom_radius", Integer.class, defaultRadius);
        leftBottomRadius = AppUtils.resolveAttribute(context, attrs, "joy_left_bottom_radius", Integer.class, defaultRadius);

        // 转换Px
        radius = AppUtils.dpToPx(context, radius);
        leftTopRadius = AppUtils.dpToPx(context, leftTopRadius);
        rightTopRadius = AppUtils.dpToPx(context, rightTopRadius);
        rightBottomRadius = AppUtils.dpToPx(context, rightBottomRadius);
        leftBottomRadius = AppUtils.dpToPx(context, leftBottomRadius);

        Log.i("SoldaVioRadiuImageView", "radius == " + radius);
        Log.i("SoldaVioRadiuImageView", "leftTopRadius == " + leftTopRadius);
        Log.i("SoldaVioRadiuImageView", "rightTopRadius == " + rightTopRadius);
        Log.i("SoldaVioRadiuImageView", "rightBottomRadius == " + rightBottomRadius);
        Log.i("SoldaVioRadiuImageView", "leftBottomRadius == " + leftBottomRadius);

        // 未单独设置的角使用 radius
        if (defaultRadius == leftTopRadius) leftTopRadius = radius;
        if (defaultRadius == rightTopRadius) rightTopRadius = radius;
        if (defaultRadius == rightBottomRadius) rightBottomRadius = radius;
        if (defaultRadius == leftBottomRadius) leftBottomRadius = radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 宽度不够或者高度不够
        if ((width < (Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius))) || (height <= (Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius)))) {
            super.onDraw(canvas);
            return;
        }

        Path path = new Path();
        path.moveTo(leftTopRadius, 0);
        path.lineTo(width - rightTopRadius, 0);
        // Each quadTo uses the true corner point as its control point, so the corners are
        // quadratic curves, not exact circular arcs.
        path.quadTo(width, 0, width, rightTopRadius);
        path.lineTo(width, height - rightBottomRadius);
        path.quadTo(width, height, width - rightBottomRadius, height);
        path.lineTo(leftBottomRadius, height);
        path.quadTo(0, height, 0, height - leftBottomRadius);
        path.lineTo(0, leftTopRadius);
        path.quadTo(0, 0, leftTopRadius, 0);
        //将画布裁剪为path路径
        canvas.clipPath(path);

        // The clip is set before super.onDraw so that the image is drawn only inside the path.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        width = getWidth();
        height = getHeight();
    }
}
