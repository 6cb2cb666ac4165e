package talsanor.core.navigators;

import talsanor.core.EventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.graphs.Graph;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * This object sits between a mouse drag on a Graph and the
 * camera rotation that defines the view.
 */
public class SimpleCameraRotateSelector extends EventSelector
{

    /**
     * Creates a rotate selector for the given graph, modifier name
     * and camera rotation.
     *
     * @param graph  The graph to act on.
     * @param modifierName  The modifier string required.
     * @param cam  The camera rotation to change
     * @param changeX  The velocity of change on the x-axis
     * @param changeY  The velocity of change on the y-axis
     */
    public SimpleCameraRotateSelector ( Graph graph,
                                        String  modifierName,
                                        SimpleCameraRotation cam,
                                        double changeX,
                                        double changeY )
    {
	// The Class is looked up by name once and cached in a static field, so later selectors reuse
	// it. A failed lookup surfaces as NoClassDefFoundError.
	setEventClass( talsanorMouseEventClass == null
            ? (talsanorMouseEventClass =
                classForName( "talsanor.core.TalsanorMouseEvent") )
            : talsanorMouseEventClass );
	myGraph = graph;
        myModifierName = modifierName;
        myCameraRot = cam;	
        myChangeX = changeX;
        myChangeY = changeY;
    }


    /**
     * Looks at an event to see if this Selector has been chosen for it.
     *
     * @param obj  The event Object.
     */
    public boolean isSelected( Object obj )
    {
	// The cast assumes only TalsanorMouseEvent objects reach here. Anything else throws
	// ClassCastException.
	TalsanorMouseEvent	evt = (TalsanorMouseEvent) obj;

        // Events with another modifier are rejected before any state is touched.
        if (!evt.getEventModifier().equals(myModifierName))
	{
            return false;
        }
        if (evt.getEventType().equals("pressed"))
        {
            rmb = (evt.getButton() == 3);
        }
        // A press is accepted only when idle, and drags and releases only while dragging. A second
        // press mid-drag and a stray release are ignored. This method never changes isDragging;
        // handleEvent does.
        if (evt.getEventType().equals("pressed") && !isDragging
        || evt.getEventType().equals("released") && isDragging
        || evt.getEventType().equals("dragged") && isDragging
        ){
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns the Graph for this Selector.
     *
     * @return  The Graph
     */
    public Object getObject()
    {
        return myGraph;
    }


    /**
     * Handles a TalsanorMouseEvent by rotating the camera while the
     * mouse is dragged and flagging the Graph for an update.
     *
     * @param obj  The event Object.
     */
    public void handleEvent( Object obj )
    {
        TalsanorMouseEvent evt = (TalsanorMouseEvent) obj;
        Graph g = (Graph) getObject();
        if (evt.getEventType().equals("pressed") && !isDragging)
        {
        isDragging = true;
        initialPoint = evt.getPoint();
        // The reference point anchors the first drag delta.
        referencePoint = evt.getPoint();
        }
        if (evt.getEventType().equals("released") && isDragging)
        {
            isDragging = false;
        }
        if (evt.getEventType().equals("dragged") && isDragging)
        {

            Point newPoint     = evt.getPoint();			   
            Point2D.Double screenMove   =
            new Point2D.Double(
                    newPoint.x - referencePoint.x,
                    newPoint.y - referencePoint.y);
            // Each axis has its own sensitivity. For example, a move from (100,50) to (110,44)
            // with both factors 0.01 gives (0.1, -0.06).
            screenMove.x *= myChangeX;
            screenMove.y *= myChangeY;

            double x,y;
            x = myCameraRot.getXRotation();
            y = myCameraRot.getYRotation();
            // Vertical mouse motion turns the camera about the x axis and horizontal motion about
            // the y axis. The example above adds -0.06 to the X rotation and 0.1 to the Y
            // rotation. The X rotation is clamped by setXRotation.
            myCameraRot.setXRotation(x + screenMove.y);
            myCameraRot.setYRotation(y + screenMove.x);
            
            // Moving the reference each time keeps deltas incremental. Without it, every drag
            // event would re-add the whole offset since the press.
            referencePoint = newPoint;
            // Flags the graph so the new camera is picked up.
            g.setBooleanProperty("need_update", true);
        }
    }


    /**
     * Maps a String name into a Class.
     *
     * @param name  The Class' name
     * @return  The Class referenced by name
     */
    static Class classForName( String name )
    {
        try {
	    return Class.forName( name );
	}
	catch ( ClassNotFoundException ex ) {
	    throw new NoClassDefFoundError( ex.getMessage() );
	}
    }


    private Graph             myGraph;
    private boolean           isDragging       = false;
    private Point             initialPoint     = null;
    private Point             referencePoint   = null;
    private boolean           rmb              = false;
    private String            myModifierName;
    private SimpleCameraRotation  myCameraRot;
    private double            myChangeX;
    private double            myChangeY;

    static Class talsanorMouseEventClass = null;
}
