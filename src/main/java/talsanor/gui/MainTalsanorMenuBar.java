/*
 * Builds the main window's menu bar with the File, Edit, Add, View and Info menus, placed left to
 * right in that order. Each menu comes from a public static builder that returns a new menu, so
 * the same menus can be built outside this bar. File opens and saves through CfgReader and
 * CfgWriter on the given graph panel, and View switches the frame's sidebar. Many items are added
 * disabled and have no listener. Painting turns on antialiasing when GuiConstants asks for it.
 */
package talsanor.gui;

import talsanor.Globals;
import talsanor.core.CfgReader;
import talsanor.core.CfgWriter;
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

public class MainTalsanorMenuBar extends JMenuBar
{

	/**
	 * Each field holds the menu returned by its builder in the constructor; the order of the add
	 * calls below, not of these fields, sets the menu order.
	 */
	private TalsanorMenu myFileMenu, myEditMenu, myAddMenu, myViewMenu, myInfoMenu;
	private MainFrame myTalsanorFrame;
	private ProgramGraphPanel myProgramGraphPanel;
	
	public MainTalsanorMenuBar(MainFrame talsanorFrame, ProgramGraphPanel pgp)
	{
		super();
		myTalsanorFrame = talsanorFrame;
		myProgramGraphPanel = pgp;
		
		setBackground(GuiConstants.getMenuBackground());
		
		// Each builder creates and returns a fresh menu, so the field only holds a menu once the
		// result is assigned here.
		myFileMenu = constructFileMenu(myFileMenu, myProgramGraphPanel);
		myEditMenu = constructEditMenu(myEditMenu);
		// The Add menu is given the origin point (0.0, 0.0) as its position argument.
		myAddMenu = constructAddMenu(myAddMenu, myProgramGraphPanel, new Point2D(0.0, 0.0));
		myViewMenu = constructViewMenu(myViewMenu, myTalsanorFrame);
		myInfoMenu = constructInfoMenu(myInfoMenu);
		
		add(myFileMenu);
		add(myEditMenu);
		add(myAddMenu);
		add(myViewMenu);
		add(myInfoMenu);
	}

