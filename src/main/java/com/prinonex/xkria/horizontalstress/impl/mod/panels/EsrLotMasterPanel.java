/*
 * Lays out the ESR/LOT screen as a split pane filling this panel, with the wellbore data table on
 * the left and the chart-definition panel on the right. The no-argument constructor must build the
 * split pane before it inserts the two child panels.
 */
package com.prinonex.xkria.horizontalstress.impl.mod.panels;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class EsrLotMasterPanel extends JPanel {

    private EsrLotWellborePanel inputpanel;
    private EsrLotChartDefnPanel chartpanel;

    /** Creates new form Container - splits the screen into the wellbore input and chart panes */
    public EsrLotMasterPanel() {
        // This must run first, because esrLotSplitPane stays null until initComponents creates it.
        initComponents();
        inputpanel = new EsrLotWellborePanel();
        esrLotSplitPane.setLeftComponent(inputpanel);
        chartpanel = new EsrLotChartDefnPanel();
        esrLotSplitPane.setRightComponent(chartpanel);
    }
    
    public EsrLotMasterPanel(Frame mainWindow, boolean b) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void initializeData() {
        
        throw new UnsupportedOperationException("Not supported yet.");
        
    }
    
    public void setLocationRelativeTo(Frame mainWindow) {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    private void initComponents() {

        esrLotSplitPane = new JSplitPane();

        setLayout(new BorderLayout());

        // The divider starts 700 pixels from the left, so the wellbore input side gets that width
        // first when the window is wide enough.
        esrLotSplitPane.setDividerLocation(700);
        // One-touch arrows let the user collapse either side with a single click.
        esrLotSplitPane.setOneTouchExpandable(true);
        add(esrLotSplitPane, BorderLayout.CENTER);

    }                     

    
    private JSplitPane esrLotSplitPane;
    
}
