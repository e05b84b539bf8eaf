/*
 * Builds a three-section settings form and keeps the edited colour, cutoff and gain in fields that
 * the Swing listeners update. The colour button opens a chooser and stores the pick, the two text
 * fields commit a parsed number when they lose focus, and the gain slider turns its position into
 * a logarithmic gain that it also writes into the gain text field. A resize listener keeps the
 * centre label midway between the two end labels. Callers read the values through the getters or
 * call applySettings, which copies them into the ISeismicSettingUpdateble target and then calls
 * its updateChart.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Edits fill colour, cutoff and amplitude gain in local fields. Nothing reaches the target until
 * applySettings is called.
 */
public class SeismicSettingsPanel extends JPanel
{
    /**
     * applySettings calls getRGB on this value, so it must be non-null by the time applySettings
     * runs.
     */
    private Color color;
    private double cutoff;
    private double amplitudeGain;
    
    /**
     * Receives the three values only inside applySettings; the constructor does not check it, so
     * it must be non-null before that call.
     */
    private ISeismicSettingUpdateble seismicSettingable;
    /**
     * The slider is never set from the gain passed in, so it starts at its default position while
     * amplitudeGain keeps the given value until the slider is moved.
     */
    public SeismicSettingsPanel(ISeismicSettingUpdateble seismicSettingable, Color color, double cutoff, double amplitudeGain)
    {
        this.color = color;
        this.cutoff = cutoff;
        this.amplitudeGain = amplitudeGain;
        this.seismicSettingable = seismicSettingable;
        
        // Sets bundle default texts and a black button. The three lines below must follow so that
        // the constructor values replace those defaults.
        initComponents();
        
        // The button background doubles as the stored colour's display and as the chooser's
        // starting colour.
        colorButton.setBackground(color);
        // Double.toString gives text such as "0.5" for 0.5 and "1.0E-4" for 0.0001, and
        // parseDouble reads both forms back.
        cutoffTextField.setText(Double.toString(cutoff));
        amplitudeGainTextField.setText(Double.toString(amplitudeGain));
    }
    
    public Color getColor() {
        return color;
    }

    /**
     * Like the other two setters, this writes only the field; the button background and text
     * fields keep showing what they showed before.
     */
    public void setColor(Color color) {
        this.color = color;
    }

    public double getCutoff() {
        return cutoff;
    }

    public void setCutoff(double cutoff)
    {
        this.cutoff = cutoff;
    }

    public double getAmplitudeGain() {
        return amplitudeGain;
    }

    public void setAmplitudeGain(double amplitudeGain)
    {
        this.amplitudeGain = amplitudeGain;
    }

    /**
     * Creates every child component, then lays out three titled sections in a BorderLayout: colour
     * at the top, cutoff in the centre and gain at the bottom. Each label and default text is
     * looked up in the resource bundle under a key named after this class.
     */
    private void initComponents()
    {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        cutoffTextField = new JTextField();
        colorSettingPanel = new JPanel();
        jLabel2 = new JLabel();
        colorButton = new JButton();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        amplitudeGainTextField = new JTextField();
        amplitudeGainSlider = new JSlider();
        leftLabel = new JLabel();
        rightLabel = new JLabel();
        centerLabel = new JLabel();

        // The minimum is 300 by 220 and the preferred size is 300 by 240.
        setMinimumSize(new Dimension(300, 220));
        setPreferredSize(new Dimension(300, 240));
        // Re-centres centerLabel between the end labels whenever the panel is resized.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(SeismicSettingsPanel.class, "SeismicSettingsPanel.jPanel1.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP)); // NOI18N
        // Because this panel's own preferred size is set explicitly above, this 400 height does
        // not enlarge it; BorderLayout gives the centre section whatever height the top and bottom
        // sections leave.
        jPanel1.setPreferredSize(new Dimension(240, 400));

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(SeismicSettingsPanel.class, "SeismicSettingsPanel.jLabel1.text")); // NOI18N

