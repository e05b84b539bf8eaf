package com.prinonex.xkria.views;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The stroke of one series as saved with a view: line width and dash pattern (null for a solid
 * line).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_Stroke {

    private float width = 1.0f;
    private float[] dashArray;
}
