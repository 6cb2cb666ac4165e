/*
 * The start-up assistant that seeds the program graph of a new ProgramGraphPanel. Its one page
 * asks where the graph comes from (a GML file, or the web GML graph in an applet, a random graph
 * or a grid); each choice finishes the wizard. On finish the chosen source, a random 2D layout
 * (which keeps locations the source already gives), the embedder and the Euclidean projection that
 * turn the node locations and edges into the positions and paths a view draws, and a 2D graph view
 * are added to the panel's program graph in a row, joined by flow edges; on cancel the graph is
 * left as it is. The wizard blocks until it is closed (Wizard.runWizard polls), so runWizard must
 * not be called on the Swing event thread.
 */
package talsanor.gui.wizard;

import talsanor.Globals;
import talsanor.core.ProgramFlowGraph;
import talsanor.core.programgraph.Supporting;
import talsanor.gui.ProgramGraphPanel;
import talsanor.gui.components.TalsanorButton;
import talsanor.gui.components.TalsanorLabel;
import talsanor.plugins.generators.GridFabricator;
import talsanor.plugins.generators.RandomGraphGenerator;
import talsanor.plugins.generators.old.GMLbasicGraphFabricator;
import talsanor.plugins.layouts.Random2DLayout;
import talsanor.plugins.projection.RiemannEmbedder;
import talsanor.plugins.projection.SimpleEuclideanProjection;
import talsanor.plugins.views.GraphView_Swing2D;
import talsanor.web.core.StaticWebGMLbasicGraphFabricator;

import java.awt.event.ActionListener;

/**
 * Wizard for building a first program flow graph.
 */
public class CfgWizard
{
    /** Graph source values of the page. */
    private static final int SOURCE_GML = 0;
    private static final int SOURCE_RANDOM = 1;
    private static final int SOURCE_GRID = 2;

    public CfgWizard()
    {
    }

    /**
     * Runs the wizard and, if the user finishes it, adds the chosen components to the panel's
     * program graph.
     *
     * @return true if the wizard was finished, false if it was cancelled
     */
    public boolean runWizard(ProgramGraphPanel aPanel)
    {
        Wizard wizard = new Wizard("New program graph");
        StandardResult graphSource = new StandardResult();
        StringResult graphFile = new StringResult();

        WizardPage sourcePage = new WizardPage();

        // Every button has a null next page, so each choice finishes the wizard.
        sourcePage.getPageAsPanel().add(new TalsanorLabel("Where does the graph come from?"));
        if (Globals.isApplet)
        {
            // An applet cannot browse files; it reads the GML graph from its web address.
            sourcePage.getPageAsPanel().add(new SetResultButton(this, graphSource, SOURCE_GML, wizard, null, "The web GML graph"));
        }
        else
        {
            sourcePage.getPageAsPanel().add(new GmlFileButton(this, wizard, graphSource, graphFile, null, "Load a GML file..."));
        }
        sourcePage.getPageAsPanel().add(new SetResultButton(this, graphSource, SOURCE_RANDOM, wizard, null, "A random graph"));
        sourcePage.getPageAsPanel().add(new SetResultButton(this, graphSource, SOURCE_GRID, wizard, null, "A grid"));

        if (!wizard.runWizard(sourcePage))
        {
            return false;
        }

        Supporting source;
        if (graphSource.getValue() == SOURCE_GML)
        {
            if (Globals.isApplet)
            {
                source = new StaticWebGMLbasicGraphFabricator();
            }
            else
            {
                source = new GMLbasicGraphFabricator(graphFile.getValue());
            }
        }
        else if (graphSource.getValue() == SOURCE_RANDOM)
        {
            source = new RandomGraphGenerator();
        }
        else
        {
            source = new GridFabricator(10);
        }

        Supporting[] chain = new Supporting[] { source, new Random2DLayout(),
                new RiemannEmbedder(), new SimpleEuclideanProjection(), new GraphView_Swing2D() };
        ProgramFlowGraph graph = aPanel.getProgramGraph();
        for (int i = 0; i < chain.length; i++)
        {
            graph.addProgram(chain[i]);
            // Left to right along the middle of the panel, whose origin is at the left edge,
            // halfway down.
            graph.getSupportingNode(chain[i]).setProperty("position", new talsanor.points.Point2D(20 + 110 * i, -25));
            if (i > 0)
            {
                graph.addEdge(chain[i - 1], chain[i]);
            }
        }
        return true;
    }

    /**
     * A button that is its own action listener ("Button + Listener"); subclasses say what a
     * click does.
     */
    abstract class BLButton extends TalsanorButton implements ActionListener
    {
        BLButton(String title)
        {
            super(title);
            addActionListener(this);
        }
    }

    /**
     * An int chosen on a wizard page.
     */
    class StandardResult
    {
        public void setValue(int aValue)
        {
            myValue = aValue;
        }

        public int getValue()
        {
            return myValue;
        }

        private int myValue;
    }

    /**
     * A string chosen on a wizard page.
     */
    class StringResult
    {
        public void setValue(String aValue)
        {
            myValue = aValue;
        }

        public String getValue()
        {
            return myValue;
        }

        private String myValue;
    }
}
