/*
 * Builds the editor's main window and routes its menu commands. The constructor makes sure a
 * shared SgedDocument exists in Sged.document, chooses the close behaviour from Sged.isApplet,
 * places a new SgedPanel in Sged.panel and installs the menu bar. Every menu item reports to
 * actionPerformed, which matches the item's label text. It then either sets the document's numeric
 * tool, calls a file operation on the document, or toggles a panel rendering option, and finally
 * repaints the frame. Dispatch is by label, so a renamed item does nothing until actionPerformed
 * is changed to match.
 */
package talsanor.core.sged.gui;

import talsanor.core.sged.Sged;
import talsanor.core.sged.document.SgedDocument;
import talsanor.core.sged.document.SgedTools;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * The main window.  Contains the panel and the menu bar.  This is what the user first
 * sees when starting the program either as an applet or as a stand-alone application.
 *
 */
public class SgedFrame extends JFrame implements ActionListener
{
    /**
     * Reads Sged.isApplet and Sged.document, so the launcher must set the flag first. An existing
     * document is reused rather than replaced, which keeps any graph created before the frame. The
     * panel is created after the document because its painting reads Sged.document.
     */
    public SgedFrame()
    {
        // call JFrame constructor
        super("Simple Graph Editor v" + ApplicationMain.getVersionNumber());

        // if there is no document then create one
        if (Sged.document == null)
            Sged.document = new SgedDocument();

        // set close operation
        if (!Sged.isApplet)
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        else
            setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // initialize panel
        Sged.panel = new SgedPanel();
        // The panel goes in the CENTER region, so it fills the space below the menu bar and
        // resizes with the frame.
        getContentPane().add(Sged.panel, BorderLayout.CENTER);

        // create menu bar
        mainMenuBar = buildMenuBar();
        this.setJMenuBar(mainMenuBar);
    }

