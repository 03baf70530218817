/*
 * Names the four corners of a possibly rotated rectangle by sorting a shared corner list by x or
 * y. The ordering and the index taken depend on the sign of angle, and sortMode -1 forces pure
 * y-order. Every getter sorts corners in place, so the list order changes between calls and only
 * each returned point is meaningful. getWidth and getHeight measure view.distance between the
 * chosen corners.
 */
package com.pelsaren.revimgfind.croping;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RotateRect {

    /**
     * Its sign picks x-order or y-order in each getter; 0 uses y-order.
     */
    public float angle;
    final RotateView view;
    Matrix matrix;
    PointF cornerA;
    PointF cornerB;
    PointF cornerC;
    PointF cornerD;
    public float sortMode;

    PointF originPoint;
    PointF rightPoint;
    PointF bottomPoint;
    PointF diagonalPoint;
    /**
     * Holds the same PointF objects as cornerA to cornerD, so moving a field moves the listed
     * corner, and getters return those live points.
     */
    ArrayList corners;
    Comparator xOrderComparator;
    Comparator yOrderComparator;

    public RotateRect(RotateView view,float stepX, float stepY) {
	    this.view = view;
	    this.matrix = new Matrix();
	    this.cornerA = new PointF();
	    this.cornerB = new PointF();
	    this.cornerC = new PointF();
	    this.cornerD = new PointF();
	    this.corners = new ArrayList();
        this.corners.add(cornerA);
        this.corners.add(cornerB);
        this.corners.add(cornerC);
        this.corners.add(cornerD);
        this.originPoint = new PointF(0.0F, 0.0F);
        // Each reference point is 10 steps along its axis, so stepX 2 puts rightPoint at (20,0).
        this.rightPoint = new PointF(10.0F * stepX, 0.0F);
        this.bottomPoint = new PointF(0.0F, 10.0F * stepY);
        this.diagonalPoint = new PointF(10.0F * stepX, 10.0F * stepY);
        this.sortMode = 0.0F;


        this.xOrderComparator = new XOrderComparator(this);
        this.yOrderComparator = new YOrderComparator(this);
    }

    public float getWidth() {
        // For corners (0,0), (10,0), (0,5) and (10,5) at angle 0, y-order gives bottom-left (10,5)
        // and bottom-right (0,5), so the width is 10.
        return this.view.distance(this.getBottomLeft().x, this.getBottomLeft().y, this.getBottomRight().x, this.getBottomRight().y);
    }

    public float getHeight() {
        // In the same example, top-right (10,0) to bottom-left (10,5) gives a height of 5.
        return this.view.distance(this.getTopRight().x, this.getTopRight().y, this.getBottomLeft().x, this.getBottomLeft().y);
    }

    public PointF getTopLeft() {
        if(this.sortMode == -1.0F) {
            Collections.sort(this.corners, this.yOrderComparator);
            return (PointF)this.corners.get(0);
        } else if(this.angle < 0.0F) {
            Collections.sort(this.corners, this.xOrderComparator);
            return (PointF)this.corners.get(0);
        } else if(this.angle > 0.0F) {
            Collections.sort(this.corners, this.yOrderComparator);
            return (PointF)this.corners.get(0);
        } else {
            Collections.sort(this.corners, this.yOrderComparator);
            return (PointF)this.corners.get(0);
        }
    }

    public PointF getTopRight() {
        if(this.sortMode == -1.0F) {
            Collections.sort(this.corners, this.yOrderComparator);
            return (PointF)this.corners.get(1);
        } else if(this.angle < 0.0F) {
            Collections.sort(this.corners, this.yOrderComparator);
            return (PointF)this.corners.get(0);
        } else if(this.angle > 0.0F) {
            Collections.sort(this.corners, this.xOrderComparator);
            return (PointF)this.corners.get(3);
        } else {
            Collections.sort(this.corners, this.yOrderComparator);
            return (PointF)this.corners.get(1);
        }
    }

    public PointF getBottomRight() {
        if(this.sortMode == -1.0F) {
            Collections.sort(this.corners, this.yOrderComparator);
            return (PointF)this.corners.get(2);
        } else if(this.angle < 0.0F) {
            Collections.sort(this.corners, this.yOrderComparator);
            return (PointF)this.corners.get(3);
        } else if(this.angle > 0.0F) {
            Collections.sort(this.corners, this.xOrderComparator);
            return (PointF)this.corners.get(0);
        } else {
            Collections.sort(this.corners, this.yOrderComparator);
            return (PointF)this.corners.get(2);
        }
    }

    public PointF getBottomLeft() {
        if(this.sortMode == -1.0F) {
            Collections.sort(this.corners, this.yOrderComparator);
            return (PointF)this.corners.get(3);
        } else if(this.angle < 0.0F) {
            Collections.sort(this.corners, this.xOrderComparator);
            return (PointF)this.corners.get(3);
        } else if(this.angle > 0.0F) {
            Collections.sort(this.corners, this.yOrderComparator);
            return (PointF)this.corners.get(3);
        } else {
            Collections.sort(this.corners, this.yOrderComparator);
            return (PointF)this.corners.get(3);
        }
    }

    public String toString() {
        return "RotateRect{p1=" + this.getTopLeft() + ", p2=" + this.getTopRight() + ", p3=" + this.getBottomRight() + ", p4=" + this.getBottomLeft() + '}';
    }
}
