/*
 * Builds a panel with an empty, stretchable chart area in the centre and an etched strip along the
 * bottom that holds a two-choice combo box and a button. The constructor only runs initComponents,
 * and no listeners are attached, so the panel shows widgets but reacts to nothing in this code.
 */
package com.prinonex.xkria.horizontalstress.impl.mod.panels;

public class EsrLotChartDefnPanel extends javax.swing.JPanel {

/**
     * Creates new form EsrLotChartDefnPanel
     */
    public EsrLotChartDefnPanel() {
        initComponents();
    }

    private void initComponents() {

        chartContainerPanel = new javax.swing.JPanel();
        ButtonPanel = new javax.swing.JPanel();
        jComboBox1 = new javax.swing.JComboBox<>();
        jButton1 = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout chartContainerPanelLayout = new javax.swing.GroupLayout(chartContainerPanel);
        chartContainerPanel.setLayout(chartContainerPanelLayout);
        // The gap has minimum 0, preferred 304 and maximum Short.MAX_VALUE, so the empty chart
        // area prefers 304 pixels of width but can shrink to nothing or take all width the centre
        // region offers.
        chartContainerPanelLayout.setHorizontalGroup(
            chartContainerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 304, Short.MAX_VALUE)
        );
        // Same idea vertically: 351 pixels preferred, free to shrink or grow.
        chartContainerPanelLayout.setVerticalGroup(
            chartContainerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 351, Short.MAX_VALUE)
        );

        add(chartContainerPanel, java.awt.BorderLayout.CENTER);

        ButtonPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // The two choices are literal strings rather than bundle entries, and no listener is
        // attached, so the selection is read nowhere in this panel.
        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Per Depth", "Performation" }));

        // The button caption comes from the resource bundle key. Mnemonics strips an ampersand
        // marker from that text, if present, and uses the following letter as the keyboard
        // mnemonic.
        org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(EsrLotChartDefnPanel.class, "EsrLotChartDefnPanel.jButton1.text")); // NOI18N

        javax.swing.GroupLayout ButtonPanelLayout = new javax.swing.GroupLayout(ButtonPanel);
        ButtonPanel.setLayout(ButtonPanelLayout);
        // The leading container gap can grow without limit, which pushes the combo box (fixed at
        // 117 pixels) and the button (fixed at 84) against the right edge.
        ButtonPanelLayout.setHorizontalGroup(
            ButtonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(ButtonPanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE, 117, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Baseline alignment keeps the combo text and the button caption on one line even if the
        // two widgets differ in height.
        ButtonPanelLayout.setVerticalGroup(
            ButtonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(ButtonPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(ButtonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1))
                .addContainerGap())
        );

        // PAGE_END is the bottom edge, so the button strip stays under the chart area at its
        // preferred height.
        add(ButtonPanel, java.awt.BorderLayout.PAGE_END);
    }

    // Variables declaration - do not modify                     
    private javax.swing.JPanel ButtonPanel;
    private javax.swing.JPanel chartContainerPanel;
    private javax.swing.JButton jButton1;
    private javax.swing.JComboBox jComboBox1;
    // End of variables declaration                   
}
