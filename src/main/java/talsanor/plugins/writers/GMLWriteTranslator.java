/*
 * Adapts GraphElement-to-GMLElement translation to the GraphEmbellisher interface: embellish
 * simply forwards to the abstract translate, so any subclass can be installed as the translator of
 * GMLBasicGraphWriteProcessor. The advertised types are GraphElement in and GMLElement out. Each
 * subclass still decides which concrete inputs it actually accepts.
 */
package talsanor.plugins.writers;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.plugins.generators.old.GMLparser.GMLElement;

/**
 * Translator of GraphElement objects into GMLElement objects,
 * used by GMLBasicGraphWriteProcessor.
 */
public abstract class GMLWriteTranslator extends BasicSupporting implements GraphEmbellisher
{
	/**
	 * Embellish by translating <code>ge</code> into a GMLElement.
	 */
	public GraphElement embellish(GraphElement ge)
	{
		// The GMLElement is returned typed as a GraphElement, which is how the processor receives
		// the tree before handing it to GMLWriter.
		return translate(ge);
	}

	/**
	 * Translate a given GraphElement into a GMLElement.
	 *
	 * @param element the <code>GraphElement</code> which is about to
	 * be translated
	 * @return the <code>GMLElement</code> translation of <code>element</code>
	 */
	public abstract GMLElement translate(GraphElement element);

	/**
	 * Return the category name for GMLWrite plugins.
	 * (There is no such category.)
	 *
	 * @return null (ie. there is no such category)
	 */
	public static String getCategoryName ()
	{
		return null;
	}

	/**
	 * Return a <code>Class</code> array representing the types that are
	 * supported by this processor.
	 *
	 * @return an array containing the <code>Class</code>
	 * <code>talsanor.core.GraphElement</code>
	 */
	public Class[] getSupportedTypes ()
	{
		return myInputTypes;
	}

	/**
	 * Return a <code>Class</code> array representing the types which are
	 * output by this processor.
	 * (Currently {@link GMLElement}.)
	 *
	 * @return an array containing the <code>Class</code> {@link GMLElement}
	 */
	public Class[] getOutputTypes ()
	{
		return myOutputTypes;
	}

	/**
	 * Static arrays shared by every translator instance and returned to callers without copying.
	 */
	private static Class[] myInputTypes =
		{talsanor.core.GraphElement.class};
	private static Class[] myOutputTypes =
		{talsanor.plugins.generators.old.GMLparser.GMLElement.class};
}
