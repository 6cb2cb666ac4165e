/*
 * Prints a GMLElement tree as tab-indented GML text. process opens a new FileWriter on the
 * configured File, passes the root to the recursive writeElement at depth 0, then closes the
 * writer. The FileWriter sits in a field so writeTabs and writeElement can share it during one
 * call. It is valid only between the open and close in process, so those helpers only work when
 * called from there. The target path comes from a constructor or setFile and must be set before
 * process runs.
 */
package talsanor.plugins.writers;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.programgraph.GraphProcessor;
import talsanor.plugins.generators.old.GMLparser.GMLElement;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;

/**
 * Write selected graph objects to a file in GML format.
 * GML format is documented in "The Graph Modelling Language GML - A Short Tutorial".
 *
 * @see #GMLWriter
 */
public class GMLWriter extends BasicSupporting implements GraphProcessor
{
	/**
	 * Create a new GMLWriter with no output file set.
	 */
	public GMLWriter ()
	{
		filename = null;
	}

	/**
	 * Create a new GMLWriter, which writes to <code>file</code>.
	 *
	 * @param file the file to which output is written
	 */
	public GMLWriter (File file)
	{
		filename = file;
	}

	/**
	 * Create a new GMLWriter, which writes to <code>file</code>.
	 *
	 * @param filename the name of the file to which output is to be written
	 *
	 * @see #GMLWriter(File)
	 */
	public GMLWriter (String filename)
	{
		this(new File(filename));
	}

	/**
	 * Initialize plugin before use.  Unused here.
	 */
	public void init ()
	{
	}

	/**
	 * Write a GML tree to <code>filename</code> passed to {@link #GMLWriter(File)}
	 * or {@link #GMLWriter(String)} or {@link #setFile(String)}.
	 * Currently accepts <code>GMLElement</code>s as input,
	 * producing nothing as output.
	 *
	 * @throws RuntimeException on filesystem errors
	 */
	public void process (GraphElement ge)
	{
		if (!(ge instanceof GMLElement))
		{
			throw errorOnUnsupportedType(this, ge);
		}

		GMLElement el = (GMLElement) ge;
		try
		{
			// A new FileWriter is created on every call, so each call replaces the whole file
			// rather than appending to it.
			file = new FileWriter(filename);
			try
			{
				writeElement(el, 0);
			}
			finally
			{
				file.close();
			}
		}
		catch (IOException e)
		{
			// The IOException is replaced by a RuntimeException whose message names the target
			// path.
			throw new RuntimeException("IO error in writing to file: "+filename);
		}
	}

	/**
	 * Indentation is one tab character per nesting level.
	 */
	private void writeTabs (int howMany) throws IOException
	{
		for (int i = 0; i < howMany; ++i)
		{
			file.write('\t');
		}
	}

	/**
	 * Write <code>el</code> to <code>this.file</code>.
	 *
	 * @param el a GML element to be written
	 * @param tabs the number of tabs to be printed before <code>el.getTag()</code>
	 */
	private void writeElement (GMLElement el, int tabs) throws IOException
	{
		writeTabs(tabs);
		file.write(el.getTag());
		file.write(' ');
		// A collection prints its tag and an opening bracket, then its children one level deeper,
		// then a closing bracket at its own depth. A leaf prints its tag, a space and its value on
		// one line. For example, a graph holding one node gives "graph [", then a tab and "node
		// [", then two tabs and "id 1", then a tab and "]", then "]".
		if (el.isCollection())
		{
			file.write("[\n");
			for (GMLElement subel: (Collection<GMLElement>) el.collection())
			{
				writeElement(subel, tabs + 1);
			}
			writeTabs(tabs);
			file.write("]\n");
		}
		else
		{
			// Leaf values are cast to String, matching how the basic translator stores ids and
			// flags.
			file.write((String) el.getValue()+"\n");
		}
	}

	/**
	 * Set the file name where GML output us written.
	 *
	 * @param fname the path of the output file
	 */
	public void setFile (String fname)
	{
		filename = new File(fname);
	}

	/**
	 * Get the file name where GML output us written.
	 *
	 * @return the path of the output file
	 */
	public String getFile ()
	{
		return filename.getPath();
	}

	/**
	 * Return the category name for GMLWrite plugins.
	 *
	 * @return the category "Writers"
	 */
	public static String getCategoryName ()
	{
		return "Writers";
	}

	/**
	 * Return a <code>Class</code> array representing the types that are
	 * supported by this processor.
	 * This is currently <code>{@link talsanor.plugins.generators.old.GMLparser.GMLElement}.class</code>
	 *
	 * @return an array containing the <code>Class</code>
	 * <code>talsanor.plugins.generators.old.GMLparser.GMLElement</code>
	 */
	public Class[] getSupportedTypes ()
	{
		return myInputTypes;
	}

	/**
	 * Return a <code>Class</code> array representing the types which are
	 * output by this processor.
	 * Currently there are no output types.
	 *
	 * @return an empty array
	 */
	public Class[] getOutputTypes ()
	{
		return myOutputTypes;
	}

	private static Class[] myOutputTypes =
		{};
	private static Class[] myInputTypes =
		{talsanor.plugins.generators.old.GMLparser.GMLElement.class};
	private File filename;
	private FileWriter file;
}
