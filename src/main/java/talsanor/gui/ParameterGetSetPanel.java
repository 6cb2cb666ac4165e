/*
 * Lets the user fill in the arguments for one constructor and then build the object. The
 * constructor lays out a header with the package and type name, then one type label and input
 * widget per parameter, then a Construct button. String, double, int and boolean parameters, and
 * their wrappers, get a widget from a matching GuiFactory. Any other type gets a menu of null plus
 * the concrete subclasses from Globals.subclassLister, and choosing one builds a nested panel for
 * that class. Every widget writes its value into this panel's data at the parameter's index.
 * constructParameter first builds the nested ParameterGetSetPanels, then invokes the constructor
 * with the collected data and hands the result to the owner panel.
 */
package talsanor.gui;

import talsanor.Globals;
import talsanor.debug.Dbg;
import talsanor.gui.components.TalsanorButton;
import talsanor.gui.components.TalsanorLabel;
import talsanor.gui.components.TalsanorVerticalMenuLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ParameterGetSetPanel extends ConstructorGetSetPanel
{
	
	/**
	 * Set by signalComplete and removed again by signalComplete or signalIncomplete.
	 */
	private JPanel myFinishSign;
	/**
	 * Only created when there is a constructor, through makeDoneButtonPanel.
	 */
	private TalsanorButton myDoneButton;
	private final Class myConstructorClass;
	/**
	 * Receives the built object through fireModificationEvent. Primitive parameters also push this
	 * panel's constructor and argument data to it.
	 */
	private final ConstructorGetSetPanel myOwner;
	
	/**
	 * Lazily cached Class objects for the wrapper types and String. Each use site checks for null
	 * and fills the field through classForName.
	 */
	static Class doubleClass, integerClass, booleanClass, stringClass;

	public ParameterGetSetPanel(Constructor constr, Class constrClass, ConstructorGetSetPanel owner)
	{
		super(constr);
		
		myOwner = owner;
		myConstructorClass = constrClass;
	
		setBackground(GuiConstants.getBackgroundColor());
		
		//setup some layout things with the mainPanel
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	
		//create a labelPanel that says these are constructors for some class
		JPanel labelPanel = makeLabelPanel(myConstructorClass);
		//Add the label panel to the main panel
		add(labelPanel);
		
		//if the class has a construtor, make a gui for it
		if (myConstructor != null)
		{
			//Find the gui componenets for each parameter and add it
			Class[] parameterClasses = myConstructor.getParameterTypes();
			// For each parameter index a widget is built; the label and widget are added only when
			// the widget is non-null, so a parameter whose widget fails leaves no trace in the
			// layout.
			for (int i = 0; i < parameterClasses.length; i++)
			{
				TalsanorLabel typeLabel = new TalsanorLabel(PackageDirectory.trimPackageName(parameterClasses[i].getName()));
				Component c = makeConstructorGetSetGui(i);
			
				if (c != null)
				{
					add(typeLabel);
					add(c);
					add(Box.createVerticalStrut(4));					
				}
			}
			// The glue pushes the Construct button panel to the bottom of the vertical box.
			add(Box.createVerticalGlue());
			JPanel finishPanel = makeDoneButtonPanel();
			add(finishPanel);
		} else
		{
			TalsanorLabel label = new TalsanorLabel("This object has no public constructors.");
			add(label);
		}
		
		// Components were added after construction began, so layout is refreshed once everything
		// is in place.
		repaint();
		invalidate();
		revalidate();
	}
	
	/**
	 * Chooses the widget by parameter type: an int or Integer parameter goes to the primitive
	 * path, while for example a long or a List parameter goes to the object path with its subclass
	 * menu.
	 */
	private Component makeConstructorGetSetGui(final int paramNum)
	{
		Dbg.disp(this, myConstructorClass.getName() + ":" + paramNum);
		Class c =  myConstructor.getParameterTypes()[paramNum];
		if (isBasicPrimitive(myConstructor.getParameterTypes()[paramNum]))
		{		
			//Make the primitive Gui
			return makeConstructorPrimitiveGui(paramNum, c);
		} else 
		{
			return makeConstructorObjectGui(paramNum, c);
		}	
	}
	
	/**
	 * The factory is chosen by matching c against both the primitive and the wrapper class, but
	 * the panel is always built for the wrapper. For example int.class and Integer.class both give
	 * an IntegerGuiFactory panel built for Integer. Any exception is logged and null is returned,
	 * so the caller skips the parameter.
	 */
	private ConstructorGetSetPanel makeConstructorPrimitiveGui(final int paramNum, Class c)
	{
		try
		{
			ClassGuiFactory guiFact = null;
			Object guiArg = null;
			Class guiArgClass = null;
			
			if (
				c.equals(double.class)
				|| c.equals(doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass)
			)
			{
				guiFact = new DoubleGuiFactory();
				guiArgClass = doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass;
			} else if (
				c.equals(int.class)
				|| c.equals(integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)
			)
			{
				guiFact = new IntegerGuiFactory();
				guiArgClass = integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass;
			} else if (
				c.equals(boolean.class)
				|| c.equals(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass)
			)
			{
				
				guiFact = new BooleanGuiFactory();
				guiArgClass = booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass;
			} else if (
				c.equals(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)
			)
			{
				guiFact = new StringGuiFactory();
				guiArgClass = stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
			}
	
			ConstructorGetSetPanel constrPanel = guiFact.makeConstructorGuiFor(guiArgClass);
			
			//Enter the initial argument
			setData(paramNum, null);
			myOwner.setConstructor(myConstructor);
			myOwner.setData(getData());
			
			//Add the listeners to the panel
			constrPanel.addModificationListener(new ModificationListener()
			{
				public void doAction(Object obj)
				{
					try
					{
						setData(paramNum, obj);
					} catch(Exception exc)
					{
						Dbg.disp(this, new StringBuffer().append("Something went wrong in primitive input ").append(exc).toString()  );
					}
				}
			});
			
			return constrPanel;
		} catch (Exception exc)
		{
			Dbg.disp(this, exc);	
		}
		return null;
		
	}
	
	/**
	 * True for exactly seven classes: Double, double, Integer, int, Boolean, boolean and String.
	 * Other primitives such as long or char return false and take the object path.
	 */
	private boolean isBasicPrimitive(Class c)
	{
		return 
		(
		c.equals(doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass)
		|| c.equals(double.class)
		|| c.equals(integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)
		|| c.equals(int.class)
		|| c.equals(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass)
		|| c.equals(boolean.class)
		|| c.equals(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)
		);
	}
	
	/**
	 * Builds a panel with a vertical menu label on the WEST side and the chosen class's input
	 * panel in the CENTER. Menu entry 0 is "(NULL)" and the rest are the trimmed names of the
	 * concrete subclasses of c. The Hashtable maps each shown name back to its class; if two
	 * subclasses trim to the same name, the later one wins. Returns null after printing the stack
	 * trace if anything throws.
	 */
	private Component makeConstructorObjectGui(final int paramNum, Class c)
	{
		try
		{
			Dbg.disp(this, "****Creating gui for object ", c.getName() );
					
			final JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
		
			//Make the menu for for the objects of this class
			final TalsanorVerticalMenuLabel vmLabel = new TalsanorVerticalMenuLabel(PackageDirectory.trimPackageName(c.getName()), 0, false);
			//make a hash table for linking the string to the vertical menu label
			Class[] classes = Globals.subclassLister.listConcreteSubclasses(c);
			final Class[] vmLabels = new Class[classes.length + 1];
			final String[] vmNames = new String[vmLabels.length];
			final Hashtable vmHashTable = new Hashtable();
		
			// Subclasses are shifted up by one so index 0 is free for the null entry; with two
			// subclasses the arrays have length 3.
			System.arraycopy(classes, 0, vmLabels, 1, classes.length);
			vmLabels[0] = null;
			vmNames[0] = "(NULL)";
			// "(NULL)" maps to a String, not a Class, so the selection handler must not look it up
			// as a class.
			vmHashTable.put(vmNames[0], "(NULL)");
			for (int i = 1; i < vmLabels.length; i++)
			{
				vmNames[i] = PackageDirectory.trimPackageName(vmLabels[i].getName());
				vmHashTable.put(vmNames[i], vmLabels[i]);
			}
			//add the menu to the vertical menu and a listener
			vmLabel.addMenu(vmNames);
			//put the vertial menu label in a panel
			final JPanel vmLabelPanel = new JPanel();
			vmLabelPanel.setLayout(new BorderLayout());
			vmLabelPanel.add(vmLabel, BorderLayout.CENTER);
			//add a bit of padding to the right
			vmLabelPanel.add(Box.createRigidArea(new Dimension(5,0)), BorderLayout.EAST);
			vmLabelPanel.setBackground(GuiConstants.getBackgroundColor());
		
			vmLabel.addVMSelectionListener(new TalsanorVerticalMenuLabel.VMSelectionListener()
			{
				// The slot is cleared first, and every component except the menu label panel is
				// removed, so the old input panel disappears before the new one is added.
				public void itemSelected(Object obj)
				{
					Component[] components = panel.getComponents();
					
					//Remove everything from the sidebar
					setData(paramNum, null);
					for (int i = 0; i < components.length; i++)
					{
						if (components[i] != vmLabelPanel)
						{
							panel.remove(components[i]);							
						}
					}
					//create a class for the constructor and gui class
					Class constructor = null;
					Class guiClass = null;
				
					//create a generic factory for constructing new guis
					GenericSidebarFactory sFactory = new GenericSidebarFactory();
				
					//create a get set panel holder
					ConstructorGetSetPanel constrPanel = null;
								
					// Skipping the lookup for "(NULL)" keeps the cast below from being applied to
					// the String stored for that key.
					if (!obj.equals("(NULL)"))
					{
						constructor = (Class)vmHashTable.get(obj);
					}
					if (constructor == null)
					{
						//null case, just show a blank panel
						constrPanel = sFactory.makeNullPanel();
						//set the data to null
						setData(paramNum, null);						
					} 
					else if (isBasicPrimitive(constructor))
					{
						// A basic type chosen from the menu reuses the primitive path, which also
						// resets the slot and updates the owner.
						constrPanel = makeConstructorPrimitiveGui(paramNum, constructor);
					} else
					{
						//custom gui case, construct the panel
						constrPanel = sFactory.makeConstructorGuiFor(constructor);
						//Add a modification listener for this new object
						constrPanel.addModificationListener(
							new ModificationListener()
							{
								public void doAction(Object obj)
								{
									try
									{
										setData(paramNum, obj);
									} catch(Exception exc)
									{
										Dbg.disp(this, new StringBuffer().append("Something went wrong in object input ").append(exc).toString()  );
									}
								}
							}
						);
					}
					//add the component
					panel.add(constrPanel, BorderLayout.CENTER);
					panel.invalidate();
					panel.revalidate();
					panel.repaint();
					// The owner is revalidated as well because the nested panel's size change can
					// alter the owner's layout.
					myOwner.invalidate();
					myOwner.revalidate();
					
					//set the new text for the label
					if (constructor != null)
					{
						vmLabel.setText(PackageDirectory.trimPackageName(constructor.getName()));
					} else 
					{
						vmLabel.setText("(NULL)");	
					}
					// Signals the GUI change through the inherited fireGuiModEvent after the label
					// text matches the new choice.
					fireGuiModEvent();									
				}
			});
		
			//add the vertical menu label
			panel.add(vmLabelPanel, BorderLayout.WEST);
			//add a default null gui
			GenericSidebarFactory sFactory = new GenericSidebarFactory();
			// The panel starts with the null panel, which matches the "(NULL)" menu entry before
			// any choice is made.
			ConstructorGetSetPanel constrPanel = sFactory.makeNullPanel();
			panel.add(constrPanel, BorderLayout.CENTER);
			
			return panel;
		} catch (Exception exc)
		{
			Dbg.disp(this, "Something went wrong with the object constructor");
			exc.printStackTrace();
			return null;
		}
	}

	/**
	 * The children are hidden rather than removed, so signalIncomplete can show them again. Any
	 * earlier sign is removed so at most one stays attached.
	 */
	private void signalComplete()
	{
		//first hide all the components
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			components[i].setVisible(false);				
		}
		//make the finish panel, dropping any earlier one
		if (myFinishSign != null)
		{
			remove(myFinishSign);
		}
		myFinishSign = new JPanel();
		myFinishSign.setLayout(new BoxLayout(myFinishSign, BoxLayout.Y_AXIS));
		JPanel finished = new JPanel();
		finished.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		myFinishSign.setBackground(GuiConstants.getBackgroundColor());
		finished.setBackground(GuiConstants.getBackgroundColor());
		
		TalsanorLabel finishedLabel = new TalsanorLabel("Constructed", TalsanorLabel.CENTER);
		finished.add(Box.createVerticalGlue());
		finished.add(finishedLabel);
		finished.add(Box.createVerticalGlue());
		myFinishSign.add(finished);
		
		add(myFinishSign);
	}	

	/**
	 * Undoes signalComplete: it detaches the sign and makes every other child visible again.
	 */
	private void signalIncomplete()
	{
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			if (components[i] == myFinishSign)
			{
				remove(components[i]);
			} else
			{
				components[i].setVisible(true);				
			}				
		}				
	}

	/**
	 * Returns false with null data when there is no constructor. Otherwise the nested panels come
	 * back parents first, and the reverse loop builds the deepest first; with the list [A, B]
	 * where B is nested in A, B is built before A. A failed nested panel aborts only if that panel
	 * has a constructor. Any exception is logged, the inputs are shown again, an error dialog
	 * appears and false is returned.
	 */
	public boolean constructParameter()
	{
		try
		{
			if (myConstructor == null) 
			{
				setData(null);
				return false;
			} else
			{
				//Hunt for the getSetPanels
				ArrayList list = getParameterGetSetPanels();
				//Construct the panes and add them to the data
				for (int i = list.size() - 1; i >= 0; i--)
				{
					ParameterGetSetPanel panel = (ParameterGetSetPanel)list.get(i);
					if (!panel.constructParameter() && panel.myConstructor != null)
					{
						return false;
					}
				}
				//construct the object from the collected data
				getData();
				myDoneButton.setBackground(GuiConstants.getButtonBackground());
				// newInstance receives the argument array gathered through setData, one slot per
				// parameter index.
				Object parameter = myConstructor.newInstance(getData());
				
				//fire the mod event for this component
				myOwner.fireModificationEvent(parameter);
				//fire the mod event for the gui
				signalComplete();
				fireGuiModEvent();
				return true;
			}
		} catch (Exception exc)
		{
			Dbg.disp(this, "Something went terribly wrong in creation");
			Dbg.disp(this, "mainPanel data", getData());
			exc.printStackTrace();
			// Shows the inputs again so the user can correct them after a failure.
			signalIncomplete();
			JOptionPane.showMessageDialog(
				null,
				new StringBuffer()
					.append("Error in construction of parameter: ")
					.append(myConstructor.getDeclaringClass().getName())
					.toString(),
				"Construction Error",
				JOptionPane.ERROR_MESSAGE
			);
			return false;
		}		
	}

	/**
	 * Builds a "Construct <type>" button pushed to the right by glue with a 20-pixel right margin;
	 * clicking it runs constructParameter.
	 */
	private JPanel makeDoneButtonPanel()
	{
		myDoneButton = new TalsanorButton(new StringBuffer().append("Construct ").append(PackageDirectory.trimPackageName(myConstructorClass.getName())).toString());
		
		JPanel finishPanel = new JPanel();
		finishPanel.setLayout(new BoxLayout(finishPanel, BoxLayout.X_AXIS));		
		finishPanel.setBackground(GuiConstants.getBackgroundColor());
		finishPanel.add(Box.createHorizontalGlue());
		finishPanel.add(myDoneButton);
		finishPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		//construct the parameter when the button is pressed
		myDoneButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					constructParameter();
				}
			}
		);
		
		return finishPanel;
	}

	/**
	 * Header block, indented 20 pixels: the package name when there is one, then the boxed type
	 * label, with 5 and 10 pixel struts above and below.
	 */
	public static JPanel makeLabelPanel(Class constrClass)
	{
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
	
		JPanel labelInnerPanel = new JPanel();
		labelInnerPanel.setLayout(new BoxLayout(labelInnerPanel, BoxLayout.Y_AXIS));
	
		labelPanel.setBackground(GuiConstants.getBackgroundColor());
		labelInnerPanel.setBackground(GuiConstants.getBackgroundColor());
	
		labelInnerPanel.add(Box.createVerticalStrut(5));
	
		//make the package label
		TalsanorLabel packageName = makePackageLabel(constrClass);
		if (packageName != null)
		{
			labelInnerPanel.add(packageName);					
		}
	
		//make the type label
		TalsanorLabel typeLabel = makeTypeLabel(constrClass);
		labelInnerPanel.add(typeLabel);
	
		labelInnerPanel.add(Box.createVerticalStrut(10));
	
		labelPanel.add(Box.createRigidArea(new Dimension(20,0)));
		labelPanel.add(labelInnerPanel);
		labelPanel.add(Box.createHorizontalGlue());
		return labelPanel;		
	}
		
	private static TalsanorLabel makePackageLabel(Class constrClass)
	{
		// Class.getPackage can return null, so the header then shows only the type label.
		if (constrClass.getPackage() == null) return null;
		TalsanorLabel label = new TalsanorLabel(constrClass.getPackage().getName());
		label.setForeground(Color.DARK_GRAY);
		label.setFont(new Font(null, Font.PLAIN, 14));
		return label;
	}
	
	private static TalsanorLabel makeTypeLabel(Class constrClass)
	{
		TalsanorLabel label = new TalsanorLabel(PackageDirectory.trimPackageName(constrClass.getName()));
		// The fill colour is looked up per class, so the same type always gets the same header
		// colour.
		label.setFillColor(GuiConstants.getComponentColor(constrClass));
		label.setBorderColor(Color.BLACK);
		label.setHorizontalPad(3);
		label.setVerticalPad(2);
		return label;		
	}
		
	public ArrayList getParameterGetSetPanels()
	{
		return getParameterGetSetPanels(this);
	}
	
	/**
	 * Walks the component tree depth first and collects every ParameterGetSetPanel in pre-order,
	 * descending into each one found. The starting container itself is not in the list.
	 */
	private ArrayList getParameterGetSetPanels(Container container)
	{
		ArrayList list = new ArrayList();
		//get components and containers
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			if (components[i] instanceof Container && components[i] instanceof ParameterGetSetPanel)
			{
				list.add(components[i]);
				list.addAll(getParameterGetSetPanels((Container)components[i]));
			} else if (components[i] instanceof Container)
			{
				list.addAll(getParameterGetSetPanels((Container)components[i]));
			}
		}
		return list;		
	}  
    
	
	/**
	 * Looks up a class by name, turning ClassNotFoundException into NoClassDefFoundError.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
