/*
 * Builds the frame's menu bar of File, Edit, Add, View and Info menus from static factory methods
 * that each return a fresh menu. Only some items have actions: loading and saving CFG files
 * through the given panel, exiting, switching the sidebar mode on the given MainFrame, and the
 * AddComponentMenu's node creation. Antialiasing is turned on before painting when GuiConstants
 * asks for it.
 */
package talsanor.gui.main;

import talsanor.Globals;
import talsanor.core.CfgReader;
import talsanor.core.CfgWriter;
import talsanor.gui.GuiConstants;
import talsanor.gui.ProgramGraphPanel;
import talsanor.gui.components.TalsanorMenu;
import talsanor.gui.components.TalsanorMenuItem;
import talsanor.gui.components.TalsanorRadioButtonMenuItem;
import talsanor.points.Point2D;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenuBar;

/**
 * The main menu bar for the Talsanor frame. Includes all of the menus (File, Edit, etc.), but not
 * the side bar.
 *
 */
public class MainTalsanorMenuBar extends JMenuBar {

    /**
     * Creates a Talsanor menu bar, from a title frame.
     *
     * @param mainFrame           the main talsanor frame that is holding all of this stuff together
     * @param myProgramGraphPanel the program panel the menus operate on
     */
    public MainTalsanorMenuBar(MainFrame mainFrame, ProgramGraphPanel myProgramGraphPanel) {

        myTalsanorFrame = mainFrame;
        this.myProgramGraphPanel = myProgramGraphPanel;

        setBackground(GuiConstants.getMenuBackground());

        // These fields are still null when passed, since this is their first assignment.
        myFileMenu = constructFileMenu(myFileMenu, this.myProgramGraphPanel);
        myEditMenu = constructEditMenu(myEditMenu);
        // Nodes added from the menu bar go to point (0, 0) of the panel's screen space.
        myAddMenu = constructAddMenu(myAddMenu, this.myProgramGraphPanel,
                new Point2D(0, 0));
        myViewMenu = constructViewMenu(myViewMenu, myTalsanorFrame);
        myInfoMenu = constructInfoMenu(myInfoMenu);

        // Add the menus in order
        this.add(myFileMenu);
        // The order of these add calls is the left-to-right order of the menus on the bar.
        this.add(myEditMenu);
        this.add(myAddMenu);
        this.add(myViewMenu);
        this.add(myInfoMenu);
    }

