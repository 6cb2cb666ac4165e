/*
 * Lets the user pick a file ending in .gml, starting in the configured default GML directory, and
 * then fills two shared wizard results and moves to a given page. The results and the page change
 * only when the dialog is approved, so cancelling the dialog leaves both results and the current
 * wizard page as they were.
 */
package talsanor.gui.wizard;

import talsanor.Globals;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A wizard button that opens a file dialog to choose a gml file.
 */
class GmlFileButton extends CfgWizard.BLButton
{
    private final Wizard wizard;
    private final CfgWizard.StandardResult graphResult;
    private final CfgWizard.StringResult graphName;
    private final WizardPage nextPage;

    GmlFileButton(CfgWizard aCfgWizard, Wizard aWizard, CfgWizard.StandardResult aGraphResult, CfgWizard.StringResult aGraphName, WizardPage aNextPage, String title)
    {
        // BLButton is an inner class of CfgWizard, so its enclosing instance has to be given
        // through this qualified super call.
        aCfgWizard.super(title);
        wizard = aWizard;
        graphResult = aGraphResult;
        graphName = aGraphName;
        nextPage = aNextPage;
    }

    public void actionPerformed(ActionEvent aEvent)
    {
        JFileChooser fileChooser = new JFileChooser(Globals.defaultGmlDirectory);
        fileChooser.setDialogTitle("Select a GML file to load...");
        fileChooser.setFileFilter(new FileFilter()
        {
            public boolean accept(File f)
            {
                // Directories are accepted so the user can browse into them, and the extension
                // test is case-insensitive, so a name like DATA.GML also matches.
                if (f.isDirectory() || f.getName().toLowerCase().endsWith(".gml"))
                {
                    return true;
                }

                return false;
            }

            public String getDescription()
            {
                return "GML files";
            }
        });
        if (fileChooser.showOpenDialog(wizard.getFrame()) == JFileChooser.APPROVE_OPTION)
        {
            // Both results are written before the page change, so the next page can already read
            // the chosen path.
            graphResult.setValue(0);
            graphName.setValue(fileChooser.getSelectedFile().getAbsolutePath());
            wizard.setPage(nextPage);
        }
    }
}
