/*
 * Passes elements through untouched and declares no input or output types. Its substance is a set
 * of bean-style getter and setter pairs covering int, double, String, boolean, a nested
 * TestComponent and a custom Blox type. infoS and infoBlox supply PropertyInfo objects for the S
 * and Blox properties: a fixed list of string choices for S, and an IntPropertyInfo with a custom
 * panel for Blox.
 */
package talsanor.plugins.misc;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.gui.components.TalsanorLabel;
import talsanor.gui.properties.ComboStringPropertyInfo;
import talsanor.gui.properties.IntPropertyInfo;
import talsanor.gui.properties.PropertyInfo;
import talsanor.gui.properties.PropertyPanel;

public class TestComponent extends BasicSupporting
        implements GraphEmbellisher {
    public TestComponent() { }

    public TestComponent(int iseed) {
        super();
        this.randomSeed = iseed;
    }

    /**
     * inner refers to another TestComponent, which can hold its own inner, so components can form
     * a chain.
     */
    public TestComponent(int iseed, TestComponent inner) {
        super();
        this.randomSeed = iseed;
        this.inner = inner;
    }

    public TestComponent(int iseed, double d, String s) {
    }

    public void init() { };
    public GraphElement embellish(GraphElement inobj) { return inobj; }

    public Class[] getSupportedTypes() { return new Class[0];}
    public Class[] getOutputTypes() { return new Class[0];}

    public static String getCategoryName() { return "Misc"; }


    private int randomSeed = 0;
    public int getRandomSeed() { return randomSeed; }
    public void setRandomSeed(int i) { randomSeed = i; }

    private TestComponent inner = null;
    public TestComponent getInner() { return inner; }
    public void setInner(TestComponent i) { inner = i; }

    private double d = 0;
    public double getD() { return d; }
    public void setD(double i) { d = i; }

    /**
     * Value returned by getS until setS is called.
     */
    private String s = "Fooblah";
    public String getS() { return s; }
    public void setS(String i) { s = i; }
    /**
     * Wraps the incoming PropertyInfo in a ComboStringPropertyInfo that offers S through four
     * fixed choices.
     */
    public PropertyInfo infoS(PropertyInfo current) {
	return new ComboStringPropertyInfo(current, 
	       new String[] {"Rods",
			     "Cliques",
			     "Blah",
			     "Wer"});
    }

    private boolean b = false;
    public boolean getB() { return b; }
    public void setB(boolean i) { b = i; }



    private class Blox {
	int foo;
    }

    /**
     * Custom editing panel for the Blox property; it keeps a reference to its owning component.
     */
    public static class foopanel extends PropertyPanel {
	public foopanel(TestComponent parent) {
	    myParent = parent;
	    this.add(new TalsanorLabel("DFLK@##"));
	}
	
	private final TestComponent myParent;
    }


    public Blox getBlox() { return myBlox; } 
    public void setBlox(Blox newblox) { myBlox = newblox; }
    public PropertyInfo infoBlox(PropertyInfo current) {
	// Describes Blox as an int property, then sets foopanel as its editing panel; a new panel is
	// built on every call.
	PropertyInfo newPropInfo = new IntPropertyInfo(current);
	newPropInfo.setPropertyPanel(new foopanel(this));
	return newPropInfo;
    }

    private Blox myBlox;
}
