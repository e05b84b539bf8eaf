/*
 * Holds one shared, XML-serialisable set of track display options and applies them to JFreeChart
 * panels. getInstance creates the shared object lazily, and loadDisplaySettings swaps in a loaded
 * one, so callers should fetch the instance again after a load instead of keeping an old
 * reference. Fonts are stored as name, style and size fields and rebuilt as new Font objects on
 * each get; the background colour is kept as an ARGB int. applyDefaultSetting is the main entry
 * point: it calls applyDefaultAxisSetting, then sets the background, minor grids, renderer gap
 * handling and subtitle fonts while plot notification is suspended.
 */
package com.prinonex.ui.util;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot.XYTextAnnotationExt;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.Axis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.ui.TextAnchor;

/**
 * Display settings shared by every track of the project (saved with the project as XML by
 * XKriaProjectSettingHandler): MD/TVD mode, track width, fonts, minor grids, axis inversion,
 * plot background, formation labels and legend/collapse options.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class GenericChartDisplaySetting {

    /**
     * The shared instance; loadDisplaySettings replaces it as a whole rather than copying fields
     * into it.
     */
    private static GenericChartDisplaySetting _singletone;

    private int renderingMode = WellAttributes.MD_MODE;
    private int chartPanelWidth = 250;
    /**
     * Kept as an int so it is written to XML as a plain value; getPlotBGColorForDisplay rebuilds
     * the Color.
     */
    private int plotBGColor = Color.BLACK.getRGB();
    private String axisLabelFontName = "Tahoma";
    private int axisLabelFontStyle = Font.BOLD;
    private int axisLabelFontSize = 11;
    private boolean axisLabelFontVisible = true;
    private String axisTickFontName = "Tahoma";
    private int axisTickFontStyle = Font.PLAIN;
    private int axisTickFontSize = 10;
    private boolean axisTickFontVisible = true;
    private String subTitleFontName = "Tahoma";
    private int subTitleFontStyle = Font.BOLD;
    private int subTitleFontSize = 12;
    private boolean subTitleFontVisible = true;
    /**
     * The two minor-grid flags also switch the minor tick marks of the matching axes in
     * _applyAxisFonts.
     */
    private boolean domainMinerGridVisible = false;
    private boolean rangeMinerGridVisible = false;
    private boolean domainAxisInverted = false;
    private boolean rangeAxisInverted = true;
    private boolean ignoresGaps = false;
    private boolean collapseDomainAxis = false;
    private boolean defaultRange = true;
    private boolean showLegend = false;
    private boolean waterDepthVisible = true;
    private FormationSettings formationSettings = new FormationSettings();
    /**
     * Maps a string key to an on/off status; the setter always stores a fresh HashMap copy.
     */
    private HashMap<String, Boolean> wellboreLithlogyStatusHashTable = new HashMap<String, Boolean>();
    /**
     * Not written to XML, so an unmarshalled instance starts with the field default of true.
     */
    @XmlTransient
    private boolean renderChartPanelData = true;

    /**
     * A no-argument constructor lets JAXB create instances when loading; others go through
     * getInstance.
     */
    protected GenericChartDisplaySetting() {
    }

    public static GenericChartDisplaySetting getInstance() {
        // The first call creates an instance with the field defaults shown above.
        if (_singletone == null) {
            _singletone = new GenericChartDisplaySetting();
        }
        return _singletone;
    }

    /**
     * Replaces the shared settings by the given (loaded) ones; null is ignored.
     */
    public static void loadDisplaySettings(GenericChartDisplaySetting setting) {
        // Passing null keeps the current shared settings.
        if (setting != null) {
            _singletone = setting;
        }
    }

    /**
     * Applies fonts, minor grids, plot background, subtitle font and the gap setting of the log
     * renderers to the chart of the panel.
     */
    public void applyDefaultSetting(ChartPanel cp) {
        // Skips null panels, panels without a chart and non-XY plots, because getXYPlot would fail
        // with a ClassCastException for other plot types.
        if (cp == null || cp.getChart() == null || !(cp.getChart().getPlot() instanceof XYPlot)) {
            return;
        }
        JFreeChart chart = cp.getChart();
        XYPlot plot = chart.getXYPlot();
        // Suspends plot change events so that each of the following setters, and the axis changes
        // forwarded to the plot, do not trigger a redraw one by one.
        plot.setNotify(false);
        applyDefaultAxisSetting(cp);
        plot.setBackgroundPaint(getPlotBGColorForDisplay());
        plot.setDomainMinorGridlinesVisible(domainMinerGridVisible);
        plot.setRangeMinorGridlinesVisible(rangeMinerGridVisible);
        for (int i = 0; i < plot.getRendererCount(); i++) {
            // Only renderers of this type receive the gap flag; other renderers are left as they
            // are.
            if (plot.getRenderer(i) instanceof MDTVDGapRenderer) {
                ((MDTVDGapRenderer) plot.getRenderer(i)).setIgnoreGaps(ignoresGaps);
            }
        }
        for (int i = 0; i < chart.getSubtitleCount(); i++) {
            // Only TextTitle subtitles are changed; other kinds, such as a legend, are skipped.
            if (chart.getSubtitle(i) instanceof TextTitle) {
                TextTitle title = (TextTitle) chart.getSubtitle(i);
                title.setFont(getSubTitleFontFormSettings());
                title.setVisible(subTitleFontVisible);
            }
        }
        // Turning notification back on fires one plot change event, so the chart redraws once with
        // all the changes.
        plot.setNotify(true);
    }

    /**
     * Applies the axis label and tick fonts (and the minor tick marks) to all axes of the panel.
     */
    public void applyDefaultAxisSetting(ChartPanel cp) {
        if (cp == null || cp.getChart() == null || !(cp.getChart().getPlot() instanceof XYPlot)) {
            return;
        }
        XYPlot plot = cp.getChart().getXYPlot();
        // Covers every domain and range axis, including secondary ones; null axis slots are
        // skipped in _applyAxisFonts.
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            _applyAxisFonts(plot.getDomainAxis(i), domainMinerGridVisible);
        }
        for (int i = 0; i < plot.getRangeAxisCount(); i++) {
            _applyAxisFonts(plot.getRangeAxis(i), rangeMinerGridVisible);
        }
    }

    private void _applyAxisFonts(ValueAxis axis, boolean minorTicks) {
        if (axis == null) {
            return;
        }
        // A hidden label gets a one-point font instead of losing its text, so showing it again
        // only needs a font change.
        axis.setLabelFont(axisLabelFontVisible ? getAxisLabelFontFormSettings() : getHiddenFont());
        // The tick font is set even when ticks are hidden, so turning them back on shows the
        // current font.
        axis.setTickLabelFont(getAxisTickFontFormSettings());
        axis.setTickLabelsVisible(axisTickFontVisible);
        // Minor tick marks follow the minor-grid flag of the same orientation.
        axis.setMinorTickMarksVisible(minorTicks);
    }

    /**
     * Restores the domain axes of the panel (visible, tick marks and tick label colour) before the
     * plot manager stacks or collapses them again; repaints when asked to.
     */
    public void handledDomainAxisCollapse(ChartPanel cp, boolean repaint) {
        if (cp == null || cp.getChart() == null || !(cp.getChart().getPlot() instanceof XYPlot)) {
            return;
        }
        XYPlot plot = cp.getChart().getXYPlot();
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            ValueAxis axis = plot.getDomainAxis(i);
            if (axis != null) {
                // Visibility, tick marks and tick label colour are reset on every domain axis, so
                // any hiding done earlier is undone.
                axis.setVisible(true);
                axis.setTickMarksVisible(true);
                axis.setTickLabelPaint(Axis.DEFAULT_TICK_LABEL_PAINT);
            }
        }
        if (repaint) {
            // Forces a chart change event, so the panel redraws whether or not the axis setters
            // fired one.
            cp.getChart().fireChartChanged();
        }
    }

    /**
     * TextAnchor of a formation label for a FormationSettings text position: the label sits just
     * above the formation top, at the left, centre or right of the track.
     */
    public TextAnchor getAnchorPosition(int textPosition) {
        // Values other than CENTER and RIGHT, such as -1 or 5, fall through to BOTTOM_LEFT, the
        // same as LEFT.
        if (textPosition == FormationSettings.CENTER) {
            return TextAnchor.BOTTOM_CENTER;
        } else if (textPosition == FormationSettings.RIGHT) {
            return TextAnchor.BOTTOM_RIGHT;
        }
        return TextAnchor.BOTTOM_LEFT;
    }

    /**
     * Moves the annotation to the left, centre or right of the panel's domain range (per the
     * formation settings) and anchors its text accordingly.
     */
    public void setAnchorPosition(ChartPanel cp, XYTextAnnotationExt annotation) {
        // Expects a panel whose chart has an XY plot, and uses its primary domain axis.
        ValueAxis domainAxis = cp.getChart().getXYPlot().getDomainAxis();
        if (domainAxis == null || annotation == null) {
            return;
        }
        int position = formationSettings.getTextPosition();
        // For a domain range of 0 to 200, the margin is 4, so LEFT gives x = 4, RIGHT gives x =
        // 196 and CENTER gives x = 100; the margin keeps the edge labels inside the track.
        double margin = domainAxis.getRange().getLength() * 0.02;
        double x = domainAxis.getLowerBound() + margin;
        if (position == FormationSettings.CENTER) {
            x = domainAxis.getRange().getCentralValue();
        } else if (position == FormationSettings.RIGHT) {
            x = domainAxis.getUpperBound() - margin;
        }
        annotation.setX(x);
        // The anchor matches the position, so right-placed text ends at x and centred text is
        // centred on x, with its bottom edge at the annotation's y.
        annotation.setTextAnchor(getAnchorPosition(position));
    }

    public Font getAxisLabelFontFormSettings() {
        // A new Font is built on each call, so field changes take effect at the next apply.
        return new Font(axisLabelFontName, axisLabelFontStyle, axisLabelFontSize);
    }

    public Font getAxisTickFontFormSettings() {
        return new Font(axisTickFontName, axisTickFontStyle, axisTickFontSize);
    }

    public Font getSubTitleFontFormSettings() {
        return new Font(subTitleFontName, subTitleFontStyle, subTitleFontSize);
    }

    /**
     * A one-point font: a hidden axis label keeps its axis but takes no room.
     */
    public Font getHiddenFont() {
        // Keeps the label font name so that only the size and style differ from the visible label.
        return new Font(axisLabelFontName, Font.PLAIN, 1);
    }

    public void setAxisLabelFont(Font font) {
        // The font must not be null; only its name, style and size are kept, so other font
        // attributes are dropped.
        axisLabelFontName = font.getName();
        axisLabelFontStyle = font.getStyle();
        axisLabelFontSize = font.getSize();
    }

    public void setAxisTickFont(Font font) {
        axisTickFontName = font.getName();
        axisTickFontStyle = font.getStyle();
        axisTickFontSize = font.getSize();
    }

    public void setSubTitleFont(Font font) {
        subTitleFontName = font.getName();
        subTitleFontStyle = font.getStyle();
        subTitleFontSize = font.getSize();
    }

    public Color getPlotBGColorForDisplay() {
        // The true flag keeps the alpha that getRGB stored, so translucent backgrounds survive a
        // save and load.
        return new Color(plotBGColor, true);
    }

    public void setPlotBGColorForDisplay(Color color) {
        plotBGColor = color.getRGB();
    }

    /**
     * @return WellAttributes.MD_MODE or WellAttributes.TVD_MODE
     */
    public int getRenderingMode() {
        return renderingMode;
    }

    public void setRenderingMode(int renderingMode) {
        this.renderingMode = renderingMode;
    }

    public int getChartPanelWidth() {
        return chartPanelWidth;
    }

    public void setChartPanelWidth(int chartPanelWidth) {
        this.chartPanelWidth = chartPanelWidth;
    }

    public FormationSettings getFormationSettings() {
        return formationSettings;
    }

    public void setFormationSettings(FormationSettings formationSettings) {
        this.formationSettings = formationSettings;
    }

    /**
     * Returns the live map, so changes made through it become part of the saved settings.
     */
    public Map<String, Boolean> getWellboreLithlogyStatusHashTable() {
        return wellboreLithlogyStatusHashTable;
    }

    public void setWellboreLithlogyStatusHashTable(Map<String, Boolean> table) {
        // A null table becomes an empty map, and the copy means later changes to the caller's map
        // do not affect these settings.
        wellboreLithlogyStatusHashTable = table == null ? new HashMap<String, Boolean>() : new HashMap<String, Boolean>(table);
    }

    public boolean isAxisLabelFontVisible() {
        return axisLabelFontVisible;
    }

    public void setAxisLabelFontVisible(boolean visible) {
        axisLabelFontVisible = visible;
    }

    public boolean isAxisTickFontVisible() {
        return axisTickFontVisible;
    }

    public void setAxisTickFontVisible(boolean visible) {
        axisTickFontVisible = visible;
    }

    public boolean isSubTitleFontVisible() {
        return subTitleFontVisible;
    }

    public void setSubTitleFontVisible(boolean visible) {
        subTitleFontVisible = visible;
    }

    public boolean isDomainMinerGridVisible() {
        return domainMinerGridVisible;
    }

    public void setDomainMinerGridVisible(boolean visible) {
        domainMinerGridVisible = visible;
    }

    public boolean isRangeMinerGridVisible() {
        return rangeMinerGridVisible;
    }

    public void setRangeMinerGridVisible(boolean visible) {
        rangeMinerGridVisible = visible;
    }

    public boolean isDomainAxisInverted() {
        return domainAxisInverted;
    }

    public void setDomainAxisInverted(boolean inverted) {
        domainAxisInverted = inverted;
    }

    public boolean isRangeAxisInverted() {
        return rangeAxisInverted;
    }

    public void setRangeAxisInverted(boolean inverted) {
        rangeAxisInverted = inverted;
    }

    public boolean isIgnoresGaps() {
        return ignoresGaps;
    }

    public void setIgnoresGaps(boolean ignoresGaps) {
        this.ignoresGaps = ignoresGaps;
    }

    public boolean isCollapseDomainAxis() {
        return collapseDomainAxis;
    }

    public void setCollapseDomainAxis(boolean collapse) {
        collapseDomainAxis = collapse;
    }

    /**
     * @return true when new tracks take the depth range of all logs rather than the shown one
     */
    public boolean isDefaultRange() {
        return defaultRange;
    }

    public void setDefaultRange(boolean defaultRange) {
        this.defaultRange = defaultRange;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public boolean isWaterDepthVisible() {
        return waterDepthVisible;
    }

    public void setWaterDepthVisible(boolean visible) {
        waterDepthVisible = visible;
    }

    /**
     * @return false while tracks are updated in bulk (their charts then skip drawing data)
     */
    public boolean isRenderChartPanelData() {
        // This flag is not saved, so it returns to true whenever settings are loaded.
        return renderChartPanelData;
    }

    public void setRenderChartPanelData(boolean render) {
        renderChartPanelData = render;
    }
}
