package talsanor.debug;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Set;

/**
* A simple timing tool.<br>
* Methods are started and stopped using a String pathname in the overall
* task tree.<br>
* Example Usage: Profiler.start("MyObj/doStuff");<br>
*                Profiler.start("MyObj/doStuff/subtask1");<br>
*                Profiler.stop("MyObj/doStuff/subtask1");<br>
*                Profiler.stop("MyObj/doStuff");<br>
* <p>If a task does not yet exist this tool will create it</p>
* NOTE: should add check to make sure all tasks have ended
*/
public class Profiler
{

  // ----------------------------------------------------------------------
  //  public methods
  // ----------------------------------------------------------------------

  /**
  * Starts the task specified
  */
  public static void start(String pathname)
  {
    // When disabled, start and stop create no tasks, and stop reports 0.
    if (!myIsEnabled)
    {
      return;
    }
    Task myTask=getTaskWithName(pathname);
    myTask.start();
  }

  /**
  * Stops the task specified and returns the time it took
  */
  public static long stop(String pathname)
  {
    if (!myIsEnabled)
    {
      return 0;
    }
    return getTaskWithName(pathname).stop();
  }

    /**
     *     This writes the profiling stats out to a file
     */
  public static boolean saveToFile(File filename)
  {
    if (!myIsEnabled)
    {
      // Reports success while disabled even though no file is written.
      return true;
    }
    BufferedWriter writer=null;
    try
    {
      writer=new BufferedWriter(new FileWriter(filename));//buffered file writer
      writeTask(myRootTask,writer,0);
      writer.close();
      return true;
    }
    catch (IOException e)
    {
      // On failure the writer is closed and false is returned.
      if (writer!=null)
      {
        try
        {
          writer.close();
        }
        catch (IOException ignored)
        {
        }
      }
      return false;
    }
  }

  // ----------------------------------------------------------------------
  //  private methods
  // ----------------------------------------------------------------------

    private static void writeTask(Task task,BufferedWriter writer,int Indent)throws IOException
    {
	long totalTime;
	long millis;
	long seconds;
	long minutes;
	String taskName=task.getName();
	String tabs = "";
	NumberFormat secondsFormat=NumberFormat.getInstance();
	secondsFormat.setMinimumIntegerDigits(2);
	NumberFormat millisFormat=NumberFormat.getInstance();
	millisFormat.setMinimumIntegerDigits(3);
	totalTime=task.getElapsedTime();
	// Splits milliseconds into minutes, seconds and millis; 125042 ms prints as "2:05:042".
	millis=totalTime%1000;
	seconds=(totalTime/1000)%60;
	minutes=totalTime/60000;
	for (int i = 0; i < Indent; i++)
	{
	    // Two spaces per nesting level, so subtasks appear indented under their parent.
	    tabs = tabs + "  ";
	}
	writer.write(tabs);
	writer.write(taskName+" - "+minutes+":"+secondsFormat.format(seconds)+
	":"+millisFormat.format(millis));
	writer.newLine();
	// Subtask order follows HashMap iteration, so siblings are not sorted in the file.
	Set subFlavors = task.getSubtaskNames();
	for(Iterator flavor = subFlavors.iterator();flavor.hasNext();)
	{
	    writeTask((Task)task.getSubTask((String)flavor.next()),writer,Indent+1);
	}
    }

  /**
  * Returns the task with a name that matches the pathname specified.<br>
  * Creates that task if it does not exist
  */
  private static Task getTaskWithName(String pathname)
  {
    String[] pathParts;
    Task     myTask;
    String   substring;

    if (pathname==null)
    {
      throw new NullPointerException("pathname is null");
    }
    // A double slash would give an empty segment; the loop below rejects empty segments anyway,
    // but this gives a clearer message.
    if (pathname.indexOf("//")!=-1)
    {
      throw new IllegalArgumentException("path contains a double '/'");
    }

    myTask=myRootTask;
    substring=myTask.getName();
    // split drops trailing empty strings, so "a/b/" resolves like "a/b"; a leading slash gives an
    // empty first segment and throws.
    pathParts=pathname.split("/");

    for (int i=0;i<pathParts.length;i++)
    {
      if (pathParts[i].length()==0)
      {
        throw new IllegalArgumentException("invalid path (task length of 0)");
      }

        Task temp=myTask.getSubTask(pathParts[i]);
        if (temp == null)
        {
            // Missing path segments are created on demand, so stopping a task that was never
            // started creates it with zero time.
            myTask=myTask.createSubTask(pathParts[i]);
        }
        else
        {
            myTask = temp;
        }
        // substring only records the walked path and is never returned.
        substring+="/"+myTask.getName();
    }
    return myTask;
  }

  // ----------------------------------------------------------------------
  //  private variables
  // ----------------------------------------------------------------------

  private static boolean     myIsEnabled=true;
  /**
   * The root task is never timed itself; it only holds the top-level tasks as children.
   */
  private static Task        myRootTask=new Task("root");
}
