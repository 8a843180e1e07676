/*
 * Image-captcha tap view. setImgBg(String) loads a challenge image and allows taps; on failure, or
 * when setImgBg(int) is called, a fallback drawable is shown and taps are blocked. onTouchEvent
 * turns ACTION_DOWN taps inside the border margin into points. addPoint records each tap in view
 * pixels and scaled to a 600 by 240 design space, then redraws a numbered marker for every point.
 * Tapping a marker removes it and all later points. The points list is created by setImgBg and
 * shared through getPointList and setPoints, so setImgBg must run before the first touch.
 */
package com.renmetra.fpcy.module.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renmetra.fpcy.R;
import com.frame.core.base.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 图文验证码的点选界面
 */
public class CodeLayout extends FrameLayout {
    //验证码坐标定位的设计尺寸
    private static final int DESIGN_HEIGHT = 240;
    /**
     * Tap positions are scaled into this 600 by 240 space; the ratio 240/600 = 2/5 matches the
     * image height assumed in addPoint.
     */
    private static final int DESIGN_WIDTH = 600;

    /**
     * Taps in the order they were made; each entry holds view pixels in columns/rows and
     * right/bottom, and design-space values in left/top.
     */
    private ArrayList<GridBounds> points;
    /**
     * Touches are accepted while the list holds at most this many points, so with 2 up to three
     * points can be placed, each with a numbered icon.
     */
    public static int maxVisiblePoints = 2;
    /**
     * Border in pixels (10dp) near the edges inside which taps are ignored.
     */
    private int pointRadius;

    /**
     * Subtracted from the screen width to give the default codeLayoutWidth; e.g. a 1080-pixel
     * screen gives 980.
     */
    public static int horizontalMargin = 100;

    /**
     * Scale base for addPoint; setImageLayout replaces the default with the real image width.
     */
    public int codeLayoutWidth;//获取设备宽度

    private ImageView bgImageView;//图片
    private FrameLayout pointsLayout;

    private Context context;

    /**
     * False while the fallback image is shown, so taps add no points until a remote image loads.
     */
    private boolean clickable = true;

    public CodeLayout(Context context) {
        this(context, null);
    }

    public CodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeLayout(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context cxt) {
        this.context = cxt;

        codeLayoutWidth = ScreenUtils.getScreenWidth(context) - horizontalMargin; //获取实际宽度

        // With this view passed as root, the layout is attached and the returned view is this
        // layout itself.
        View contentView = inflate(cxt, R.layout.layout_imgview_point, this);

        bgImageView = contentView.findViewById(R.id.imgBg);
        pointsLayout = contentView.findViewById(R.id.layouPoints);

        pointRadius = ScreenUtils.dp2px(cxt, 10.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setImgBg(String srcUrl) {
        // Memory and disk caches are both skipped, so every call fetches a fresh challenge image.
        com.bumptech.glide.Glide.with(context).load(srcUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()  //不缓存
                .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(bgImageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable placeholder) {
                        super.onLoadFailed(e, placeholder);

                        // The int overload shows the fallback drawable, resets the points and
                        // blocks taps.
                        CodeLayout.this.setImgBg(R.drawable.sms_code_load_fail_icon_328);
                    }

                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                  com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                        super.onResourceReady(resource, transition);
                        CodeLayout.this.setClickBool(true);
                    }
                });
        // Points are reset and taps enabled at once, before loading ends; the callbacks may later
        // change clickable.
        points = new ArrayList<>();
        setClickBool(true);
    }

    public void setImgBg(int resImgId) {
        bgImageView.setImageResource(resImgId);
        points = new ArrayList<>();
        setClickBool(false);
    }

    /**
     * Gives the image and the marker overlay the same size, so overlay coordinates match the
     * image, and updates the scale base.
     */
    public void setImageLayout(int layoutWidth, int layoutHeight) {
        setCodeLayoutWidth(layoutWidth); //更新图片大小
        ViewGroup.LayoutParams lp = bgImageView.getLayoutParams();
        lp.width = layoutWidth;
        lp.height = layoutHeight;
        bgImageView.setLayoutParams(lp);

        ViewGroup.LayoutParams lp2 = pointsLayout.getLayoutParams();
        lp2.width = layoutWidth;
        lp2.height = layoutHeight;
        pointsLayout.setLayoutParams(lp2);
    }

