/*
 * Builds the application window from a ProgramGraphPanel, the menu bar and a TalsanorSideBar, and
 * publishes itself as Globals.mainFrame. The sidebar shows either the program graph control panel
 * or a property editor for the first selected element. Which one is chosen by
 * mySidebarFromSelected, which the View menu switches through useSelectedSideBar and
 * useProgramGraphSideBar. Closing the window writes the profiler data first, except when running
 * as an applet.
 */
package talsanor.gui.main;

import talsanor.Globals;
import talsanor.Version;
import talsanor.debug.Dbg;
import talsanor.debug.Profiler;
import talsanor.gui.MenuAndSidebarFrame;
import talsanor.gui.ProgramGraphPanel;
import talsanor.gui.components.TalsanorPanel;
import talsanor.gui.components.TalsanorScrollPane;
import talsanor.gui.properties.PropertyObjectPropertyPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.io.File;

/**
 * The main Talsanor frame.
 */
public class MainFrame extends MenuAndSidebarFrame {

    public MainFrame() {

        // Set at the start of construction, so later code that uses Globals.mainFrame, such as the
        // Add menu's dialogs, can find this frame.
        Globals.mainFrame = this;

        // Set the title
        this.setTitle("Talsanor v" + Version.getVersionString());

        // Make program graph panel
        myProgramGraphPanel = new ProgramGraphPanel();
        myProgramGraphPanel.addSelectedListener(new Runnable() {
            public void run() {
                // Here, this is the anonymous Runnable and not the frame.
                Dbg.disp(this, "program graph panel run");
                // Selection changes replace the sidebar only in selected-object mode. Otherwise
                // the control panel stays.
                if (mySidebarFromSelected) updateSelectedSidebar();
            }
        });

        // Create the menu bar
        MainTalsanorMenuBar menuBar = new MainTalsanorMenuBar(this, myProgramGraphPanel);

        // Create the program graph control panel
        myProgramGraphControlPanel = new ProgramGraphControlPanel(myProgramGraphPanel);

        TalsanorSideBar sideBar = new TalsanorSideBar();
        // Even though the selected-object mode is on by default, the control panel is shown until
        // the first update.
        sideBar.setContentPanel(myProgramGraphControlPanel);
        super.init(menuBar, sideBar, myProgramGraphPanel);
    }

    public void useSelectedSideBar() {
        mySidebarFromSelected = true;
        // The sidebar is refreshed at once, so switching modes shows the current selection without
        // waiting for a selection change.
        updateSelectedSidebar();
    }

    public void useProgramGraphSideBar() {
        mySidebarFromSelected = false;
        ((TalsanorSideBar) getSidePanel()).setContentPanel(myProgramGraphControlPanel);
    }

    private void updateSelectedSidebar() {
        Object[] selectedElements = (myProgramGraphPanel.getSelectedElements());
        // Only the first selected element is edited. An empty selection falls back to the control
        // panel.
        if (selectedElements.length > 0) {
            TalsanorSideBar sidePanel = (TalsanorSideBar) (getSidePanel());
            TalsanorPanel newPanel = new TalsanorPanel();
            final PropertyObjectPropertyPanel propertyPanel = new PropertyObjectPropertyPanel(
                    selectedElements[0], MainFrame.this);
            TalsanorScrollPane scrollPane = new TalsanorScrollPane(propertyPanel) {
                public Dimension getPreferredSize() {
                    propertyPanel.validate();
                    // This works on a copy, so widening d does not change the property panel's own
                    // size.
                    Dimension d = (Dimension) (propertyPanel.getPreferredSize().clone());
                    // Add a small buffer to take away the scrollbar
                    d.width += 20;
                    // The padded width is clamped to 100..250. For example, 60 becomes 80 and then
                    // 100, while 300 becomes 320 and then 250.
                    if (d.width < 100) d.width = 100;
                    if (d.width > 250) d.width = 250;
                    return d;
                }
            };

            scrollPane.setBorder(null);
            newPanel.setLayout(new BorderLayout());
            newPanel.add(scrollPane, BorderLayout.CENTER);
            sidePanel.setContentPanel(newPanel);
        } else {
            ((TalsanorSideBar) getSidePanel()).setContentPanel(myProgramGraphControlPanel);
        }
    }

    public void windowClosing(WindowEvent e) {
        if (!Globals.isApplet) {
            // The path is relative, so the profile is written to the process's working directory.
            Profiler.saveToFile(new File("profile.txt"));
        }
        super.windowClosing(e);
    }

    private ProgramGraphControlPanel myProgramGraphControlPanel;

    private ProgramGraphPanel myProgramGraphPanel;

    private boolean mySidebarFromSelected = true;
}
