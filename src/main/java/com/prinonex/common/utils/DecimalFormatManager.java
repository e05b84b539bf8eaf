package com.prinonex.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Number text in and out whatever the locale's decimal separator.
 */
public class DecimalFormatManager {

    /**
     * Reads a number typed with a point or a comma as decimal separator ("1,5", "1.234,5",
     * "1,234.5").
     */
    public static double getDoubleValueForCalculation(Object value) throws ParseException {
        String text = value == null ? "" : value.toString().trim();
        int comma = text.lastIndexOf(','), point = text.lastIndexOf('.');
        if (comma >= 0 && point >= 0) {
            text = comma > point ? text.replace(".", "").replace(',', '.') : text.replace(",", "");
        } else if (comma >= 0) {
            text = text.replace(',', '.');
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ParseException("Not a number: " + value, 0);
        }
    }

    /**
     * @return the value as the format shows it, read back
     */
    public static double getDoubleValueForCalculation(double value, DecimalFormat format) throws ParseException {
        return format.parse(format.format(value)).doubleValue();
    }

    /**
     * @return the value rounded as an en-US number format shows it (3 decimals)
     */
    public static double getDoubleValueInEnUSLocale(double value) {
        return getDoubleValueInEnUSLocale(value, NumberFormat.getInstance(Locale.US).getMaximumFractionDigits());
    }

    public static double getDoubleValueInEnUSLocale(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_EVEN).doubleValue();
    }

    public static float getFloatValueForCalculation(double value) {
        return (float) value;
    }

    /**
     * @return the value in the format's pattern with a point as decimal separator
     */
    public static String getFormattedValue(double value, DecimalFormat format) {
        DecimalFormat f = (DecimalFormat) format.clone();
        f.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        return f.format(value);
    }
}
