/*
 * Shows a sequence of WizardPage objects in one non-resizable frame and blocks the calling thread
 * until that frame is hidden. runWizard installs the first page, shows the frame and polls its
 * visibility. Back, Next and Cancel buttons are rebuilt for every page, and buttons elsewhere can
 * call setPage directly; moving to a null page counts as finishing and hides the frame.
 * myCurrentPage and myFinishStatus are shared between the polling thread and the button handlers.
 */
package talsanor.gui.wizard;

import talsanor.gui.GuiConstants;
import talsanor.gui.components.TalsanorFrame;
import talsanor.gui.components.TalsanorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A simple wizard class that allows panels added to it to be shown in turn (if the correct buttons
 * are provided on the button-panel at the bottom of the wizard-dialog).
 */
public class Wizard
{
    /**
     * Create a new wizard dialog.
     */
    public Wizard(String aTitle)
    {
        myFrame = new TalsanorFrame(aTitle);
        myFrame.setResizable(false);
        myCurrentPage = null;
    }

    /**
     * Run this wizard with an initial page, will return true if the wizard
     * was finished succesfully, that is, go past the last page. Does not
     * return until the wizard has finished.
     *
     * @param aFirstPage initial page to display.
     * @return true if the wizard was finished
     */
    public synchronized boolean runWizard(WizardPage aFirstPage)
    {
        // The page is set before the frame is shown so the frame is already packed and centered
        // around its content.
        setPage(aFirstPage);
        openWizard();

        /* Wait for the wizard window to close itself (when finished or cancelled) */
        myFinishStatus = false;
        // Polls every 100 ms and ignores interrupts, so the loop ends only when a handler hides
        // the frame; because the method is synchronized, a second runWizard call on the same
        // wizard waits until the first returns.
        while (myFrame.isVisible())
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {}
        }

        // True only if finishWizard ran; cancelWizard just hides the frame and leaves this false.
        return myFinishStatus;
    }

    /**
     * Set the active page of this wizard.
     */
    public void setPage(WizardPage aPage)
    {
        // Setting the page that is already shown does nothing, so that page is neither cleaned up
        // nor rebuilt.
        if (myCurrentPage != aPage)
        {
            if (myCurrentPage != null)
            {
                // The outgoing page gets its cleanup hook before the switch; this is a direct
                // call, not garbage collection.
                myCurrentPage.finalize();
            }
            myCurrentPage = aPage;
            if (myCurrentPage != null)
            {
                changePage(aPage);
            }
            else
            {
                // A null page means the user went past the last page, so this counts as a
                // successful finish.
                finishWizard();
            }
            // Runs after changePage has packed the frame, so centering uses the new size.
            myFrame.centerOnScreen();
        }
    }

    /**
     * Access to the underlying frame
     */
    public JFrame getFrame()
    {
        return myFrame;
    }

    /**
     * Change the current page that this wizard is (or will be) displaying.
     */
    protected void changePage(WizardPage aPage)
    {
        final JPanel wizardPanel = new TalsanorPanel();
        /* Create BoxLayout to fill vertically */
        wizardPanel.setLayout(new BoxLayout(wizardPanel, BoxLayout.Y_AXIS));
        /* Put some space between the page and the window borders */
        wizardPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        /* Get an internal panel from the page */
        final JPanel page = aPage.getPageAsPanel();

        /* Create a panel for the buttons to place on the bottom */
        JPanel buttonPanel = new TalsanorPanel();
        buttonPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        // Counts the buttons added so far so that a spacing strut goes only between buttons, never
        // before the first.
        int buttonIndex = 0;
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        if (aPage.canCancel())
        {
            JButton button = new JButton("Cancel");
            button.setBackground(GuiConstants.getButtonBackground());
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent aEvent)
                {
                    cancelWizard();
                }
            }
            );
            buttonPanel.add(button);
            buttonIndex++;
        }

        // The glue pushes Back and Next to the right edge while Cancel stays on the left.
        buttonPanel.add(Box.createHorizontalGlue());

        if (aPage.getPreviousPage() != null)
        {
            /* Use a horizontal strut to add space between buttons if one was added before */
            if (buttonIndex > 0)
            {
                buttonPanel.add(Box.createHorizontalStrut(5));
            }
            JButton button = new JButton("Back");
            button.setBackground(GuiConstants.getButtonBackground());
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent aEvent)
                {
                    prevPage();
                }
            }
            );
            buttonPanel.add(button);
            buttonIndex++;
        }
        // The Next button exists only when a next page is linked at build time, so the
        // finishWizard branch in nextPage is reached only if the link is cleared while the page is
        // shown.
        if (aPage.getNextPage() != null)
        {
            /* Use a horizontal strut to add space between buttons if one was added before */
            if (buttonIndex > 0)
            {
                buttonPanel.add(Box.createHorizontalStrut(5));
            }
            JButton button = new JButton("Next");
            button.setBackground(GuiConstants.getButtonBackground());
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent aEvent)
                {
                    nextPage();
                }
            }
            );
            buttonPanel.add(button);
            buttonIndex++;
        }

        /* Add the page inside the wizard dialog */
        wizardPanel.add(page);
        /* Add some space between page and button-panel */
        wizardPanel.add(Box.createVerticalStrut(10));
        /* Add the button panel */
        wizardPanel.add(buttonPanel);

        // Old content is removed first so only the new page and its buttons remain, and pack then
        // sizes the frame to them.
        myFrame.getContentPane().removeAll();
        myFrame.getContentPane().add(wizardPanel);
        myFrame.pack();
        
        // Focus goes to the page panel so keyboard input starts on the new page.
        page.requestFocusInWindow();
    }

    private void nextPage()
    {
        // The link is read at click time, so a next page set after the page was built is still
        // followed.
        final WizardPage nextPage = myCurrentPage.getNextPage();
        if (nextPage != null)
        {
            setPage(nextPage);
        }
        else
        {
            finishWizard();
        }
    }

    private void prevPage()
    {
        // No Back button is built when there is no previous page, so this null check only matters
        // if the link is cleared while the page is shown.
        final WizardPage nextPage = myCurrentPage.getPreviousPage();
        if (nextPage != null)
        {
            setPage(nextPage);
        }
    }

    private void cancelWizard()
    {
        closeWizard();
    }

    private void finishWizard()
    {
        myFinishStatus = true;
        closeWizard();
    }

    private void openWizard()
    {
        myFrame.setVisible(true);
    }

    private void closeWizard()
    {
        myFrame.setVisible(false);
    }

    /** The frame for this wizard. */
    private TalsanorFrame myFrame;
    /** The current page that this wizard is displaying. */
    private WizardPage myCurrentPage;
    /** The status of the wizard when it finished, did the user finish it? */
    private volatile boolean myFinishStatus;
}
