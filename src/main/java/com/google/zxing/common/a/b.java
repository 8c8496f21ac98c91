/*
 * Searches an image for the corners of a region whose samples test true under image.a, starting
 * from a small box around a given center. a() grows the box side by side (right, down, left, up)
 * until a full round adds nothing, and fails with NotFoundException if any side reaches the image
 * edge. It then walks diagonal segments inward from each corner of the final box to find the first
 * true sample near that corner. Finally it moves the four points by one unit each and returns
 * them.
 */
package com.google.zxing.common.a;

import com.google.zxing.NotFoundException;
import com.google.zxing.g;

public final class b {
    private final com.google.zxing.common.b image;
    /**
     * b and c hold image.f() and image.e(); c bounds the left and right edges, b bounds the top
     * and bottom.
     */
    private final int b;
    private final int c;
    /**
     * d and e are the box's left and right edges, g and f its top and bottom; after construction
     * all four lie inside the image.
     */
    private final int e;
    private final int d;
    private final int g;
    private final int f;

    public b(com.google.zxing.common.b image) throws NotFoundException {
        // The default box is 10 units wide around the middle: for image.e() 100 and image.f() 80
        // the center is (50, 40), giving d 45, e 55, g 35, f 45.
        this(image, 10, image.e() / 2, image.f() / 2);
    }

