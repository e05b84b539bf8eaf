package com.prinonex.xkria.curvedata.compositor.ui.dialogs;

import com.prinonex.xkria.curvedata.compositor.ui.EditCurveSegmentPanel;
import com.prinonex.xkria.curvedata.compositor.util.CurveSegment;

import java.awt.BorderLayout;

/**
 * Dialog around EditCurveSegmentPanel, which edits A, B, C and the start and end depth of one
 * curve and closes the dialog itself. The caller shows it.
 */
public class EditCurveSegmentDialog extends javax.swing.JDialog {

    public EditCurveSegmentDialog(java.awt.Frame parent, boolean modal, CurveSegment segment) {
        super(parent, modal);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Edit Curve Parameters");
        add(new EditCurveSegmentPanel(this, segment), BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(parent);
    }
}
