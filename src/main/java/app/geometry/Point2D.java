/*
 * Holds a mutable pair of float x and y coordinates.
 */
package app.geometry;

public class Point2D {
    public float x;
    public float y;

    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
