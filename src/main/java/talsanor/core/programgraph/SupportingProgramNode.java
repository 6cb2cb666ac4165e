/*
 * Graph node that carries a Supporting program object alongside the numeric id passed to
 * BasicNode; the constructor stores both, and setProgram can later replace the program.
 */
package talsanor.core.programgraph;

import talsanor.core.graphs.BasicNode;

/**
 * A SupportingProgramNode is a BasicNode used by ProgramGraphs.
 */
public class SupportingProgramNode extends BasicNode
{
    public SupportingProgramNode ( Supporting program, long id )
    {
        super( id );
        setProgram( program );
    }


    public void setProgram ( Supporting program )
    {
        myProgram = program;
    }

    public Supporting getProgram ( )
    {
        return myProgram;
    }


    private Supporting myProgram;
}
