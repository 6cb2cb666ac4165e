package talsanor.plugins.views;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Subgraph;
import talsanor.core.navigators.CameraSphere;
import talsanor.core.navigators.CameraSphereSelector;

/**
 * Attaches 3D drawers and navigation selectors to a subgraph, its nodes and its edges for the 3D
 * view, as DefaultColumn2DEmbellisher does for the column view, keyed under the view's name ID.
 * Instead of the column's camera rotation the 3D view turns a CameraSphere, kept in the graph's
 * view folder as "camera_sphere": the 3D view reads it to place its camera, and the
 * CameraSphereSelector turns it while the "CameraSphere" navigator is selected.
 */
public class DefaultSwing3DEmbellisher extends DefaultColumn2DEmbellisher {

    private String myNameID = null;

    /**
     * The id is the folder key; the view passes its own name ID.
     */
    public DefaultSwing3DEmbellisher(String id, BasicGraphView v) {
        super(id, v);
        myNameID = id;
    }

    protected void embellishGraph(Subgraph sg) {
        super.embellishGraph(sg);
        GraphElement gfolder = sg.getGraph().getOrMakeFolder(myNameID);
        if (!gfolder.hasProperty("camera_sphere"))
            gfolder.setProperty("camera_sphere", new CameraSphere());

        // Two degrees per pixel, as the column view's camera rotation.
        GraphElement sf = gfolder.getOrMakeFolder("selectors");
        if (!sf.hasProperty("CameraSphere"))
            sf.setProperty("CameraSphere", new CameraSphereSelector(sg.getGraph(), "CameraSphere",
                (CameraSphere)gfolder.getProperty("camera_sphere"), -Math.toRadians(2), Math.toRadians(2)));
    }
}
