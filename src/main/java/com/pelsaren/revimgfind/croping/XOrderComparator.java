/*
 * Orders points by truncated x, then by truncated y; since it never returns 0, the sort order of
 * equal points depends on argument order.
 */
package com.pelsaren.revimgfind.croping;

import android.graphics.PointF;

import java.util.Comparator;

class XOrderComparator implements Comparator {

    final RotateRect rect;

    XOrderComparator(RotateRect rect) {
        this.rect = rect;
    }

    public int compareX(PointF first, PointF second) {
        // (3.7,1) against (3.2,5) truncates both x values to 3, so y decides and the result is -1.
        return (int)first.x < (int)second.x?-1:((int)first.x > (int)second.x?1:((int)first.y < (int)second.y?-1:1));
    }

    public int compare(Object first, Object second) {
        return this.compareX((PointF)first, (PointF)second);
    }

}
