/*
 * Holds one entry of a semicircular menu (name, label, icon, icon size and selection listener) and
 * turns two concentric arc rectangles and an angle range into that entry's ring-segment shape.
 * layoutSegment builds the closed outline in path, stores its bounding box in bounds and places
 * the icon square on the segment's middle angle, and the getters hand these values out.
 */
package com.cytaro.widget.radialmenu.semicircularmenu;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class MenuItem2 {

    public interface SelectionListener {
        void onSelected();
    }

    private String name, label;
    private Drawable icon;
    private SelectionListener listener;
    private int iconSize;
    private Path path;
    private RectF bounds;
    private int radius, startAngle, sweepAngle, position;

    public MenuItem2(String name, String label, Drawable icon, int iconSize,
                     SelectionListener listener) {
        this.name = name;
        this.label = label;
        this.icon = icon;
        this.iconSize = iconSize;
        this.listener = listener;
        this.path = new Path();
        this.bounds = new RectF();
    }

    /**
     * Converts degrees to radians and truncates each offset to int before adding the center. For
     * example, radius 100 at 90 degrees around (200, 200) gives (200, 300), because cos is near
     * zero and y grows downward on screen.
     */
    private Point polarToPoint(float radius, float degrees, Point center) {
        double theta = degrees * Math.PI/180;
        return new Point(
                (int)(radius * Math.cos(theta)) + center.x,
                (int)(radius * Math.sin(theta)) + center.y
        );
    }

    public int getPosition() {
        return position;
    }

    public RectF getBounds() {
        return bounds;
    }

    public SelectionListener getListener() {
        return listener;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public Path getPath() {
        return path;
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    public String getName() {
        return name;
    }

    public int getRadius() {
        return radius;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void layoutSegment(RectF innerBounds, RectF outerBounds, float startAngle,
                       float sweepAngle, float iconRadius, Point centerPoint) {
        // The outer arc runs forward and the inner arc runs backward from the end angle. arcTo
        // joins each arc to the current point with a straight edge, and close draws the last edge,
        // which gives a ring wedge.
        path.arcTo(outerBounds, startAngle, sweepAngle);
        path.arcTo(innerBounds, startAngle + sweepAngle, -sweepAngle);
        path.close();
        path.computeBounds(bounds, true);
        // The icon sits at four fifths of iconRadius on the middle angle, so iconRadius 100 gives
        // 80. A size-48 icon centered at (120, 80) gets bounds 96, 56, 144, 104.
        Point iconCenterPoint = polarToPoint(iconRadius - iconRadius/5, startAngle + sweepAngle/2, centerPoint);
        icon.setBounds(iconCenterPoint.x - iconSize/2, iconCenterPoint.y - iconSize/2,
                iconCenterPoint.x - iconSize/2 + iconSize, iconCenterPoint.y - iconSize/2 + iconSize);
    }

}
