/*
 * Runs an element through an ordered list of embellishers and hands the final result to one
 * processor, so a whole chain can stand wherever a single GraphProcessor is expected.
 */
package talsanor.core.programgraph;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;

import java.util.ArrayList;

/**
 * A ProcessingChain is a GraphProcessor that passes an element through
 * a chain of embellishers and then hands the result to a processor.
 *
 * Support for adding embellishers and a processor is provided.
 */
public class ProcessingChain extends BasicSupporting implements GraphProcessor
{
    /**
     * This constructor leaves the processor null, so setProcessor must be called before process.
     */
    public ProcessingChain ( )
    {
        myChain = new ArrayList( );
    }

    public ProcessingChain ( GraphProcessor processor )
    {
        myProcessor = processor;
        myChain = new ArrayList( );
    }

    public void init ( )
    {
    }

    /**
     * Each embellisher receives whatever the previous one returned, in the order they were added;
     * with no embellishers the processor gets the original element.
     */
    public void process ( GraphElement element )
    {
        for ( int i = 0; i < myChain.size( ); i++ )
            element = ((GraphEmbellisher)(myChain.get( i ))).embellish( element );

        myProcessor.process( element );
    }

    public static String getCategoryName ( )
    {
        return null;
    }

    // the supported types are those of the first embellisher in the chain
    public Class[] getSupportedTypes ( )
    {
        if ( myChain.size( ) == 0 )
        {
            // An empty chain reports the processor's types, or none if no processor is set.
            if ( myProcessor != null )
                return ((Supporting)myProcessor).getSupportedTypes( );
            return new Class[0];
        }
        else
        {
            return ((Supporting)(myChain.get( 0 ))).getSupportedTypes( );
        }
    }

    public Class[] getOutputTypes ( )
    {
        return myOutputTypes;
    }

    /**
     * Embellishers are appended, so they run in the order added, and adding the same one twice
     * makes it run twice.
     */
    public void addEmbellisher ( GraphEmbellisher embellisher )
    {
        myChain.add( embellisher );
    }

    public void setProcessor ( GraphProcessor processor )
    {
        myProcessor = processor;
    }


    /**
     * Shared by every chain and never filled, so getOutputTypes always returns an empty array.
     */
    private static Class[] myOutputTypes = {};

    private ArrayList myChain;
    private GraphProcessor myProcessor;
}
