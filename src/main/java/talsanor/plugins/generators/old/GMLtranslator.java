/*
 * Adapts GMLElement-to-GraphElement translation to the GraphEmbellisher interface: embellish casts
 * its argument to a GMLElement (the tree GMLparser.fabricate returns) and forwards to the abstract
 * translate, whose result is handed back as a GraphElement. It is the read-side mirror of
 * talsanor.plugins.writers.GMLWriteTranslator. The advertised types are GMLElement in and
 * GraphElement out; each subclass decides which outer tags it actually accepts.
 */
package talsanor.plugins.generators.old;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.programgraph.GraphEmbellisher;

/**
 * Translator of GMLElement trees into talsanor GraphElements.
 */
public abstract class GMLtranslator extends BasicSupporting implements GraphEmbellisher
{
    /**
     * Embellish by translating <code>ge</code>, which must be a GMLElement.
     */
    public GraphElement embellish(GraphElement ge)
    {
        return (GraphElement) translate((GMLparser.GMLElement) ge);
    }

    /**
     * Translate a parsed GML element.
     *
     * @param el the element to translate
     * @return its translation; embellish requires a GraphElement
     */
    public abstract Object translate(GMLparser.GMLElement el);

    /**
     * Translators are used by fabricators, not added on their own, so there is no category.
     *
     * @return null (ie. there is no such category)
     */
    public static String getCategoryName()
    {
        return null;
    }

    public Class[] getSupportedTypes()
    {
        return myInputTypes;
    }

    public Class[] getOutputTypes()
    {
        return myOutputTypes;
    }

    private static Class[] myInputTypes =
        {GMLparser.GMLElement.class};
    private static Class[] myOutputTypes =
        {GraphElement.class};
}
