/*
 * Builds an undirected grid graph of myWidth by myHeight cells as an adjacency table and hands it
 * to GraphUtil.constructGraph. toIndex gives each cell (x, y) the node index x*myHeight + y, so
 * cells are numbered column by column. fabricate gives interior cells four neighbours, edge cells
 * three and corners two. It reads the size fields at call time, so setWidth and setHeight take
 * effect on the next fabricate; init does nothing.
 */
package talsanor.plugins.generators;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.programgraph.GraphFabricator;
import talsanor.util.GraphUtil;

public class GridFabricator  extends BasicSupporting
                            implements GraphFabricator 
{
    public GridFabricator() {}
    public GridFabricator(int size)
    { this(size, size); }
    public GridFabricator(int myWidth, int myHeight)
    {
        this.myWidth = myWidth;
        this.myHeight = myHeight;
    }
    
    public void init() { }
    
    public GraphElement fabricate() 
    { 
        // One row per node. For grids of at least 2 by 2, exactly one of the blocks below fills
        // each row, listing neighbour indices in the order written.
        long[][] adjacencyArray = new long[myWidth*myHeight][];
        int x, y, i;
        
        // Bulk:
        for (x=1; x < myWidth-1; ++x)
            for (y=1; y < myHeight-1; ++y) {
                // Example for width 3, height 4: cell (1,2) is index 1*4+2 = 6, and its neighbours
                // are 5 (top), 2 (left), 7 (bottom) and 10 (right).
                i = toIndex(x,y);
                adjacencyArray[i] = new long[4];
                adjacencyArray[i][0] = toIndex(x,  y-1);        // top
                adjacencyArray[i][1] = toIndex(x-1,y  );        // left
                adjacencyArray[i][2] = toIndex(x,  y+1);        // bottom
                adjacencyArray[i][3] = toIndex(x+1,y  );        // right
            }

        // Border:
        // Top/bottom border:
        for (x=1, y=0; x < myWidth-1; ++x) {
            i = toIndex(x,y);
            adjacencyArray[i] = new long[3];
            adjacencyArray[i][0] = toIndex(x-1,y  );        // left
            adjacencyArray[i][1] = toIndex(x,  y+1);        // bottom
            adjacencyArray[i][2] = toIndex(x+1,y  );        // right
        }
        for (x=1, y=myHeight-1; x < myWidth-1; ++x)
        {
            i = toIndex(x,y);
            adjacencyArray[i] = new long[3];
            adjacencyArray[i][0] = toIndex(x,  y-1);        // top
            adjacencyArray[i][1] = toIndex(x-1,y  );        // left
            adjacencyArray[i][2] = toIndex(x+1,y  );        // right
        }
        // Left/right border:
        for (x=0, y=1; y < myHeight-1; ++y) {
            i = toIndex(x,y);
            adjacencyArray[i] = new long[3];
            adjacencyArray[i][0] = toIndex(x,  y-1);        // top
            adjacencyArray[i][1] = toIndex(x,  y+1);        // bottom
            adjacencyArray[i][2] = toIndex(x+1,y  );        // right
        }
        for (x=myWidth-1, y=1; y < myHeight-1; ++y)
        {
            i = toIndex(x,y);
            adjacencyArray[i] = new long[3];
            adjacencyArray[i][0] = toIndex(x,  y-1);        // top
            adjacencyArray[i][1] = toIndex(x-1,y  );        // left
            adjacencyArray[i][2] = toIndex(x,  y+1);        // bottom
        }
        
        // Corners:
        x=0; y=0;       // top left
        i = toIndex(x,y);
        adjacencyArray[i] = new long[2];
        adjacencyArray[i][0] = toIndex(x,  y+1);
        adjacencyArray[i][1] = toIndex(x+1,y  );
        x=0; y=myHeight-1;       // bottom left
        i = toIndex(x,y);
        adjacencyArray[i] = new long[2];
        adjacencyArray[i][0] = toIndex(x,  y-1);
        adjacencyArray[i][1] = toIndex(x+1,y  );
        x=myWidth-1; y=0;       // top right
        i = toIndex(x,y);
        adjacencyArray[i] = new long[2];
        adjacencyArray[i][0] = toIndex(x,  y+1);
        adjacencyArray[i][1] = toIndex(x-1,y  );
        x=myWidth-1; y=myHeight-1;       // bottom right
        i = toIndex(x,y);
        adjacencyArray[i] = new long[2];
        adjacencyArray[i][0] = toIndex(x,  y-1);
        adjacencyArray[i][1] = toIndex(x-1,y  );

        
        // false requests an undirected graph; each neighbour pair already appears in both rows,
        // e.g. row 6 lists 10 and row 10 lists 6.
        return GraphUtil.constructGraph(false, adjacencyArray); 
    }

    protected int toIndex(int x, int y)
    {
        // Column-major numbering: y runs fastest, so indices 0 to myHeight-1 make up column x = 0.
        return x*myHeight + y;
    }

    public int getWidth() { return myWidth; }
    public void setWidth(int myWidth) { this.myWidth = myWidth; }
    public int getHeight() { return myHeight; }
    public void setHeight(int myHeight) { this.myHeight = myHeight; }

    public static String getCategoryName() { return "Graph Generators"; }
    public Class[] getSupportedTypes() { return myInputTypes; }
    public Class[] getOutputTypes() { return myOutputTypes; }
    
    /**
     * Static fields initialise in textual order, so graphClass is still null when this runs. The
     * initialiser loads the class by name and stores it in graphClass, which has no initialiser of
     * its own and so keeps that value. A missing class surfaces as NoClassDefFoundError.
     */
    protected static Class[] myOutputTypes = { GridFabricator.graphClass==null ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : GridFabricator.graphClass };
    static Class loadClass(String cname)
    { try {
          return Class.forName(cname);
      } catch (ClassNotFoundException cnfe) {
          throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }

    /**
     * Empty because the fabricator takes no inputs; getSupportedTypes returns this same array to
     * every caller.
     */
    protected static Class[] myInputTypes = {};

    protected int myWidth, myHeight;

    // Cached class object for talsanor.core.graphs.Graph
    static Class graphClass;
}
