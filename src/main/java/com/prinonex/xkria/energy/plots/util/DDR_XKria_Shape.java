/*
 * Extends XKria_Shape with a chosen shape type index and size, and turns the integer type
 * constants 1 to 8 into DDRShapeType values to build a java.awt Shape of a given size. Both fields
 * start at -1, which matches no constant, so a fresh instance has no selected shape until the
 * setters, or direct writes to the public fields, assign one.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.common.ui.util.XKria_Shape;
import com.prinonex.xkria.energy.plots.renderer.DDRComboBoxShapeRenderer.DDRShapeType;

import java.awt.Shape;

/**
 * Scatterplot's shape features.
 */
public class DDR_XKria_Shape extends XKria_Shape {

	public static final int DIAMOND = 1;
	public static final int DOWN_TRANGLE = 2;
	public static final int RECTANGLE = 3;
	public static final int ELLIPSE = 4;
	public static final int DIGONAL_CROSS = 5;
	public static final int UP_TRANGLE = 6;
	public static final int LINE = 7;
	public static final int REGULAR_CROSS = 8;

	public int shapeItemIndex = -1;
	public float shapeSizeIndex = -1f;

	public DDR_XKria_Shape() {
	}

	/**
	 * Get the shape of the given type at the given size.
	 * 
	 * @param shapeSelected one of the shape type constants
	 * @param i the shape size
	 * @return the shape, or null for an unknown type
	 */
	public static Shape getSeriesShape(int shapeSelected, float i) {
		// Any number other than the eight constants, such as 0 or the default index -1, leaves
		// shapeType null, and the method returns null.
		DDRShapeType shapeType = null;
		if (shapeSelected == DIAMOND) {
			shapeType = DDRShapeType.DIAMOND;
		} else if (shapeSelected == DIGONAL_CROSS) {
			shapeType = DDRShapeType.DIGONAL_CROSS;
		} else if (shapeSelected == DOWN_TRANGLE) {
			shapeType = DDRShapeType.DOWN_TRANGLE;
		} else if (shapeSelected == ELLIPSE) {
			shapeType = DDRShapeType.ELLIPSE;
		} else if (shapeSelected == LINE) {
			shapeType = DDRShapeType.LINE;
		} else if (shapeSelected == RECTANGLE) {
			shapeType = DDRShapeType.RECTANGLE;
		} else if (shapeSelected == REGULAR_CROSS) {
			shapeType = DDRShapeType.REGULAR_CROSS;
		} else if (shapeSelected == UP_TRANGLE) {
			shapeType = DDRShapeType.UP_TRANGLE;
		}
		if (shapeType != null) {
			// The size argument is passed to getShape unchanged.
			return shapeType.getShape(i);
		}
		return null;
	}

	public int getShapeIndex() {
		return shapeItemIndex;
	}

	public void setShapeIndex(int shapeItemIndex) {
		this.shapeItemIndex = shapeItemIndex;
	}

	public float getShapeSize() {
		return shapeSizeIndex;
	}

	public void setShapeSize(float shapeSizeIndex) {
		this.shapeSizeIndex = shapeSizeIndex;
	}
}
