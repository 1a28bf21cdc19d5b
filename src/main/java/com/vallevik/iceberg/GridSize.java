/*
 * Immutable pair of dimensions whose equals and hashCode both use width and height, so equal sizes
 * match as map keys.
 */
package com.vallevik.iceberg;

public final class GridSize {
    private final int height;
    private final int width;

    public GridSize(int max, int colWidth) {
        // A non-positive second dimension falls back to 1x1.
        if (colWidth <= 0) {
            this.width = 1;
            this.height = 1;
            return;
        }
        // The first argument becomes the width and the second the height.
        this.width = max;
        this.height = colWidth;
    }

    @Override
    public final int hashCode() {
        // Example: width 2 and height 3 hash to (2 + 31) * 31 + 3 = 1026.
        return ((this.width + 31) * 31) + this.height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GridSize other = (GridSize) obj;
        if (this.width != other.width) {
            return false;
        }
        return this.height == other.height;
    }
}
