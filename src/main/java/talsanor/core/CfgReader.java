package talsanor.core;

import talsanor.Globals;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.programgraph.Supporting;
import talsanor.core.programgraph.SupportingProgramNode;
import talsanor.gui.Console;
import talsanor.gui.ProgramGraphPanel;
import talsanor.points.Point2D;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A utility class for loading CFG files into a <code>ProgramGraph</code>.
 */
public class CfgReader {

	/**
	 * Allows the user to load a CFG file into a given <code>ProgramGraphPanel</code>.
	 */
	public static boolean loadCfg( ProgramGraphPanel parentPanel ) {

		File startDir = Globals.lastCfg;
		if ( startDir == null ) {
			startDir = Globals.defaultCfgDirectory;
		}
		JFileChooser chooser = new JFileChooser(startDir);
		chooser.setDialogTitle("Select the CFG file to load...");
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
		if ( chooser.showOpenDialog(parentPanel) == JFileChooser.APPROVE_OPTION ) {
			loadCfgFrom(chooser.getSelectedFile(), parentPanel);
			parentPanel.repaint();
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Loads a CFG file.
	 */
	private static synchronized void loadCfgFrom( File f, ProgramGraphPanel parentPanel ) {
		try {

			Globals.lastCfg = f;
			parentPanel.getProgramGraph().clear();

			FileInputStream fis = new FileInputStream(f);
			try {
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Only the value types that the components' properties take are read from the stream.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;java.awt.Dimension;!*"));

			// Load the nodes first; one whose object can't be created is skipped:
			int numNodes = ois.readInt();
			boolean[] skipped = new boolean[numNodes];
			for ( int i = 0; i < numNodes; i++ ) {
				double posX = ois.readDouble();
				double posY = ois.readDouble();
				Point2D pos = new Point2D(posX, posY);
				Supporting supporting = (Supporting)readGetSetObject(ois, Supporting.class);
				if ( supporting == null ) {
					skipped[i] = true;
					continue;
				}
				SupportingProgramNode newNode = new SupportingProgramNode(supporting, i);
				newNode.setProperty("position", pos);
				parentPanel.getProgramGraph().addNode(newNode);
			}

			// Load the edges next; a callback value of -1 ends the list:
			while ( true ) {
				int callback = ois.readInt();
				if ( callback == -1 ) {
					break;
				} else if ( callback < 0 || callback > 1 ) {
					throw new RuntimeException("Edge has invalid callback value: " + callback);
				}
				int start = ois.readInt();
				int stop = ois.readInt();
				parentPanel.getProgramGraph();
				if ( skipped[start] || skipped[stop] ) {
					continue;
				} else if ( callback == 1 ) {
					parentPanel.getProgramGraph().addCallbackEdge(parentPanel.getProgramGraph().getIIDFromID(start),
						parentPanel.getProgramGraph().getIIDFromID(stop));
				} else {
					parentPanel.getProgramGraph().addEdge(BasicEdge.createFromIDs(start, stop));
				}
			}
			ois.close();
			} finally {
				fis.close();
			}
		} catch ( IOException e ) {
			throw new RuntimeException("Corrupt CFG file! (loadCFG: IOException)");
		}
	}

	/**
	 * Reads a get-set-able object (its class name followed by its property values) from the given stream.
	 * Returns <code>null</code> if the class is not of the given type or could not be instantiated.
	 */
	private static Object readGetSetObject( ObjectInputStream ois, Class type ) throws IOException {
		Object newObject = null;
		String className = readString(ois);
		Class c = null;
		try {
			c = Class.forName(className, false, CfgReader.class.getClassLoader());
			if ( type != null && type.isAssignableFrom(c) ) {
				newObject = c.newInstance();
			}
		} catch ( ClassNotFoundException e ) {
			// Setting newObject to null is sufficient to indicate that we want to skip the current object.
		} catch ( InstantiationException e ) {
			// Setting newObject to null is sufficient to indicate that we want to skip the current object.
		} catch ( IllegalAccessException e ) {
			// Setting newObject to null is sufficient to indicate that we want to skip the current object.
		}
		if ( newObject == null ) {
			Console.err.println("Left out of the CFG, as it could not be created: " + className);
		}
		int props = ois.readInt();
		GetSetPair[] pairs = null;
		if ( newObject != null ) {
			pairs = GetSetPair.findGetSetPairs(c);
		} else {
			pairs = new GetSetPair[0];
		}
		for ( int i = 0; i < props; i++ ) {
			String propertyName = readString(ois);
			GetSetPair currentPair = null;
			for ( int j = 0; j < pairs.length; j++ ) {
				if ( pairs[j].propertyName.equals(propertyName) ) {
					currentPair = pairs[j];
					break;
				}
			}
			readPropertyValue(ois, newObject, currentPair);
		}
		return newObject;
	}

	/**
	 * Reads and takes action upon a single property value.
	 * Delegates to either standard object reading or handling of get-set-able objects.
	 */
	private static void readPropertyValue( ObjectInputStream ois, Object parentObject, GetSetPair pair ) throws IOException {
		Object value = null;
		try {
			value = ois.readObject();
			if ( value instanceof String && ( (String) value ).equals("$null$") ) {
				value = null;
			} else if ( value instanceof String && ( (String) value ).equals("$object$") ) {
				value = readGetSetObject(ois, pair == null ? null : pair.setMethod.getParameterTypes()[0]);
			}
			if ( pair != null ) {
				try {
					pair.setMethod.invoke(parentObject, new Object[] {
						value
					});
				} catch ( InvocationTargetException e ) {
					throw new RuntimeException("InvokationTargetException while loading CFG: " + e.getMessage());
				} catch ( IllegalAccessException e ) {
					throw new RuntimeException("IllegalAccessException while loading CFG: " + e.getMessage());
				}
			}
		} catch ( ClassNotFoundException e ) {
			return; 
		}
	}

	/**
	 * Attempts to read in a <code>String</code> from the given stream.
	 */
	private static String readString( ObjectInputStream ois ) {
		String newString = null;
		try {
			newString = (String)ois.readObject();
		} catch ( ClassNotFoundException e ) {
			throw new RuntimeException("Corrupt CFG file! (readString: ClassNotFoundException)");
		} catch ( ClassCastException e ) {
			throw new RuntimeException("Corrupt CFG file! (readString: ClassCastException)");
		} catch ( IOException e) {
			throw new RuntimeException("Corrupt CFG file! (readString: IOException)");
		}
		return newString;
	}

}
