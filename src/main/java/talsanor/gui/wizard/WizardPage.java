/*
 * Holds one vertically stacked panel, created once and reused, plus links to a previous and a next
 * page and a cancel flag that Wizard reads when it builds the page's buttons. The links are plain
 * settable references, so pages can be chained freely or rerouted at run time, and finalize is an
 * empty hook that Wizard calls when leaving the page.
 */
package talsanor.gui.wizard;

import talsanor.gui.components.TalsanorPanel;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Simple wizardpage, contains a single panel which holds other components, and
 * can place link this page to the next page or the previous page, thus forming
 * a tree. Multiple structures are not supported in-built (only through setting
 * nextpage during certain change operations on the public panel).
 */
public class WizardPage
{
    /**
     * Create a new page...
     */
    public WizardPage()
    {
        // Every getPageAsPanel call returns this same panel, so components added later show up the
        // next time the page is displayed.
        myPanel = new TalsanorPanel();
        myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
    }

    /**
     * Add a predefined panel to the page.
     */
    public void addPanel(JPanel panel)
    {
        myPanel.add(panel);
    }

    /**
     * Get the page as a simple panel. The is the actual same page
     * every time this is called...
     */
    public JPanel getPageAsPanel()
    {
        return myPanel;
    }

    /**
     * Does this page allow the user to cancel?
     */
    public boolean canCancel()
    {
        return myCanCancel;
    }

    /**
     * Setwhether or not this page allows the user to cancel the wizard.
     * @param canCancel true if the user can cancel with this page.
     */
    public void allowCancel(boolean canCancel)
    {
        myCanCancel = canCancel;
    }

    public WizardPage getNextPage()
    {
        return myNextPage;
    }

    public void setNextPage(WizardPage aNext)
    {
        // Wizard reads this when building the buttons and again when Next is clicked, so changing
        // it while the page is shown redirects Next but does not add or remove the button.
        myNextPage = aNext;
    }

    public WizardPage getPreviousPage()
    {
        return myPreviousPage;
    }

    public void setPreviousPage(WizardPage aPrevious)
    {
        myPreviousPage = aPrevious;
    }

    /**
     * Called during cleanup, can be overridden by subclasses to do cleanup.
     */
    public void finalize()
    {};

    /** Panel for this page, only ever one panel is created once for this page. */
    private JPanel myPanel;
    /** Reference to the next page. */
    private WizardPage myNextPage = null;
    /** Reference to the previous page. */
    private WizardPage myPreviousPage = null;
    /** Whether or not this page allows the user to cancel. */
    private boolean myCanCancel = true;
}
