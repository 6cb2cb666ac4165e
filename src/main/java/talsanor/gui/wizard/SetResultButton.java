/*
 * Stores a fixed integer in a shared result object when clicked and then moves the wizard to a
 * given page, so one page can offer several buttons that each choose a different value.
 */
package talsanor.gui.wizard;

import java.awt.event.ActionEvent;

/**
 * A wizard button to set a result value.
 */
class SetResultButton extends CfgWizard.BLButton
{
    private final CfgWizard.StandardResult resultObject;
    private final int resultValue;
    private final Wizard wizard;
    private final WizardPage nextPage;

    SetResultButton(CfgWizard aCfgWizard, CfgWizard.StandardResult aResult, int aValue, Wizard aWizard, WizardPage aNextPage, String aTitle)
    {
        aCfgWizard.super(aTitle);
        resultObject = aResult;
        resultValue = aValue;
        wizard = aWizard;
        nextPage = aNextPage;
    }

    public void actionPerformed(ActionEvent aEvent)
    {
        // The value is set before the page change so the next page sees it; a null nextPage makes
        // the wizard finish.
        resultObject.setValue(resultValue);
        wizard.setPage(nextPage);
    }
}
