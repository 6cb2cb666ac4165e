/*
 * Declares the type queries a component answers: which element classes it accepts, whether a given
 * class or object is accepted, and what it outputs.
 */
package talsanor.core.programgraph;

/**
 * Interface for all things that support types or produce output types.
 */
public interface Supporting
{
    public Class[] getSupportedTypes ( );
    public boolean isSupportedType ( Class elementType );
    public boolean isSupported ( Object element );

    public Class[] getOutputTypes ( );
}
