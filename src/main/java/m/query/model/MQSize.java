/*
 * A mutable width and height pair; both start at 0, since no constructor sets them.
 */
package m.query.model;

/**
 * A width and height in pixels.
 */
public class MQSize {

    int width;
    int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