        // This bundle text is replaced by the constructor's cutoff value as soon as initComponents
        // returns.
        cutoffTextField.setText(NbBundle.getMessage(SeismicSettingsPanel.class, "SeismicSettingsPanel.cutoffTextField.text")); // NOI18N
        // The typed value is stored only when the field loses focus, not on each keystroke.
        cutoffTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                cutoffTextFieldFocusLost(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Minimum, preferred and maximum widths are all 278, so the text field keeps that width
        // and does not stretch with the panel.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(cutoffTextField, GroupLayout.PREFERRED_SIZE, 278, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Label and field share a baseline, and the bottom gap starts at 17 and can grow without
        // limit to take up any extra height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cutoffTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(17, Short.MAX_VALUE))
        );

        add(jPanel1, BorderLayout.CENTER);

        colorSettingPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(SeismicSettingsPanel.class, "SeismicSettingsPanel.colorSettingPanel.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP)); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(SeismicSettingsPanel.class, "SeismicSettingsPanel.jLabel2.text")); // NOI18N

        // This black background is a placeholder that the constructor overwrites with the stored
        // colour.
        colorButton.setBackground(new Color(0, 0, 0));
        Mnemonics.setLocalizedText(colorButton, NbBundle.getMessage(SeismicSettingsPanel.class, "SeismicSettingsPanel.colorButton.text")); // NOI18N
        colorButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                colorButtonActionPerformed(evt);
            }
        });

        GroupLayout colorSettingPanelLayout = new GroupLayout(colorSettingPanel);
        colorSettingPanel.setLayout(colorSettingPanelLayout);
        // The button is held at a fixed width of 278, matching the cutoff field above.
        colorSettingPanelLayout.setHorizontalGroup(
            colorSettingPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(colorSettingPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(colorButton, GroupLayout.PREFERRED_SIZE, 278, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // A fixed top gap of 15 is followed by a button held at a height of 25; the label is
        // aligned to the top edge rather than to a baseline.
        colorSettingPanelLayout.setVerticalGroup(
            colorSettingPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(colorSettingPanelLayout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addGroup(colorSettingPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(colorButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // PAGE_START gives this section its preferred height and the full panel width.
        add(colorSettingPanel, BorderLayout.PAGE_START);

        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(SeismicSettingsPanel.class, "SeismicSettingsPanel.jPanel2.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP)); // NOI18N

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(SeismicSettingsPanel.class, "SeismicSettingsPanel.jLabel3.text")); // NOI18N

        // As with the cutoff field, this default text is replaced by the constructor's gain value.
        amplitudeGainTextField.setText(NbBundle.getMessage(SeismicSettingsPanel.class, "SeismicSettingsPanel.amplitudeGainTextField.text")); // NOI18N
        amplitudeGainTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                amplitudeGainTextFieldFocusLost(evt);
            }
        });

        // The slider keeps JSlider's default range of 0 to 100 with a start of 50. Its listener
        // maps that range onto a logarithmic gain.
        amplitudeGainSlider.setSnapToTicks(true);
        // The listener runs on every value change, including while the knob is dragged, so the
        // gain and its text field update continuously.
        amplitudeGainSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                amplitudeGainSliderStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(leftLabel, NbBundle.getMessage(SeismicSettingsPanel.class, "SeismicSettingsPanel.leftLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(rightLabel, NbBundle.getMessage(SeismicSettingsPanel.class, "SeismicSettingsPanel.rightLabel.text")); // NOI18N

        // Centres the text inside the label's own bounds; adjustCenterLabelLocation moves the
        // bounds themselves.
        centerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        Mnemonics.setLocalizedText(centerLabel, NbBundle.getMessage(SeismicSettingsPanel.class, "SeismicSettingsPanel.centerLabel.text")); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The three labels sit in one row, with centerLabel held at width 213 and stretchable gaps
        // on either side, while the slider and the gain field stretch across the same column.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(leftLabel)
                        .addPreferredGap(ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                        .addComponent(centerLabel, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, Short.MAX_VALUE)
                        .addComponent(rightLabel))
                    .addComponent(amplitudeGainSlider, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(amplitudeGainTextField, Alignment.TRAILING))
                .addContainerGap())
        );
        // From top to bottom the rows are the gain label with its field, then the slider, then the
        // three scale labels.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(amplitudeGainTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(amplitudeGainSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(leftLabel)
                    .addComponent(rightLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(centerLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
        );

        // PAGE_END gives the gain section its preferred height at the bottom of the panel.
        add(jPanel2, BorderLayout.PAGE_END);
    }

    private void colorButtonActionPerformed(ActionEvent evt) {
        // Returns null when the dialog is cancelled. The check below then keeps the previous
        // colour.
        Color color = JColorChooser.showDialog(this, "Seismic Fill Color", colorButton.getBackground());
        
        if (color != null) 
        {
            colorButton.setBackground(color);
            this.color = color;
        }
}

    private void cutoffTextFieldFocusLost(FocusEvent evt) {
        // Non-numeric text makes parseDouble throw NumberFormatException, so cutoff keeps its
        // previous value.
        try {
            cutoff = Double.parseDouble(cutoffTextField.getText());
        } catch (NumberFormatException e) {
            // Restores the last accepted value. For example, typing "abc" while cutoff is 0.5 puts
            // "0.5" back in the field. parseDouble also accepts forms such as " 2 " or "1e3",
            // which store 2.0 and 1000.0 while the field keeps the typed text.
            cutoffTextField.setText(Double.toString(cutoff));
        }
    }

    private void amplitudeGainTextFieldFocusLost(FocusEvent evt) {
        // A typed gain is not limited to the slider's 0.1 to 10 span, and the slider is not moved
        // to match it.
        try {
            // Zero, negative, NaN and Infinity values all parse and are stored without any range
            // check.
            amplitudeGain = Double.parseDouble(amplitudeGainTextField.getText());
        } catch (NumberFormatException e) {
            // Puts the last accepted gain back into the field, the same way the cutoff handler
            // does.
            amplitudeGainTextField.setText(Double.toString(amplitudeGain));
        }
        
    }

   private void adjustCenterLabelLocation()
   {
       // Midpoint of the span from leftLabel's left edge to rightLabel's right edge. For example,
       // left 10 and right 290 give a centre of 150; with a label width of 100, centerLabel's x
       // becomes 100.
       int left = (int) leftLabel.getLocation().getX();
       int right = (int) (rightLabel.getLocation().getX() + rightLabel.getWidth());
       int center = (left + right) / 2;
       // Only x is changed; the label's y and size stay as the layout set them.
       centerLabel.setLocation(center - (centerLabel.getWidth() / 2), centerLabel.getY());
   }

    private void amplitudeGainSliderStateChanged(ChangeEvent evt) {
        // Maps slider positions 0, 50 and 100 to gains of 0.1, 1.0 and 10. Each 50 steps is one
        // power of ten, so 60 gives about 1.585.
        amplitudeGain = Math.pow(10, (amplitudeGainSlider.getValue()-50) / 50.0);
        // Setting the text programmatically does not fire the focus listener, so the field shows
        // the full double, not a rounded value.
        amplitudeGainTextField.setText(Double.toString(amplitudeGain));
        setAmplitudeGain(amplitudeGain);
        
    }

    /**
     * Runs after every resize of this panel, once the children have new positions from which to
     * find the midpoint.
     */
    private void formComponentResized(ComponentEvent evt) {
        adjustCenterLabelLocation();
    }
    
    /**
     * Pushes all three values, with the colour as a packed ARGB int. updateChart comes last so the
     * redraw sees every new value together.
     */
    public void applySettings()
    {
        // getRGB packs alpha into the top 8 bits, so an opaque colour gives a negative int; for
        // example, opaque red gives 0xFFFF0000, which is -65536.
        seismicSettingable.setSeismicColor(color.getRGB());
        seismicSettingable.setCutoff(cutoff);
        seismicSettingable.setAmplitudeGain(amplitudeGain);
        seismicSettingable.updateChart();        
    }
    
    /**
     * Its range and starting position are JSlider's defaults, and the gain listener reads its
     * value.
     */
    private JSlider amplitudeGainSlider;
    private JTextField amplitudeGainTextField;
    /**
     * Its x position is set by adjustCenterLabelLocation after each resize, not only by the
     * layout.
     */
    private JLabel centerLabel;
    /**
     * The background of this button always shows the stored colour after a chooser pick.
     */
    private JButton colorButton;
    private JPanel colorSettingPanel;
    private JTextField cutoffTextField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel leftLabel;
    private JLabel rightLabel;
}
