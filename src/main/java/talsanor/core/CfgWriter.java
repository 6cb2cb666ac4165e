/*
 * Saves the program graph of a ProgramGraphPanel as a CFG file, the Java-serialization stream
 * that CfgReader reads back: the node count, then for each node its position and its program
 * (class name and get/set property values), then the edges as (callback flag, source, target)
 * ended by -1.
 */
package talsanor.core;

import talsanor.Globals;
import talsanor.core.graphs.Edge;
import talsanor.core.programgraph.SupportingProgramNode;
import talsanor.gui.ProgramGraphPanel;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A utility class for saving a <code>ProgramGraph</code> into a CFG file.
 */
public class CfgWriter {

	/**
	 * Allows the user to save the graph of a given <code>ProgramGraphPanel</code> into a CFG file.
	 */
	public static boolean saveCfg( ProgramGraphPanel parentPanel ) {

		File startDir = Globals.lastCfg;
		if ( startDir == null ) {
			startDir = Globals.defaultCfgDirectory;
		}
		JFileChooser chooser = new JFileChooser(startDir);
		chooser.setDialogTitle("Select the CFG file to save to...");
		chooser.setFileFilter(new FileFilter() {
			public boolean accept( File f ) {
				if ( f.isDirectory() || f.getName().toLowerCase().endsWith(".cfg") ) {
					return true;
				} else {
					return false;
				}
			}
			
			public String getDescription() {
				return "CFG files";
			}
		});
		if ( chooser.showSaveDialog(parentPanel) == JFileChooser.APPROVE_OPTION ) {
			File f = chooser.getSelectedFile();
			// The reader only lists *.cfg files.
			if ( !f.getName().toLowerCase().endsWith(".cfg") ) {
				f = new File(f.getPath() + ".cfg");
			}
			saveCfgTo(f, parentPanel);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Saves a CFG file.
	 */
	private static synchronized void saveCfgTo( File f, ProgramGraphPanel parentPanel ) {
		try {

			Globals.lastCfg = f;
			ProgramFlowGraph graph = parentPanel.getProgramGraph();

			FileOutputStream fos = new FileOutputStream(f);
			try {
			ObjectOutputStream oos = new ObjectOutputStream(fos);

			// The nodes first, in IID order; the reader gives the k-th node ID and IID k:
			oos.writeInt(graph.getNumberOfNodes());
			NodeIterator nodes = graph.getNodeIterator();
			while ( nodes.hasNext() ) {
				SupportingProgramNode node = (SupportingProgramNode)nodes.nextNode();
				double posX = 0;
				double posY = 0;
				if ( node.hasProperty("position") ) {
					Point2D pos = (Point2D)node.getProperty("position");
					posX = pos.getX();
					posY = pos.getY();
				}
				oos.writeDouble(posX);
				oos.writeDouble(posY);
				writeGetSetObject(oos, node.getProgram());
			}

			// Then the edges, by IID (node IDs are not unique); -1 ends the list:
			EdgeIterator edges = graph.getEdgeIterator();
			while ( edges.hasNext() ) {
				Edge edge = edges.nextEdge();
				boolean callback = edge.hasProperty("callback") && edge.getBooleanProperty("callback");
				oos.writeInt(callback ? 1 : 0);
				oos.writeInt(edge.getSourceIID());
				oos.writeInt(edge.getTargetIID());
			}
			oos.writeInt(-1);
			oos.close();
			} finally {
				fos.close();
			}
		} catch ( IOException e ) {
			throw new RuntimeException("Could not write CFG file! (saveCFG: IOException: " + e.getMessage() + ")");
		}
	}

	/**
	 * Writes a get-set-able object: its class name, the number of properties, then each property's
	 * name and value.
	 */
	private static void writeGetSetObject( ObjectOutputStream oos, Object o ) throws IOException {
		oos.writeObject(o.getClass().getName());
		GetSetPair[] pairs = GetSetPair.findGetSetPairs(o.getClass());
		oos.writeInt(pairs.length);
		for ( int i = 0; i < pairs.length; i++ ) {
			oos.writeObject(pairs[i].propertyName);
			Object value = null;
			try {
				value = pairs[i].getMethod.invoke(o, new Object[0]);
			} catch ( Exception e ) {
				throw new RuntimeException("Exception while saving CFG: " + e);
			}
			writePropertyValue(oos, value);
		}
	}

	/**
	 * Writes a single property value: "$null$" for null, "$object$" followed by the object for
	 * get-set-able (and non-serializable) values, otherwise the value itself.
	 */
	private static void writePropertyValue( ObjectOutputStream oos, Object value ) throws IOException {
		if ( value == null ) {
			oos.writeObject("$null$");
		} else if ( value instanceof GetSetAble || !( value instanceof Serializable ) ) {
			oos.writeObject("$object$");
			writeGetSetObject(oos, value);
		} else {
			oos.writeObject(value);
		}
	}

}