    public b(com.google.zxing.common.b image, int initSize, int centerX, int centerY) throws NotFoundException {

        this.image = image;
        this.b = image.f();
        this.c = image.e();
        int halfSize = initSize / 2;
        this.d = centerX - halfSize;
        this.e = centerX + halfSize;
        this.g = centerY - halfSize;
        this.f = centerY + halfSize;
        // The starting box must fit inside the image, or NotFoundException is thrown before any
        // search.
        if (this.g < 0 || this.d < 0 || this.f >= this.b || this.e >= this.c) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    public g[] a() throws NotFoundException {

        int left = this.d;
        int right = this.e;
        int top = this.g;
        int bottom = this.f;
        boolean stop = false;
        boolean expanded = true;
        boolean inBlackR = false;
        boolean inBlackU = false;
        boolean inBlackL = false;
        boolean inBlackD = false;
        boolean inBlackLR = false;

        while (expanded) {
            expanded = false;

            boolean inBlackTmp = true;
            // A side steps over lines that test false until it meets a true one, then over the
            // true lines, and stops on the first false line after them. In later rounds inBlackR
            // is already set, so the side moves only while its next line tests true.
            while ((inBlackTmp || !inBlackR) && right < this.c) {
                inBlackTmp = this.a(top, bottom, right, false);
                if (inBlackTmp) {
                    ++right;
                    inBlackR = true;
                    expanded = true;
                } else if (!inBlackR) {
                    ++right;
                }
            }

            // Reaching the image edge sets stop, which makes the method throw below.
            if (right >= this.c) {
                stop = true;
                break;
            }

            inBlackTmp = true;
            while ((inBlackTmp || !inBlackD) && bottom < this.b) {
                inBlackTmp = this.a(left, right, bottom, true);
                if (inBlackTmp) {
                    ++bottom;
                    inBlackD = true;
                    expanded = true;
                } else if (!inBlackD) {
                    ++bottom;
                }
            }

            if (bottom >= this.b) {
                stop = true;
                break;
            }

            inBlackTmp = true;
            while ((inBlackTmp || !inBlackL) && left >= 0) {
                inBlackTmp = this.a(top, bottom, left, false);
                if (inBlackTmp) {
                    --left;
                    inBlackL = true;
                    expanded = true;
                } else if (!inBlackL) {
                    --left;
                }
            }

            if (left < 0) {
                stop = true;
                break;
            }

            inBlackTmp = true;
            while ((inBlackTmp || !inBlackU) && top >= 0) {
                inBlackTmp = this.a(left, right, top, true);
                if (inBlackTmp) {
                    --top;
                    inBlackU = true;
                    expanded = true;
                } else if (!inBlackU) {
                    --top;
                }
            }

            if (top < 0) {
                stop = true;
                break;
            }

            if (expanded) {
                inBlackLR = true;
            }
        }

        // inBlackLR is set only after a round in which some side moved over a true line, so a box
        // that never met a true sample fails here.
        if (stop || !inBlackLR) {
            throw NotFoundException.getNotFoundInstance();
        }
        int k1 = right - left;
        g X;
        g Y = null;
        // k1, the box width, caps the diagonal length for all four corner searches. For iTmp 3
        // this scans from (left, bottom - 3) to (left + 3, bottom), starting at the left edge and
        // ending on the bottom edge.
        for (int iTmp = 1; iTmp < k1; iTmp++) {
            Y = this.a(left, bottom - iTmp, left + iTmp, bottom);
            if (Y != null) {
                break;
            }
        }
        if (Y == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        X = null;
        for (int iTmp = 1; iTmp < k1; iTmp++) {
            X = this.a(left, top + iTmp, left + iTmp, top);
            if (X != null) {
                break;
            }
        }
        if (X == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        g Z = null;
        for (int iTmp = 1; iTmp < k1; iTmp++) {
            Z = this.a(right, top + iTmp, right - iTmp, top);
            if (Z != null) {
                break;
            }
        }
        if (Z == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        g W = null;
        for (int iTmp = 1; iTmp < k1; iTmp++) {
            W = this.a(right, bottom - iTmp, right - iTmp, bottom);
            if (W != null) {
                break;
            }
        }
        if (W == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Corners are passed as bottom-right, bottom-left, top-right, top-left, and come back in
        // the order top-left, bottom-left, top-right, bottom-right.
        return this.a(W, Y, Z, X);

    }

    private g a(float x1, float y1, float x2, float y2) {
        // Takes distance steps in equal increments from (x1, y1) toward (x2, y2) and returns the
        // first sample that tests true. When distance is 0 the float divisions do not throw, the
        // loop does not run, and null is returned.
        int distance = a.a(a.a(x1, y1, x2, y2));
        float xDistance = (x2 - x1) / distance;
        float yDistance = (y2 - y1) / distance;
        for (int i = 0; i < distance; i++) {
            int spanX = a.a((xDistance * i) + x1);
            int spanY = a.a((yDistance * i) + y1);
            if (image.a(spanX, spanY)) {
                return new g(spanX, spanY);
            }
        }
        return null;
    }

    private g[] a(g rightDown, g leftDown, g rightUp, g leftUp) {
        float rdx = rightDown.a();
        float rdy = rightDown.b();
        float ldx = leftDown.a();
        float ldy = leftDown.b();
        float rux = rightUp.a();
        float ruy = rightUp.b();
        float lux = leftUp.a();
        float luy = leftUp.b();
        float DELATE_X = 1.0F;
        float DELATE_Y = 1.0F;
        boolean rightSide = true;
        // The shift direction depends on whether rdx is below c / 2: for c 100, an rdx of 30 takes
        // the first branch. Every coordinate moves by exactly 1.
        if (rdx < (float) this.c / 2) {
            rightSide = false;
        }
        if (!rightSide) {
            lux -= DELATE_X;
            luy += DELATE_Y;
            ldx += DELATE_X;
            ldy += DELATE_Y;
            rux -= DELATE_X;
            ruy -= DELATE_Y;
            rdx += DELATE_X;
            rdy -= DELATE_Y;
        } else {
            lux += DELATE_X;
            luy += DELATE_Y;
            ldx += DELATE_X;
            ldy -= DELATE_Y;
            rux -= DELATE_X;
            ruy += DELATE_Y;
            rdx -= DELATE_X;
            rdy -= DELATE_Y;
        }
        return new g[]{new g(lux, luy), new g(ldx, ldy), new g(rux, ruy), new g(rdx, rdy)};
    }

    /**
     * With isHorizontal set, tests row y from x = left to right. Otherwise it tests column y from
     * left to right, passing y as image.a's first argument. It returns on the first true sample.
     */
    private boolean a(int left, int right, int y, boolean isHorizontal) {
        if (isHorizontal) {
            for (int x = left; x <= right; x++) {
                if (image.a(x, y)) {
                    return true;
                }
            }
        } else {
            for (int pos = left; pos <= right; pos++) {
                if (image.a(y, pos)) {
                    return true;
                }
            }
        }
        return false;
    }
}
