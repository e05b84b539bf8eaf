package com.prinonex.ui.util;

import java.awt.Color;
import java.awt.Font;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * How formation names are labelled on the tracks: colour (RGB int), font name, font style bits,
 * font size and text position (0 left, 1 centre, 2 right of the track).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FormationSettings {

    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    private int selectedColor = Color.WHITE.getRGB();
    private String fontStyle = "Tahoma";
    private int fontType = Font.BOLD;
    private int fontSize = 10;
    private int textPosition = LEFT;

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * @return the font name (the first argument of new Font)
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

    public int getTextPosition() {
        return textPosition;
    }

    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
    }
}
