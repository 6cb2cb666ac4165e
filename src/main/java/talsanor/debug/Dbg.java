package talsanor.debug;

import talsanor.gui.Console;

/**
  * A helper class for debugging.
  */
public class Dbg
{
    final public static int ARMAND = 8;   //debug level used by the write methods

    /**
     * Only three values produce output: 1 for disp, 2 for showTrail and ARMAND (8) for write; any
     * other value silences all of them.
     */
    public static int DEBUG = 0;	//set to 1 to display these debug statements

    private static String getClassname(Object obj)
    {
	// A String argument is printed as its own text in place of a class name, so callers from
	// static code can pass a label; the == test compares references, relying on class-name strings
	// being interned.
	if (obj.getClass().getName()=="java.lang.String")
	    return (String)obj;
	else
	    return trimPackageName(obj.getClass().getName());
    }

    private static String trimPackageName(String name)
    {
        // With no dot, lastIndexOf gives -1 and the substring below keeps the whole name;
        // "talsanor.debug.Dbg" yields "Dbg".
        int index= name.lastIndexOf(".");
        if (index == -1)
        {
            index= 0;
        }
        return name.substring(index+1, name.length());
    }

    /**
      *    Show when a method call occurs for srong-time debugging.
      */
    public static void showTrail(Object obj,String theMethod)
    {
	// Trails print only at level 2, so they never mix with disp or write output.
	if (DEBUG == 2)
	{
	    Console.out.println("CALL: "+getClassname(obj)+"."+theMethod+"()");
	}
    }

    /**
    * For debugging write out a message.
    */
    public static void disp(Object obj,String title,Object out)
    {
	if (DEBUG == 1)
	{
	    Console.out.println(getClassname(obj)+" DEBUG: "+title+" = "+out);
	}
    }

    /**
    * For debugging write out a message.
    */
    public static void disp(Object obj,Object out)
    {
	if (DEBUG == 1)
	{
	    Console.out.println(getClassname(obj)+" DEBUG: "+out);
	}
    }

    /**
    * For debugging write out an exception.
    */
    public static void disp(Object obj,Exception out)
    {
	if (DEBUG == 1)
	{
	    Console.out.println(getClassname(obj)+" DEBUG: EXCEPTION = "+out);
	    // The stack trace goes to the standard error stream, not to Console.out.
	    out.printStackTrace();
	}
    }

    /**
    * For debugging write out an int
    */
    public static void disp(Object obj,String title,int i)
    {
	if (DEBUG == 1)
	{
	    Console.out.println(getClassname(obj)+" DEBUG: "+title+" = "+ i);
	}
    }

    /**
    * For debugging write out a list of Strings from an array.
    */
    public static void disp(Object obj,String title,Object[] strings)
    {
	if (DEBUG == 1)
	{
	    Console.out.println(getClassname(obj)+" DEBUG: "+title );
	    // A null array throws here, but only when this level is active.
	    for (int count = 0; count < strings.length; count++)
	    {
		Console.out.println( strings[count] );
	    }
	}
    }

    /**
    * For debugging write out a message
    */
    public static void disp(Object obj,String out)
    {
	if (DEBUG == 1)
	{
	    Console.out.println(getClassname(obj)+" DEBUG: "+out);
	}
    }

    /**
    * Writes a message when DEBUG equals ARMAND.
    */
    public static void write(Object obj,String title,Object out)
    {
	// Output needs an exact match with ARMAND, so levels are not cumulative; level 1 shows none of
	// the write messages.
	if (DEBUG == Dbg.ARMAND)
	{
	    Console.out.println(getClassname(obj)+" DEBUG: "+title+" = "+out);
	}
    }

    /**
    * Writes a message when DEBUG equals ARMAND.
    */
    public static void write(Object obj,Object out)
    {
	if (DEBUG == Dbg.ARMAND)
	{
	    Console.out.println(getClassname(obj)+" DEBUG: "+out);
	}
    }

    /**
    * Writes an exception when DEBUG equals ARMAND.
    */
    public static void write(Object obj,Exception out)
    {
	if (DEBUG == Dbg.ARMAND)
	{
	    Console.out.println(getClassname(obj)+" DEBUG: EXCEPTION = "+out);
	    out.printStackTrace();
	}
    }

    /**
    * Writes an int when DEBUG equals ARMAND.
    */
    public static void write(Object obj,String title,int i)
    {
	if (DEBUG == Dbg.ARMAND)
	{
	    Console.out.println(getClassname(obj)+" DEBUG: "+title+" = "+ i);
	}
    }

    /**
    * Writes an array when DEBUG equals ARMAND.
    */
    public static void write(Object obj,String title,Object[] strings)
    {
	if (DEBUG == Dbg.ARMAND)
	{
	    Console.out.println(getClassname(obj)+" DEBUG: "+title );
	    for (int count = 0; count < strings.length; count++)
	    {
		Console.out.println( strings[count] );
	    }
	}
    }

    /**
    * Writes a message when DEBUG equals ARMAND.
    */
    public static void write(Object obj,String out)
    {
	if (DEBUG == Dbg.ARMAND)
	{
	    Console.out.println(getClassname(obj)+" DEBUG: "+out);
	}
    }

} // end of Dbg