    /**
     * Creates or modifies the file menu
     *
     * @param oldFileMenu       the old (or nonexistent) file menu
     * @param programGraphPanel the program panel that should be associated with the file menu
     * @return the new menu
     */
    public static TalsanorMenu constructFileMenu(TalsanorMenu oldFileMenu,
                                                 final ProgramGraphPanel programGraphPanel) {

        // Create the menu
        TalsanorMenu newMenu = new TalsanorMenu("File");


        // Create
        TalsanorMenuItem newItem = new TalsanorMenuItem("New");
        newItem.setEnabled(false);
        newMenu.add(newItem);

        // Open cfg
        TalsanorMenuItem openCfg = new TalsanorMenuItem("Open CFG");
        // Both CFG items are disabled in an applet and enabled otherwise.
        openCfg.setEnabled(!Globals.isApplet);
        openCfg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The parameter is final so that this anonymous listener can capture the panel.
                CfgReader.loadCfg(programGraphPanel);
            }
        });
        newMenu.add(openCfg);

        // Save Cfg
        TalsanorMenuItem saveCfg = new TalsanorMenuItem("Save CFG");
        saveCfg.setEnabled(!Globals.isApplet);
        saveCfg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CfgWriter.saveCfg(programGraphPanel);
            }
        });
        newMenu.add(saveCfg);

        // Exit
        TalsanorMenuItem exitItem = new TalsanorMenuItem("Exit");
        exitItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Exits with status 0 through GuiConstants and not System.exit directly.
                GuiConstants.programExit(0);
            }
        });
        newMenu.add(exitItem);

        // Return the created menu
        return newMenu;
    }

    /**
     * Creates or modifies the edit menu
     *
     * @param oldEditMenu the old (or nonexistent) edit menu
     * @return the new menu
     */
    public static TalsanorMenu constructEditMenu(TalsanorMenu oldEditMenu) {

        // Create the menu
        TalsanorMenu newMenu = new TalsanorMenu("Edit");

        // Run
        TalsanorMenuItem runItem = new TalsanorMenuItem("Run");
        // Items added disabled and with no listener are shown but cannot be chosen.
        runItem.setEnabled(false);
        newMenu.add(runItem);

        // "Select" section
        newMenu.addSeparator();

        // Select All
        TalsanorMenuItem selectAllItem = new TalsanorMenuItem("Select All");
        selectAllItem.setEnabled(false);
        newMenu.add(selectAllItem);

        // Select None
        TalsanorMenuItem selectNoneItem = new TalsanorMenuItem("Select None");
        selectNoneItem.setEnabled(false);
        newMenu.add(selectNoneItem);

        // Select Inverse
        TalsanorMenuItem selectInverseItem = new TalsanorMenuItem("Select Inverse");
        selectInverseItem.setEnabled(false);
        newMenu.add(selectInverseItem);


        // Data manipulation section
        newMenu.addSeparator();

        // Cut
        TalsanorMenuItem cutItem = new TalsanorMenuItem("Cut");
        cutItem.setEnabled(false);
        newMenu.add(cutItem);

        // Copy
        TalsanorMenuItem copyItem = new TalsanorMenuItem("Copy");
        copyItem.setEnabled(false);
        newMenu.add(copyItem);

        // Paste
        TalsanorMenuItem pasteItem = new TalsanorMenuItem("Paste");
        pasteItem.setEnabled(false);
        newMenu.add(pasteItem);

        // Delete
        TalsanorMenuItem deleteItem = new TalsanorMenuItem("Delete");
        deleteItem.setEnabled(false);
        newMenu.add(deleteItem);

        // Return the created menu
        return newMenu;
    }

    /**
     * Creates or modifies the "Add" menu
     *
     * @param menu   the old (or nonexistent) add menu
     * @param source the program panel that the menu items add nodes to
     * @param origin the location at which new nodes are added
     * @return the new menu
     */
    public static TalsanorMenu constructAddMenu(TalsanorMenu menu,
                                                ProgramGraphPanel source, Point2D origin) {
        // A new AddComponentMenu is built on every call, but all of them share the one static
        // category scan.
        return new AddComponentMenu(source, origin);
    }

    /**
     * Creates or modifies the view menu
     *
     * @param oldViewMenu the old (or nonexistent) view menu
     * @return the new menu
     */
    public static TalsanorMenu constructViewMenu(TalsanorMenu oldViewMenu, final MainFrame frame) {

        // Create the menu
        TalsanorMenu newMenu = new TalsanorMenu("View");


        // Toolbar submenu
        TalsanorMenu toolBarSubmenu = new TalsanorMenu("Toolbar");

        // Toolbar radiobutton group
        ButtonGroup group = new ButtonGroup();

        // Selected object item
        TalsanorRadioButtonMenuItem selectedObjectItem = new TalsanorRadioButtonMenuItem(
                "From Program Node", true);
        // This item starts selected, which matches MainFrame's default of taking the sidebar from
        // the selected node.
        selectedObjectItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                frame.useSelectedSideBar();
            }
        });
        // Both radio items share the ButtonGroup, so choosing one clears the other.
        group.add(selectedObjectItem);
        toolBarSubmenu.add(selectedObjectItem);

        // Program panel control item
        TalsanorRadioButtonMenuItem programDisplayItem = new TalsanorRadioButtonMenuItem("Program Display", false);
        programDisplayItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Switches the sidebar back to the program graph control panel and stops
                // selection-driven updates.
                frame.useProgramGraphSideBar();
            }
        });
        group.add(programDisplayItem);
        toolBarSubmenu.add(programDisplayItem);

        // Add the toolbar menu
        newMenu.add(toolBarSubmenu);
        newMenu.addSeparator();

        // "Hide Sidebar" menu item
        TalsanorMenuItem hideSidebarItem = new TalsanorMenuItem("Hide Sidedbar");
        hideSidebarItem.setEnabled(false);
        newMenu.add(hideSidebarItem);

        // Return the created menu
        return newMenu;
    }

    /**
     * Creates or modifies the info menu
     *
     * @param oldInfoMenu the old (or nonexistent) info menu
     * @return the new menu
     */
    public static TalsanorMenu constructInfoMenu(TalsanorMenu oldInfoMenu) {

        // Create the menu
        TalsanorMenu newMenu = new TalsanorMenu("Info");

        // "About" menu item
        TalsanorMenuItem aboutItem = new TalsanorMenuItem("About");
        aboutItem.setEnabled(false);
        newMenu.add(aboutItem);

        // "Help" menu item
        TalsanorMenuItem helpItem = new TalsanorMenuItem("Help");
        helpItem.setEnabled(false);
        newMenu.add(helpItem);

        // Return the created menu
        return newMenu;
    }

    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // The hint is set before super.paintComponent, so it affects the menu bar's own painting.
        if (GuiConstants.isAntialiasGui()) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
        }
        super.paintComponent(g);
    }

    /**
     * The main talsanor frame containing this object
     */
    private MainFrame myTalsanorFrame;

    private TalsanorMenu myFileMenu;
    private TalsanorMenu myEditMenu;
    private TalsanorMenu myAddMenu;
    private TalsanorMenu myViewMenu;
    private TalsanorMenu myInfoMenu;

    private ProgramGraphPanel myProgramGraphPanel;
}
