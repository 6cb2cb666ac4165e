/*
 * Joins the Supporting type queries with GetSetAble and adds an init hook that every component
 * provides.
 */
package talsanor.core.programgraph;

import talsanor.core.GetSetAble;

/**
 * All ProgramGraphComponents have an init method and provide the Supporting methods.
 */
public interface ProgramGraphComponent
extends Supporting, GetSetAble
{
    public void init ( );
}
