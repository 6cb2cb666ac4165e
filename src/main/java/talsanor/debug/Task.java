package talsanor.debug;

import java.util.HashMap;
import java.util.Set;

/**
* This class represents an overall task.  
* It may contain many subtasks.
*/
public class Task
{

  public Task(String name)
  {

    // A slash in a name would clash with Profiler path separators.
    if (name.indexOf('/')!=-1)
    {
      throw new IllegalArgumentException("tasks cannot have '/' in their names");
    }
    myName=name;
    // -1 marks a timer that is not running.
    myStartTime=-1;
    myTimeValue=0;
    mySubTasks=new HashMap();
  }

  /**
  * Returns the task name
  */
  public String getName()
  {
    return myName;
  }

  /**
  * Resets the timers
  */
  public synchronized void reset()
  {
    myStartTime=-1;
    myTimeValue=0;
  }

  /**
  * Starts the timer
  */
  public synchronized void start()
  {
    // Calling start twice restarts the interval and discards the first start.
    myStartTime=System.currentTimeMillis();
  }

  /**
  * Stops the timer
  * @return the amount of time between start and stop
  */
  public synchronized long stop()
  {
    long stoppedTime=System.currentTimeMillis();
    // A stop without a running start adds nothing and returns the total so far.
    if (myStartTime == -1)
    {
      return myTimeValue;
    }
    // Time accumulates across start and stop pairs until reset.
    myTimeValue+=stoppedTime-myStartTime;
    myStartTime=-1;
    return myTimeValue;
  }

  /**
  * Returnsthe time associated with between calls to start() and stop
  * @return millliseconds between calls to start() and stop
  */
  public long getElapsedTime()
  {
    return myTimeValue;
  }

  /**
  * Return the subtask contained in this task with the specified name
  * @return the subtask with the specified name
  */
  public Task getSubTask(String name)
  {
    return (Task)mySubTasks.get(name);
  }

  /**
  * Create a specified subtask of this task
  */
  public Task createSubTask(String name)
  {
    Task newSubTask=new Task(name);
    // An existing subtask of the same name is replaced, losing its time and children.
    mySubTasks.put(name,newSubTask);
    return newSubTask;
  }

    /**
     * Returns the map's live key set, so later createSubTask calls change it.
     */
    public Set getSubtaskNames()
    {
	return mySubTasks.keySet();
    }


  private long     myStartTime;
  private long     myTimeValue;
  private String   myName;
  private HashMap mySubTasks;
}
