package com.prinonex.common.ui.components;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One user text annotation of a track: text, font (name, style bits, size), colour (RGB int),
 * rotation in degrees, transparency (0..1), position (x value, depth) and whether it is shown.
 * A new descriptor carries the default annotation style.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ChartPanelAnnotationDescriptor implements Serializable {

    private String labelText = "";
    private String fontStyle = "Tahoma";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    private int color = Color.WHITE.getRGB();
    private double orientation = 0.0;
    private double transperncy = 1.0;
    private double xValue;
    private double yValue;
    private boolean display = true;

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    /**
     * @return the font name
     */
    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    /**
     * @return the Font style bits (PLAIN, BOLD, ITALIC)
     */
    public int getFontType() {
        return fontType;
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * @return the rotation in degrees
     */
    public double getOrientation() {
        return orientation;
    }

    public void setOrientation(double orientation) {
        this.orientation = orientation;
    }

    public double getTransperncy() {
        return transperncy;
    }

    public void setTransperncy(double transperncy) {
        this.transperncy = transperncy;
    }

    public double getxValue() {
        return xValue;
    }

    public void setxValue(double xValue) {
        this.xValue = xValue;
    }

    /**
     * @return the depth in the current depth unit
     */
    public double getyValue() {
        return yValue;
    }

    public void setyValue(double yValue) {
        this.yValue = yValue;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }
}
