package talsanor.gui;

import talsanor.Globals;
import talsanor.Version;
import talsanor.debug.Dbg;
import talsanor.debug.Profiler;
import talsanor.gui.components.TalsanorSideBar;

import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JPanel;

//===============================
public class MainFrame extends MenuAndSidebarFrame{
//===============================

  //Make a frame with a program graph panel in it
  public MainFrame(){

    //Set the title of the frame
    this.setTitle("Talsanor v" + Version.getVersionString());

    //Create the new program graph panel
    myProgramGraphPanel = new ProgramGraphPanel();

    //Set up a listener so that whenever the selection changes
    //the selected-objects sidebar is updated, if it is in use
    myProgramGraphPanel.addSelectedListener(new Runnable(){
      // The listener runs on every selection change, but the sidebar is rebuilt only while it
      // follows the selection.
      public void run(){
          Dbg.disp(this, "program graph panel run");
        if(mySidebarFromSelected)
          updateSelectedSidebar();
      }
    });

    //Create a menu bar and sidebar
    MainTalsanorMenuBar menuBar = new MainTalsanorMenuBar(this, myProgramGraphPanel);
    TalsanorSideBar sidebar = new TalsanorSideBar();

    //Set up the program graph controller
    myProgramGraphController = ClassGuiFactory.makeFrom(myProgramGraphPanel);
    sidebar.setContentPanel(myProgramGraphController);

    //Use the super constructor method to connect things
    super.init(menuBar, sidebar, myProgramGraphPanel);
     
  }

  //Set the sidebar contents to update when the selection changes
  public void useSelectedSideBar(){
    // The flag is set before the update, so later selection changes keep driving the sidebar.
    mySidebarFromSelected = true;
    updateSelectedSidebar();
  }  //useSelectedSideBar()

  //Set the sidebar contents to the program graph controller
  public void useProgramGraphSideBar(){
    mySidebarFromSelected = false;
    TalsanorSideBar sidebar = (TalsanorSideBar)getSidePanel();
    sidebar.setContentPanel(myProgramGraphController);
    sidebar.invalidate();
    sidebar.revalidate();
  }  //useProgramGraphSideBar()

  //-----------------------------------
  private void updateSelectedSidebar(){
  //-----------------------------------

    Object[] selected = myProgramGraphPanel.getSelectedElements();
    // Only the first selected element gets a panel. An empty selection falls back to the program
    // graph controller.
    if(selected.length > 0){
      //make a GUI panel for the first selected object using
      //the classguifactory
      GetSetPanel sidebarPanel = ClassGuiFactory.makeFrom(selected[0]);
      TalsanorSideBar sidebar = (TalsanorSideBar)getSidePanel();
      sidebar.setContentPanel(sidebarPanel);
      sidebar.invalidate();
      sidebar.revalidate();
    }
    else{
      //If nothing is selected, just show the program graph
      //panel's controller
      TalsanorSideBar sidebar = (TalsanorSideBar)getSidePanel();
      sidebar.setContentPanel(myProgramGraphController);
      sidebar.invalidate();
      sidebar.revalidate();
    }

  }  //updateSelectedSidebar()

    //Override windowlistener to save profile info
    public void windowClosing(WindowEvent W){
        // Applets skip the file write. Otherwise profile data goes to profile.txt in the working
        // directory before the window closes.
        if(!Globals.isApplet)
            Profiler.saveToFile(new File("profile.txt"));
        super.windowClosing(W);
    }
  //=============
  //FIELDS
  //=============

  private ProgramGraphPanel myProgramGraphPanel;
  private JPanel myProgramGraphController;
  /**
   * Starts true, so the sidebar follows the selection from the first change onward.
   */
  private boolean mySidebarFromSelected = true;

}