	/**
	 * The panel parameter is final so the anonymous listeners can capture it; Open and Save both
	 * act on that same graph panel.
	 */
	public static TalsanorMenu constructFileMenu(TalsanorMenu menu, final ProgramGraphPanel panel)
	{
		TalsanorMenu fileMenu = new TalsanorMenu("File");
		TalsanorMenuItem fileNew = new TalsanorMenuItem("New");
		// New is shown but has no listener, so it stays inert.
		fileNew.setEnabled(false);
		fileMenu.add(fileNew);
		
		TalsanorMenuItem fileOpen = new TalsanorMenuItem("Open CFG");
		// Open and Save are enabled only when Globals.isApplet is false, so they are greyed out in
		// applet mode.
		fileOpen.setEnabled(!Globals.isApplet);
		fileOpen.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					CfgReader.loadCfg(panel);
				}
			}
		);
		fileMenu.add(fileOpen);
		
		TalsanorMenuItem fileSave = new TalsanorMenuItem("Save CFG");
		fileSave.setEnabled(!Globals.isApplet);
		fileSave.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					CfgWriter.saveCfg(panel);
				}
			}
		);
		fileMenu.add(fileSave);
		
		TalsanorMenuItem fileExit = new TalsanorMenuItem("Exit");
		fileExit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Exits with status 0 through GuiConstants rather than calling System.exit
					// directly here.
					GuiConstants.programExit(0);
				}
			}
		);
		fileMenu.add(fileExit);
		
		return fileMenu;
	}
	
	/**
	 * Every item here is disabled and has no listener; the separators split the run, selection and
	 * clipboard groups.
	 */
	public static TalsanorMenu constructEditMenu(TalsanorMenu menu)
	{
		TalsanorMenu editMenu = new TalsanorMenu("Edit");
		TalsanorMenuItem run = new TalsanorMenuItem("Run");
		run.setEnabled(false);
		editMenu.add(run);
		
		editMenu.addSeparator();
		
		TalsanorMenuItem selAll = new TalsanorMenuItem("Select All");
		selAll.setEnabled(false);
		editMenu.add(selAll);
		
		TalsanorMenuItem selNone = new TalsanorMenuItem("Select None");
		selNone.setEnabled(false);
		editMenu.add(selNone);
		
		TalsanorMenuItem selInverse = new TalsanorMenuItem("Select Inverse");
		selInverse.setEnabled(false);
		editMenu.add(selInverse);
		
		editMenu.addSeparator();
		
		TalsanorMenuItem cut = new TalsanorMenuItem("Cut");
		cut.setEnabled(false);
		editMenu.add(cut);
		
		TalsanorMenuItem copy = new TalsanorMenuItem("Copy");
		copy.setEnabled(false);
		editMenu.add(copy);
		
		TalsanorMenuItem paste = new TalsanorMenuItem("Paste");
		paste.setEnabled(false);
		editMenu.add(paste);
		
		TalsanorMenuItem delete = new TalsanorMenuItem("Delete");
		delete.setEnabled(false);
		editMenu.add(delete);
		
		return editMenu;
	}
	
	/**
	 * Delegates entirely to AddComponentMenu, which receives the graph panel and point.
	 */
	public static TalsanorMenu constructAddMenu(TalsanorMenu menu, ProgramGraphPanel graphPanel, Point2D pt)
	{
		return new AddComponentMenu(graphPanel, pt);
	}
	
	public static TalsanorMenu constructViewMenu(TalsanorMenu menu, final MainFrame frame)
	{
		TalsanorMenu viewMenu = new TalsanorMenu("View");
         TalsanorMenu toolBarMenu = new TalsanorMenu("Toolbar");
         // Both radio items share this group, so selecting one deselects the other; "From Program
         // Node" starts selected.
         ButtonGroup group = new ButtonGroup();
         TalsanorRadioButtonMenuItem useCurrentToolBarMenuItem = new TalsanorRadioButtonMenuItem("From Program Node", true);
         useCurrentToolBarMenuItem.addActionListener(new ActionListener()
                 {
                     public void actionPerformed(ActionEvent ev)
                     {
                         // Each radio item asks the frame to swap the sidebar it shows.
                         frame.useSelectedSideBar();
                     }
                 });
         group.add(useCurrentToolBarMenuItem);
         toolBarMenu.add(useCurrentToolBarMenuItem);
         TalsanorRadioButtonMenuItem useProgramGraphToolBarMenuItem = new TalsanorRadioButtonMenuItem("Program Display", false);
         useProgramGraphToolBarMenuItem.addActionListener(new ActionListener()
                 {
                     public void actionPerformed(ActionEvent ev)
                     {
                         frame.useProgramGraphSideBar();
                     }
                 });
         group.add(useProgramGraphToolBarMenuItem);
         toolBarMenu.add(useProgramGraphToolBarMenuItem);
         viewMenu.add(toolBarMenu);
         viewMenu.addSeparator();
         TalsanorMenuItem viewHide = new TalsanorMenuItem("Hide Sidedbar");
         viewHide.setEnabled(false);
         viewMenu.add(viewHide);
         return viewMenu;
	}
	
	/**
	 * Both Info items are disabled placeholders with no listeners.
	 */
	public static TalsanorMenu constructInfoMenu(TalsanorMenu menu)
	{
		TalsanorMenu infoMenu = new TalsanorMenu("Info");
		
		TalsanorMenuItem about = new TalsanorMenuItem("About");
		about.setEnabled(false);
		infoMenu.add(about);
		
		TalsanorMenuItem help = new TalsanorMenuItem("Help");
		help.setEnabled(false);
		infoMenu.add(help);
		
		return infoMenu;
	}
	
	/**
	 * The cast relies on Swing passing a Graphics2D here.
	 */
	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;
		
		if (GuiConstants.isAntialiasGui())
		{
	   	// The hint is set before super.paintComponent so the default painting already uses it.
	   	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	   }
		super.paintComponent(g);
	}

}
