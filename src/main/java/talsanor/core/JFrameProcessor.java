package talsanor.core;

import talsanor.core.programgraph.GraphProcessor;

import javax.swing.JFrame;

/**
 * Functions as both a <code>JFrame</code> and a <code>GraphProcessor</code>.
 */
public abstract class JFrameProcessor extends JFrame implements GraphProcessor {
	
	/**
	 * Constructs a new <code>JFrameProcessor</code>.
	 */
	public JFrameProcessor() {
		setTitle("Talsanor");
		setSize(500, 425);
	}
	
	/**
	 * Applies this <code>GraphProcessor</code> to the given <code>GraphElement</code>.
	 */
	public abstract void process( GraphElement selected );
	
	/**
	 * Returns <code>true</code> if the given <code>Class</code> is supported by this <code>GraphProcessor</code>.
	 */
	public boolean isSupportedType( Class aClass ) {
		Class[] supports = getSupportedTypes();
		for ( int i = 0; i < supports.length; i++ ) {
			if ( supports[i].isAssignableFrom(aClass) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns <code>true</code> if the given <code>Object</code> is supported by this <code>GraphProcessor</code>.
	 */
	public boolean isSupported( Object obj ) {
		Class[] supports = getSupportedTypes();
		for ( int i = 0; i < supports.length; i++ ) {
			if ( supports[i].isInstance(obj) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the <code>Class</code> with the given name, throwing a <code>NoClassDefFoundError</code> if necessary.
	 */
	static Class classForName( String name ) {
		try {
			return Class.forName(name);
		} catch ( ClassNotFoundException e ) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * A list of all the supported classes.
	 * By default a <code>GraphProcessor</code> only supports <code>GraphElement</code>s.
	 * Classes are determined to be supported if they <code>isAssignableFrom</code> the class (<u>or one of the classes</u>) given by <code>getSupportedTypes()</code>. 
	 */
	public Class[] getSupportedTypes() {
		return mySupportedTypes;
	}
	
	/**
	 * A list of all the output classes.
	 * By default a <code>GraphProcessor</code> has no output classes.
	 */
	public Class[] getOutputTypes() {
		return myOutputTypes;
	}
	
	static Class graphElementClass;
	static private Class[] mySupportedTypes = new Class[] {
		graphElementClass == null ? graphElementClass = classForName("talsanor.core.GraphElement") : graphElementClass
	};
	/**
	 * A <code>GraphProcessor</code> has no output <code>Class</code>s by default
	 */
	private static Class[] myOutputTypes = new Class[] { };

}