    /**
     * Creates the File, Tools and Options menus. Every item uses this frame as its listener. The
     * label given to each item is also the action command that actionPerformed compares against,
     * so the two must stay identical.
     */
    private JMenuBar buildMenuBar()
    {
        JMenuItem         item;
        JMenu             menu;
        JMenuBar          bar;
        JCheckBoxMenuItem checkbox;
        JRadioButtonMenuItem rbutton;
        // One ButtonGroup holds all six tool items, so selecting one clears the others, matching
        // the single tool value the document keeps.
        ButtonGroup       toolgroup = new ButtonGroup();

        // create main menu bar
        bar = new JMenuBar();

        // 'File' menu
        menu = new JMenu("File");
        item = new JMenuItem("New",KeyEvent.VK_N);
        item.setToolTipText("Creates an empty graph");
        // Mnemonics passed to the constructor work while the File menu is open; accelerators such
        // as this Ctrl-N work anywhere in the window.
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, java.awt.Event.CTRL_MASK));
        item.addActionListener(this);
        menu.add(item);
        item = new JMenuItem("Open",KeyEvent.VK_O);
        item.setToolTipText("Opens an existing graph from disk");
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, java.awt.Event.CTRL_MASK));
        item.addActionListener(this);
        menu.add(item);
        item = new JMenuItem("Save",KeyEvent.VK_S);
        item.setToolTipText("Saves the current graph to disk");
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.Event.CTRL_MASK));
        item.addActionListener(this);
        menu.add(item);
        item = new JMenuItem("Save as...",KeyEvent.VK_F12);
        item.setToolTipText("Saves the current graph to disk under a specified filename");
        // Save as uses bare F12 with no modifier mask.
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
        item.addActionListener(this);
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem("Export...",KeyEvent.VK_E);
        item.setToolTipText("Exports the current graph to a .gml file");
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,java.awt.Event.CTRL_MASK));
        item.addActionListener(this);
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem("Exit",KeyEvent.VK_X);
        item.setToolTipText("Exits the program");
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, java.awt.Event.CTRL_MASK));
        item.addActionListener(this);
        menu.add(item);
        bar.add(menu);

        // 'Tools' menu
        menu = new JMenu("Tools");
        rbutton = new JRadioButtonMenuItem("Node Select");
        rbutton.setMnemonic(KeyEvent.VK_S);
        rbutton.setToolTipText("Selects and moves nodes");
        // Tool accelerators are plain letter keys with no modifier, so pressing S, D, E, R, M or N
        // while the frame has focus switches tool at once.
        rbutton.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,0));
        toolgroup.add(rbutton);
        rbutton.addActionListener(this);
        menu.add(rbutton);
        rbutton = new JRadioButtonMenuItem("Node Drop");
        rbutton.setMnemonic(KeyEvent.VK_D);
        rbutton.setToolTipText("Places nodes");
        rbutton.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,0));
        // Node Drop is shown selected at start. setSelected only changes the menu state and fires
        // no action event, so setTool is not called; the document's own initial tool decides
        // behaviour until the user picks a tool.
        rbutton.setSelected(true);
        toolgroup.add(rbutton);
        rbutton.addActionListener(this);
        menu.add(rbutton);
        rbutton = new JRadioButtonMenuItem("Edge Connect");
        rbutton.setMnemonic(KeyEvent.VK_E);
        rbutton.setToolTipText("Connects nodes with edges");
        rbutton.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,0));
        toolgroup.add(rbutton);
        rbutton.addActionListener(this);
        menu.add(rbutton);
        rbutton = new JRadioButtonMenuItem("Remove");
        rbutton.setMnemonic(KeyEvent.VK_R);
        rbutton.setToolTipText("Removes nodes and edges from the graph");
        rbutton.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,0));
        toolgroup.add(rbutton);
        rbutton.addActionListener(this);
        menu.add(rbutton);
        menu.addSeparator();
        rbutton = new JRadioButtonMenuItem("Move Window");
        rbutton.setMnemonic(KeyEvent.VK_M);
        rbutton.setToolTipText("Moves the current viewing window");
        rbutton.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,0));
        toolgroup.add(rbutton);
        rbutton.addActionListener(this);
        menu.add(rbutton);
        rbutton = new JRadioButtonMenuItem("Scale Window");
        rbutton.setMnemonic(KeyEvent.VK_N);
        rbutton.setToolTipText("Scales the current viewing window");
        rbutton.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,0));
        toolgroup.add(rbutton);
        rbutton.addActionListener(this);
        menu.add(rbutton);
        bar.add(menu);

        // 'Options' menu
        menu = new JMenu("Options");
        // Both options start checked, matching the panel's antialiasing and fontScaling fields,
        // which also default to true. The handler flips the panel's value instead of reading the
        // checkbox, so menu and panel agree only because both start in the same state.
        checkbox = new JCheckBoxMenuItem("Antialias",true);
        checkbox.setMnemonic(KeyEvent.VK_A);
        checkbox.setToolTipText("Toggles antialiasing on and off");
        checkbox.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,java.awt.Event.CTRL_MASK));
        checkbox.addActionListener(this);
        menu.add(checkbox);
        checkbox = new JCheckBoxMenuItem("Font Scaling",true);
        checkbox.setMnemonic(KeyEvent.VK_F);
        checkbox.setToolTipText("Toggles font scaling on and off");
        checkbox.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,java.awt.Event.CTRL_MASK));
        checkbox.addActionListener(this);
        menu.add(checkbox);
        bar.add(menu);

        return bar;
    }

    /**
     * Dispatches on the action command, which for these items is the label text. Tool codes 1 to 6
     * follow the Tools menu order and are the same codes SgedPanel switches on: 1 node select, 2
     * node drop, 3 edge connect, 4 remove, 5 move window, 6 scale window.
     */
    public void actionPerformed(ActionEvent e)
    {
        // get event string
        String command = e.getActionCommand();
        // A command matching no branch falls through to the repaint with no other effect. Exit
        // closes the window as its close box does, so the close operation chosen in the
        // constructor ends the JVM, or in applet mode disposes the frame.
        if (command.equals("Node Select"))
            Sged.document.setTool(SgedTools.NODE_SELECT);
        else if (command.equals("Node Drop"))
            Sged.document.setTool(SgedTools.NODE_DROP);
        else if (command.equals("Edge Connect"))
            Sged.document.setTool(SgedTools.EDGE_CONNECT);
        else if (command.equals("Remove"))
            Sged.document.setTool(SgedTools.REMOVE);
        else if (command.equals("Move Window"))
            Sged.document.setTool(SgedTools.MOVE_WINDOW);
        else if (command.equals("Scale Window"))
            Sged.document.setTool(SgedTools.SCALE_WINDOW);
        else if (command.equals("New"))
            Sged.document.newDocument();
        else if (command.equals("Open"))
            Sged.document.open();
        else if (command.equals("Save"))
            Sged.document.save();
        else if (command.equals("Save as..."))
            Sged.document.saveAs();
        else if (command.equals("Export..."))
            Sged.document.export();
        else if (command.equals("Exit"))
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        else if (command.equals("Antialias"))
            Sged.panel.setAntialiasing(!Sged.panel.isAntialiasing());
        else if (command.equals("Font Scaling"))
            Sged.panel.setFontScaling(!Sged.panel.isScalingFonts());
        // Repaints after every command so that changes the branches made to the document or panel
        // show at once.
        this.repaint();
        
    }

    /**
     * Built once in the constructor and held only to install it on the frame.
     */
    private JMenuBar  mainMenuBar;
}
