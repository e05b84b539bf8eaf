package com.prinonex.common.utils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import org.openide.windows.WindowManager;

/**
 * The application's progress display for long calculations: a message, a bar and an optional cancel
 * button, shown over the main window. While it runs, {@link #isRunning()} is true; calculations poll
 * it and stop when the user cancels.
 */
public class PrinonexProgressPanel extends JPanel {

    private static PrinonexProgressPanel instance;

    private final JLabel messageLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar();
    private final JButton cancelButton = new JButton("Cancel");
    private JDialog dialog;
    private volatile boolean running;
    private volatile boolean cancelButtonVisible;
    private volatile boolean repaintNeeded = true;

    private PrinonexProgressPanel() {
        super(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(messageLabel, BorderLayout.NORTH);
        add(progressBar, BorderLayout.CENTER);
        add(cancelButton, BorderLayout.EAST);
        cancelButton.addActionListener(e -> {
            running = false;
            messageLabel.setText("Cancelling . . .");
        });
    }

    public static synchronized PrinonexProgressPanel getInstance() {
        if (instance == null) {
            instance = new PrinonexProgressPanel();
        }
        return instance;
    }

    /**
     * Starts a run with a determinate bar from 0 to maximum.
     *
     * @param showPercentage paint the percentage on the bar
     * @param cancelVisible offer the cancel button
     */
    public void initProgressBarDeterminate(String message, int maximum, boolean showPercentage, boolean cancelVisible) {
        running = true;
        cancelButtonVisible = cancelVisible;
        repaintNeeded = true;
        _onEDT(() -> {
            if (dialog != null) {
                dialog.setTitle("Progress");
            }
            messageLabel.setText(message);
            progressBar.setIndeterminate(false);
            progressBar.setMinimum(0);
            progressBar.setMaximum(maximum);
            progressBar.setValue(0);
            progressBar.setStringPainted(showPercentage);
            cancelButton.setVisible(cancelVisible);
            _showDialog();
        });
    }

    /**
     * Ends the run and hides the display; repaints the main window if a repaint is needed.
     */
    public void finish() {
        running = false;
        _onEDT(() -> {
            if (dialog != null) {
                dialog.setVisible(false);
            }
            Window main = _mainWindow();
            if (repaintNeeded && main != null) {
                main.repaint();
            }
        });
    }

    /**
     * @return the message as HTML, as the label shows it
     */
    public String get_ProgressMessage(String message) {
        return "<html>" + message + "</html>";
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * @return true while a calculation holds the display (other actions then refuse to start)
     */
    public boolean isCalculationRunning() {
        return running;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }

    public void setLabelMessage(String message) {
        setLabelMessage(message, false);
    }

    /**
     * @param paintImmediately paint at once (for work running on the event thread, which blocks
     * ordinary repaints)
     */
    public void setLabelMessage(String message, boolean paintImmediately) {
        _onEDT(() -> {
            messageLabel.setText(message);
            if (paintImmediately) {
                messageLabel.paintImmediately(messageLabel.getVisibleRect());
            }
        });
    }

    public void setMaximumProgress(int maximum) {
        _onEDT(() -> progressBar.setMaximum(maximum));
    }

    public void setProgress(int progress) {
        _onEDT(() -> progressBar.setValue(progress));
    }

    /**
     * Paints the display at once.
     */
    public void repaintProgressPanel() {
        _onEDT(() -> paintImmediately(getVisibleRect()));
    }

    /**
     * Names the running process in the display's title.
     */
    public void setProcessType(String processType) {
        _onEDT(() -> {
            if (dialog != null) {
                dialog.setTitle(processType != null ? processType : "Progress");
            }
        });
    }

    public void setRepaintNeeded(boolean repaintNeeded) {
        this.repaintNeeded = repaintNeeded;
    }

    private void _showDialog() {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        if (dialog == null) {
            Window main = _mainWindow();
            dialog = new JDialog(main instanceof Frame ? (Frame) main : null, "Progress", false);
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialog.getContentPane().add(this);
            dialog.setSize(420, 110);
            dialog.setLocationRelativeTo(main);
        }
        dialog.setVisible(true);
    }

    private static Window _mainWindow() {
        try {
            return WindowManager.getDefault().getMainWindow();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void _onEDT(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