    public void setCodeLayoutWidth(int width) {
        this.codeLayoutWidth = width;
    }

    public void setClickBool(boolean bool) {
        this.clickable = bool;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (points.size() <= maxVisiblePoints) {
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();

                // Taps within pointRadius of the left, bottom or right edge are dropped; the top
                // edge is not checked. With radius 30 and width 980, x=20 or x=960 is ignored,
                // x=500 is kept.
                if (touchX <= pointRadius
                        || touchY >= pointsLayout.getHeight() - pointRadius
                        || touchX >= pointsLayout.getWidth() - pointRadius) {
                } else {
                    if (clickable) addPoint(touchX, touchY);
                }

            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 清除所有的点
     */
    public void clearPoints() {
        if (points != null) {
            points.clear();
        }
        pointsLayout.removeAllViews();
    }

    public void removePointsFrom(int index) {
        // A null list or an index at or past the end clears everything rather than failing.
        if (points == null || points.size() <= index) {
            clearPoints();
            return;
        }
        if (index == 0) {
            clearPoints();
            return;
        }

        //移除布局里面的点
        int pCount = points.size();
        // Removing at the same index each time shifts later entries down; with size 3 and index 1
        // the loop runs twice, deleting positions 1 and 2 and keeping point 0. This relies on
        // marker order matching list order.
        for (int i = pCount; i > index; i--) {
            pointsLayout.removeViewAt(index);
            points.remove(index);
        }
    }

    /**
     * Returns the list itself, so changes made by the caller act on this view's points.
     */
    public ArrayList<GridBounds> getPointList() {
        return points;
    }

    /**
     * Replaces the list without redrawing markers; the next tap redraws from it.
     */
    public void setPoints(ArrayList<GridBounds> points) {
        this.points = points;
    }

    /**
     * @param ax 点击点的X坐标（相对于当前控件的位置）
     * @param ay 点击点的Y坐标（相对于当前控件的位置）
     */
    private void addPoint(int ax, int ay) {
        // Markers are rebuilt from the whole list on each tap, keeping child order equal to list
        // order, which removePointsFrom depends on.
        pointsLayout.removeAllViews();//先将文字标签进行删除，需要动态的重新生成
        GridBounds point = new GridBounds();
        point.right = ax;
        point.bottom = ay;
        point.columns = ax;
        point.rows = ay;
        // With codeLayoutWidth 980 and a tap at (490, 196): left = 600/980*490 = 300, top =
        // 240/(980/5*2)*196 = 240/392*196 = 120.
        point.left = ((double) DESIGN_WIDTH / codeLayoutWidth * point.right);
        point.top = ((double) DESIGN_HEIGHT / (codeLayoutWidth / 5.0 * 2.0) * point.bottom);

        points.add(point);

        for (int i = 0; i < points.size(); i++) {
            LinearLayout pointHoldLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.layout_code_img_point, this, false);

            ImageView imgPoint = pointHoldLayout.findViewById(R.id.imgPoint);

            // Captured for the click listener so each marker knows its own position.
            String strIndex = String.valueOf(i);
            GridBounds grid = points.get(i);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pointHoldLayout.getLayoutParams();
            // Places the marker 7 pixels left of and above the tap point.
            lp.leftMargin = grid.columns - 7;
            lp.topMargin = grid.rows - 7;
            pointHoldLayout.setLayoutParams(lp);
            //初始化点持有者对图标的展示
            if (i <= maxVisiblePoints) {
                if (i == 0) {
                    imgPoint.setImageResource(R.drawable.code_index_0_icon_328);
                } else if (i == 1) {
                    imgPoint.setImageResource(R.drawable.code_index_1_icon_328);
                } else if (i == 2) {
                    imgPoint.setImageResource(R.drawable.code_index_2_icon_328);
                }
            }

            // Tapping marker i deletes that point and all later ones, so the user redoes taps from
            // there.
            imgPoint.setOnClickListener(v -> {
                removePointsFrom(Integer.parseInt(strIndex));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            pointsLayout.addView(pointHoldLayout);

        }
    }
}
