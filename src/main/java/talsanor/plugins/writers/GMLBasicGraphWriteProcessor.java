/*
 * Turns a graph into GML text on disk in two stages: the translator in myTranslator converts the
 * Graph into a GMLElement tree, and the GMLWriter in myWriter prints that tree to the file fixed
 * at construction. Both collaborators are created by the constructors. Only the translator can be
 * replaced afterwards, through setWriteTranslator, so a subclass of GMLWriteTranslator can change
 * which GML keys are produced while the file output path stays the same.
 */
package talsanor.plugins.writers;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Graph;
import talsanor.core.programgraph.GraphProcessor;

import java.io.File;

/**
 * Write graph to file in GML format.
 */
public class GMLBasicGraphWriteProcessor extends BasicSupporting implements GraphProcessor
{
	/**
	 * Create a new GMLBasicGraphWriteProcessor, with given output file.
	 *
	 * @param file the file to which output is to be written
	 */
	public GMLBasicGraphWriteProcessor (File file)
	{
		myWriter = new GMLWriter(file);
		myTranslator = new GMLBasicGraphWriteTranslator();
	}

	/**
	 * Create a new GMLBasicGraphWriteProcessor, with given output file.
	 *
	 * @param filename the name of the file to which output is to be written
	 */
	public GMLBasicGraphWriteProcessor (String filename)
	{
		myWriter = new GMLWriter(filename);
		myTranslator = new GMLBasicGraphWriteTranslator();
	}

	/**
	 * Initialize plugin before use.  Unused here.
	 */
	public void init ()
	{
	}

	/**
	 * Write a graph to the output file in GML format.
	 * Currently accepts <code>Graph</code>s as input,
	 * producing nothing as output.
	 */
	public void process (GraphElement ge)
	{
		// Only Graph inputs are accepted, matching getSupportedTypes, and anything else is
		// rejected before the file is touched.
		if (!(ge instanceof Graph))
		{
			throw errorOnUnsupportedType(this, ge);
		}

		Graph g = (Graph) ge;
		// embellish forwards to the current translator's translate, so a translator installed by
		// setWriteTranslator takes effect on the next call.
		GraphElement translated = myTranslator.embellish(g);
		myWriter.process(translated);
	}

	/**
	 * Return the category name for this plugin.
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
	 *
	 * @return an array containing the <code>Class</code>
	 * <code>talsanor.core.graphs.Graph</code>
	 */
	public Class[] getSupportedTypes ()
	{
		return mySupportedTypes;
	}

	/**
	 * Return a <code>Class</code> array representing the types which are
	 * output by this processor.
	 * (Currently none.)
	 *
	 * @return an empty array
	 */
	public Class[] getOutputTypes ()
	{
		return myOutputTypes;
	}

	/**
	 * Return the write translator currently used in this.
	 *
	 * @return the <code>GMLWriteTranslator</code> currently used in <b>this</b>
	 */
	public GMLWriteTranslator getWriteTranslator ()
	{
		return myTranslator;
	}

	/**
	 * Set the <code>GMLWriteTranslator</code> to be used in this
	 * <code>GMLBasicGraphWriteProcessor</code>.
	 *
	 * @param translator the translator to set
	 */
	public void setWriteTranslator (GMLWriteTranslator translator)
	{
		myTranslator = translator;
	}

	/**
	 * Static and shared by all instances; getSupportedTypes hands out this same array rather than
	 * a copy.
	 */
	private static Class[] mySupportedTypes =
		{talsanor.core.graphs.Graph.class};

	/**
	 * Empty because the graph is consumed by writing it to the file and nothing is passed on.
	 */
	private static Class[] myOutputTypes = new Class[0];
	GMLWriteTranslator myTranslator;
	GMLWriter myWriter;
}
