/*
 * Holds application-wide state as public static fields that other code reads and assigns directly:
 * run-mode flags, the application's subclass lister, the main frame, the default program flow
 * graph, the last imported CFG and GML files, and the default search directories. Only
 * loadingStatus is final; it is created when the class loads, so scanning code can post status
 * messages to it with no setup step.
 */
package talsanor;

import talsanor.classlister.SubclassLister;
import talsanor.core.ProgramFlowGraph;
import talsanor.gui.main.MainFrame;
import talsanor.gui.splash.LoadingStatus;

import java.io.File;

/**
 * Every field is static, so all code in the process shares a single copy of each value and an
 * assignment anywhere is seen everywhere.
 */
public class Globals {

  // Whether to run as a JAR or not
  //
  // WARNING - if the build is changed, these will possibly require
  // changes!
  public static boolean isJAR = false;

  // Whether to run as an applet or not
  //
  // WARNING - if the build is changed, these will possibly require
  // changes!
  public static boolean isApplet = false;

  // The location of the GraphEl JAR
  public static String appletJarURL = null;

  //
  // Classes
  //

  // The master SubclassLister for the application
  public static SubclassLister subclassLister;

  // The loading status updated while classes are scanned
  public static final LoadingStatus loadingStatus = new LoadingStatus();


  //
  // GUI
  //

  // The main GUI frame
  public static MainFrame mainFrame = null;


  //
  // Power File
  //

  // The default CFG
  public static ProgramFlowGraph defaultCfg = null;

  // The most recently imported CFG
  public static File lastCfg = null;

  // The most recently imported GML
  public static File lastGraph = null;

  // The default directory to search for GML files, if different than
  // the working directory.
  public static File defaultGmlDirectory = new File("K:\\GML");

  // The default directory to search for CFG files, if different than
  // the working directory.
  public static File defaultCfgDirectory = new File("K:\\CFG");
}
