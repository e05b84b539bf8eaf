package com.prinonex.common.utils;

import javax.swing.JComboBox;

/**
 * Choice of a line thickness.
 */
public class ThicknessSelectorBox extends JComboBox<Float> {
}
