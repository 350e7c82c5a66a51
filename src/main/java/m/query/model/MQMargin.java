/*
 * A mutable value with one getter and one setter per side. The four-argument constructor takes the
 * sides in left, top, right, bottom order, and each setter changes one side without touching the
 * others.
 */
package m.query.model;

/**
 * The four margins of a view in pixels; all 0 by default.
 */
public class MQMargin {

    /**
     * Package-private, so code in m.query.model can read and write them directly.
     */
    int left, top, right, bottom;

    public MQMargin() {
    }

    public MQMargin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
