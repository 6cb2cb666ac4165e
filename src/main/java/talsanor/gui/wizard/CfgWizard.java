/*
 * The start-up assistant that seeds the program graph of a new ProgramGraphPanel. Its first page
 * asks where the graph comes from (a GML file, or the web GML graph in an applet, a random graph
 * or a grid), its second page which layout to use; the layout buttons finish the wizard. On
 * finish the chosen source, the chosen layout and a 2D graph view are added to the panel's
 * program graph in a row, joined by flow edges; on cancel the graph is left as it is. The wizard
 * blocks until it is closed (Wizard.runWizard polls), so runWizard must not be called on the
 * Swing event thread.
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
import talsanor.plugins.layouts.KamadaKawaiLayout;
import talsanor.plugins.layouts.Random2DLayout;
import talsanor.plugins.views.GraphView_Swing2D;
import talsanor.web.core.StaticWebGMLbasicGraphFabricator;

import java.awt.event.ActionListener;

/**
 * Wizard for building a first program flow graph.
 */
public class CfgWizard
{
    /** Graph source values of the first page. */
    private static final int SOURCE_GML = 0;
    private static final int SOURCE_RANDOM = 1;
    private static final int SOURCE_GRID = 2;

    /** Layout values of the second page. */
    private static final int LAYOUT_RANDOM = 0;
    private static final int LAYOUT_KAMADA_KAWAI = 1;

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
        StandardResult layout = new StandardResult();

        WizardPage sourcePage = new WizardPage();
        WizardPage layoutPage = new WizardPage();
        layoutPage.setPreviousPage(sourcePage);

        sourcePage.getPageAsPanel().add(new TalsanorLabel("Where does the graph come from?"));
        if (Globals.isApplet)
        {
            // An applet cannot browse files; it reads the GML graph from its web address.
            sourcePage.getPageAsPanel().add(new SetResultButton(this, graphSource, SOURCE_GML, wizard, layoutPage, "The web GML graph"));
        }
        else
        {
            sourcePage.getPageAsPanel().add(new GmlFileButton(this, wizard, graphSource, graphFile, layoutPage, "Load a GML file..."));
        }
        sourcePage.getPageAsPanel().add(new SetResultButton(this, graphSource, SOURCE_RANDOM, wizard, layoutPage, "A random graph"));
        sourcePage.getPageAsPanel().add(new SetResultButton(this, graphSource, SOURCE_GRID, wizard, layoutPage, "A grid"));

        // A null next page finishes the wizard.
        layoutPage.getPageAsPanel().add(new TalsanorLabel("How should the graph be laid out?"));
        layoutPage.getPageAsPanel().add(new SetResultButton(this, layout, LAYOUT_RANDOM, wizard, null, "Random layout"));
        layoutPage.getPageAsPanel().add(new SetResultButton(this, layout, LAYOUT_KAMADA_KAWAI, wizard, null, "Kamada-Kawai layout"));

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

        Supporting layouter;
        if (layout.getValue() == LAYOUT_KAMADA_KAWAI)
        {
            layouter = new KamadaKawaiLayout();
        }
        else
        {
            layouter = new Random2DLayout();
        }

        Supporting[] chain = new Supporting[] { source, layouter, new GraphView_Swing2D() };
        ProgramFlowGraph graph = aPanel.getProgramGraph();
        for (int i = 0; i < chain.length; i++)
        {
            graph.addProgram(chain[i]);
            // Left to right along the middle of the panel, whose origin is at the left edge,
            // halfway down.
            graph.getSupportingNode(chain[i]).setProperty("position", new talsanor.points.Point2D(20 + 140 * i, -25));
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
