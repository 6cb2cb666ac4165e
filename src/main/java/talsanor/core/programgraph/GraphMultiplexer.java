package talsanor.core.programgraph;

import talsanor.core.GraphElement;

/**
 * A GraphMultiplexer is a ProgramGraphComponent that accepts a set of
 * input GraphElements and produces a set of output GraphElements.
 * This allows for multiplexing, embellishment, and other such tasks.
 */
public interface GraphMultiplexer extends ProgramGraphComponent
{
    /**
     * Accepts and multiplexes a set of GraphElements.
     *
     *  @param elements  an array of input GraphElements
     *  @return an array of modified GraphElements
     */
    public GraphElement[] multiplex ( GraphElement[] elements );

    /**
     * Returns the number of input channels accepted by this GraphMultiplexer.
     *
     *  @return the number of input channels
     */
    public int getInputChannelCount ( );

    /**
     * Returns a name for a channel.
     *
     *  @param channel  the requested channel number
     *  @return a name for the input channel
     */
    public Object getInputChannelName ( int channel );

    /**
     * Returns the number of output channels produced by this GraphMultiplexer.
     *
     *  @return the number of output channels
     */
    public int getOutputChannelCount ( );

    /**
     * Returns a name for a channel.
     *
     *  @param channel  the requested channel number
     *  @return a name for the output channel
     */
    public Object getOutputChannelName ( int channel );

}
