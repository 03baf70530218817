/*
 * Orders points by truncated y, then by truncated x; since it never returns 0, the sort order of
 * equal points depends on argument order.
 */
package com.pelsaren.revimgfind.croping;

import android.graphics.PointF;

import java.util.Comparator;

class YOrderComparator implements Comparator {

    final RotateRect rect;

    YOrderComparator(RotateRect rect) {
        this.rect = rect;
    }

    public int compareY(PointF first, PointF second) {
        // (1,3.7) against (5,3.2) truncates both y values to 3, so x decides and the result is -1.
        return (int)first.y < (int)second.y?-1:((int)first.y > (int)second.y?1:((int)first.x < (int)second.x?-1:1));
    }

    public int compare(Object first, Object second) {
        return this.compareY((PointF)first, (PointF)second);
    }

}
