/*
 * Builds a row of OK and Cancel buttons, right-aligned at the bottom of the panel. Each click goes
 * through a private handler to a public, empty hook, triggerOKButtonAction or
 * triggerCancelButtonAction, which subclasses override to act. initUIExtras is a third empty hook,
 * run at the end of construction.
 */
package com.prinonex.xkria.energy.plots.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class AnnotationButtonPanel extends JPanel {

  
    // Variables declaration - do not modify                     
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JButton okButton;
    // End of variables declaration                   

    public AnnotationButtonPanel() {
        // Components must exist before the icons are set, and initUIExtras runs last so it sees
        // both buttons fully built. As with any call from a constructor, a subclass override runs
        // before that subclass's own fields are initialized.
        initComponents();
         // Icons are loaded as classpath resources by absolute path.
         okButton.setIcon(new ImageIcon(AnnotationButtonPanel.class.getResource("/com/prinonex/xkria/energy/plots/icon/ok_small.gif")));
        cancelButton.setIcon(new ImageIcon(AnnotationButtonPanel.class.getResource("/com/prinonex/xkria/energy/plots/icon/delete_obj.gif")));
        initUIExtras();
    }

     

    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setPreferredSize(new Dimension(361, 40));
        setLayout(new BorderLayout());

        // A right-aligned flow layout keeps the buttons at the right edge when the panel is wider
        // than they need.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // Mnemonics takes the label from this class's bundle under the given key; an ampersand in
        // that text marks the mnemonic letter.
        Mnemonics.setLocalizedText(okButton, NbBundle.getMessage(AnnotationButtonPanel.class, "AnnotationButtonPanel.okButton.text")); // NOI18N
        okButton.setPreferredSize(new Dimension(20, 20));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(okButton);

        Mnemonics.setLocalizedText(cancelButton, NbBundle.getMessage(AnnotationButtonPanel.class, "AnnotationButtonPanel.cancelButton.text")); // NOI18N
        cancelButton.setPreferredSize(new Dimension(20, 20));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton);

        // PAGE_END puts the button row at the bottom of the BorderLayout; nothing else is added to
        // this panel here.
        add(buttonPanel, BorderLayout.PAGE_END);
    }// </editor-fold>                        

    private void cancelButtonActionPerformed(ActionEvent evt) {                                             
        triggerCancelButtonAction();
    }                                            

    private void okButtonActionPerformed(ActionEvent evt) {                                         
        triggerOKButtonAction();
    }                                        

    /**
     * Empty hook for OK clicks; a subclass overrides it, and code may also call it directly to act
     * as if OK were clicked.
     */
    public  void triggerOKButtonAction() {}
    
    /**
     * Empty hook for Cancel clicks, used the same way as the OK hook.
     */
    public void  triggerCancelButtonAction() {
        
    }
    /**
     * Empty hook run at the end of the constructor for extra setup, after both buttons and their
     * icons exist.
     */
    public void initUIExtras() {
        
    }

}
