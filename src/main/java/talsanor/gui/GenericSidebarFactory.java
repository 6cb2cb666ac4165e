/*
 * Builds reflective editors for arbitrary objects, one labelled row per getter/setter pair found
 * by GetSetPair. Property values of type double, int, boolean, their wrappers or String are
 * delegated to the matching single-value factory, and any other value recurses into a new
 * GenericSidebarFactory, with an ArrayList carrying the classes already on the current expansion
 * path so self-referencing types stop. Each editor pushes new values back through the setter by
 * reflection. Object-valued rows also get a vertical menu listing "(NULL)" and the concrete
 * subclasses of the getter's return type, and choosing one swaps in a null placeholder or a
 * constructor panel.
 */
package talsanor.gui;

import talsanor.Globals;
import talsanor.core.GetSetPair;
import talsanor.debug.Dbg;
import talsanor.gui.components.TalsanorComboBox;
import talsanor.gui.components.TalsanorLabel;
import talsanor.gui.components.TalsanorScrollPane;
import talsanor.gui.components.TalsanorVerticalMenuLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

//========================================
public class GenericSidebarFactory extends ClassGuiFactory{
//========================================

  //---------------------------------------------------------
  public ConstructorGetSetPanel makeConstructorGuiFor(Class c){
  //---------------------------------------------------------
    myConstructors = c.getConstructors();
    // The options array is sized before the empty check so that, when constructors exist, there is
    // one trimmed signature string per constructor.
    String[] options = new String[myConstructors.length];
    if(myConstructors.length == 0){
      Dbg.disp(this,
         "Class has no public constructors", c);
      // With no public constructors the panel records a null constructor and shows a parameter
      // panel built from the class alone.
      ConstructorGetSetPanel panel = new ConstructorGetSetPanel(null);
      panel.setBackground(GuiConstants.getBackgroundColor());
      panel.setLayout(new BorderLayout());
      panel.add(new ParameterGetSetPanel(null, c, panel),
          BorderLayout.CENTER);
      return panel;
    }
    // Maps each trimmed signature shown in the combo box back to its Constructor object, so the
    // selection listener can recover the constructor from the selected string.
    final Hashtable optionTable = new Hashtable();
    for(int i=0; i<myConstructors.length; i++){
      options[i] = PackageDirectory.trimPackageName(myConstructors[i].toString());
      optionTable.put(options[i], myConstructors[i]);
    }
    // The panel starts on constructor 0, matching the combo box's initial selection at index 0.
    final ConstructorGetSetPanel mainPanel =
      new ConstructorGetSetPanel(myConstructors[0]);
    mainPanel.setBackground(GuiConstants.getBackgroundColor());
    mainPanel.setLayout(new BorderLayout());
    final TalsanorComboBox constructorCBox = new TalsanorComboBox(options);
    constructorCBox.setFont(new Font(null, Font.PLAIN, 12));

    mainPanel.add(constructorCBox, BorderLayout.NORTH);

    final TalsanorScrollPane gsp = createScrollPane(new
            ParameterGetSetPanel(myConstructors[0], c, mainPanel));
    mainPanel.add(gsp, BorderLayout.CENTER);

    constructorCBox.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // Removes every child other than the scroll pane and the combo box, so only the viewport
        // contents change when the selection changes.
        Component[] comps = mainPanel.getComponents();
        for(int i=0; i<comps.length; i++){
          if(comps[i] != gsp && comps[i] != constructorCBox){
            mainPanel.remove(comps[i]);
          }
        }
        Constructor selectedConstructor =
          (Constructor) optionTable.get(constructorCBox.getSelectedItem());
        ParameterGetSetPanel parameterPanel = new
          ParameterGetSetPanel(selectedConstructor, c, mainPanel);
        // Replacing the viewport's view keeps the same scroll pane in place while showing
        // parameter fields for the newly chosen constructor.
        gsp.setViewportView(parameterPanel);
        // Listeners are told the GUI changed before layout is redone, then invalidate, revalidate
        // and repaint refresh the display.
        mainPanel.fireGuiModEvent();
        mainPanel.invalidate();
        mainPanel.revalidate();
        mainPanel.repaint();
      }
    });
    mainPanel.invalidate();
    mainPanel.revalidate();

    return mainPanel;
  }

  //-------------------------------------------------------------
  private TalsanorScrollPane createScrollPane(Component component){
  //-------------------------------------------------------------

    final TalsanorScrollPane gsp = new TalsanorScrollPane(component);
    // Any movement of either scroll bar moves keyboard focus to the scroll pane itself.
    gsp.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){
      public void adjustmentValueChanged(AdjustmentEvent ae){
        gsp.grabFocus();
      }
    });
    gsp.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener(){
      public void adjustmentValueChanged(AdjustmentEvent ae){
        gsp.grabFocus();
      }
    });
    return gsp;
  }

  //--------------------------------------------------------
  public GetSetPanel makeModifierGuiFor(Object modifiableObj){
  //--------------------------------------------------------
    return makeModifierGuiFor(modifiableObj, new ArrayList());
  }

  //--------------------------------------------------------------------------
  public GetSetPanel makeModifierGuiFor(Object modifiableObj, ArrayList set){
  //--------------------------------------------------------------------------

    //Put whole contents in scroll pane//
    GetSetPanel topPanel = new GetSetPanel();
    GetSetPanel contentsPanel = new GetSetPanel();
    contentsPanel.setBackground(GuiConstants.getBackgroundColor());
    contentsPanel.setLayout(new BoxLayout(contentsPanel, BoxLayout.Y_AXIS));

    // Properties are stacked vertically in contentsPanel, which is then wrapped in a borderless
    // scroll pane inside a transparent BorderLayout panel.
    buildModifierGetSetGui(modifiableObj, set, contentsPanel);
    TalsanorScrollPane scroll = createScrollPane(contentsPanel);
    scroll.setBorder(null);

    topPanel.setOpaque(false);
    topPanel.setLayout(new BorderLayout());
    topPanel.add(scroll, BorderLayout.CENTER);
    return topPanel;
  }

  //----------------------------------------------------------------------------
  private void buildModifierGetSetGui(Object obj, ArrayList set, JPanel panel){
  //----------------------------------------------------------------------------
    Class clazz = obj.getClass();
    panel.add(ParameterGetSetPanel.makeLabelPanel(clazz));
    GetSetPair[] getSetPairs;
    //Classes already on the current path are not expanded again
    if(set.indexOf(clazz) != -1){
      getSetPairs = new GetSetPair[0];
    }else{
      getSetPairs = GetSetPair.findGetSetPairs(clazz);
    }
    Component component;
    for(int i=0; i<getSetPairs.length; i++){
      TalsanorLabel caption = new TalsanorLabel(getSetPairs[i].propertyName);
      // The class is pushed onto the path before building each property's editor and popped
      // afterward, so the list always holds exactly the classes of the enclosing calls.
      set.add(clazz);
      component = makeModifierGetSetGui(getSetPairs[i], obj, set);
      // A null component means no editor could be built for that property, so its caption is left
      // out as well.
      if(component != null){
        panel.add(caption);
        panel.add(component);
        panel.add(Box.createVerticalStrut(4));
      }
      // Removing the last occurrence pops only the entry pushed just above, leaving any earlier
      // occurrence from an outer call in place.
      set.remove(set.lastIndexOf(clazz));
    }
    panel.add(Box.createVerticalGlue());
  }

  //----------------------------------------------------------------------------
  private Component makeModifierGetSetGui(GetSetPair pair, Object obj, ArrayList set){
  //----------------------------------------------------------------------------
    Class gClass = pair.getMethod.getReturnType();
    Object instance = null;
    Class iClass;
    try{
      instance = pair.getMethod.invoke(obj);
      iClass = instance.getClass();
      // A getter declared as Object whose value is non-null takes the value's runtime class, so an
      // Object getter returning a Double is edited as a Double.
      if(gClass.equals(objectClass == null ?
        objectClass = classForName("java.lang.Object") : objectClass) && instance != null)
        gClass = iClass;
    }catch(Exception e){
    }

    if(isPrimitiveType(gClass)){
      return makeModifierPrimitiveGui(pair, obj);
    }else{
      return makeModifierObjectGui(pair, obj, set);
    }
  }

  //--------------------------------------
  private boolean isPrimitiveType(Class c){
  //--------------------------------------
    return (c.equals(double.class) ||
            c.equals(doubleClass == null ?
              doubleClass = classForName("java.lang.Double") : doubleClass) ||

            c.equals(int.class) ||
            c.equals(integerClass == null ?
              integerClass = classForName("java.lang.Integer") : integerClass) ||

            c.equals(boolean.class) ||
            c.equals(booleanClass == null ?
              booleanClass = classForName("java.lang.Boolean") : booleanClass) ||

            c.equals(stringClass == null ?
              stringClass = classForName("java.lang.String") : stringClass)
           );
  }

  //-----------------------------------------------------------------------
  private void addDoActionListener(final GetSetPair pair, final Object obj,
          final GetSetPanel subPanel){
  //-----------------------------------------------------------------------
    subPanel.addModificationListener(new GetSetPanel.ModificationListener(){
      // Each value fired by the sub-panel is passed to the pair's setter; a failed invocation is
      // logged through Dbg, and the panel keeps its new value.
      public void doAction(Object value){
        try{
          pair.setMethod.invoke(obj, value);
        }catch(Exception e){
          Dbg.disp(this, e);
        }
      }
    });
  }

  //---------------------------------------------------------------------------
  private Component makeModifierPrimitiveGui(GetSetPair pair, Object obj){
  //---------------------------------------------------------------------------

    try{
    // The editor is chosen from the runtime class of the value the getter returns, not the
    // declared type; an int getter returning 7 yields an Integer and an integer field showing "7".
    Object value = pair.getMethod.invoke(obj);
    ClassGuiFactory subFactory = null;

    if(value.getClass().equals(doubleClass == null ?
          doubleClass = classForName("java.lang.Double") : doubleClass))
      subFactory = new DoubleGuiFactory();
    else if(value.getClass().equals(integerClass == null ?
          integerClass = classForName("java.lang.Integer") : integerClass))
      subFactory = new IntegerGuiFactory();
    else if(value.getClass().equals(booleanClass == null ?
          booleanClass = classForName("java.lang.Boolean") : booleanClass))
      subFactory = new BooleanGuiFactory();
    else if(value.getClass().equals(stringClass == null ?
          stringClass = classForName("java.lang.String") : stringClass))
      subFactory = new StringGuiFactory();

    // Any exception, including one from a null value or a class outside the four checked here,
    // lands in the catch and returns null, so the caller leaves the property out.
    GetSetPanel subPanel = subFactory.makeModifierGuiFor(value);
    addDoActionListener(pair, obj, subPanel);
    return subPanel;
    }catch(Exception e){
      return null;
    }
  }
      
  //---------------------------------------------
  public ConstructorGetSetPanel makeNullPanel(){
  //---------------------------------------------
    ConstructorGetSetPanel filler = new ConstructorGetSetPanel(null);
    filler.setLayout(new FlowLayout(FlowLayout.CENTER));
    filler.setBackground(GuiConstants.getBackgroundColor());
    TalsanorLabel label = new TalsanorLabel("(NULL)", SwingConstants.CENTER);
    filler.add(Box.createVerticalGlue());
    filler.add(label);
    filler.add(Box.createVerticalGlue());

    return filler;
  }
  
 
  //---------------------------------------------------------------------------
  private Component makeModifierObjectGui(final GetSetPair pair, final Object obj, ArrayList set){
  //---------------------------------------------------------------------------
    try{

    // A null value gets the "(NULL)" placeholder; otherwise the value is expanded recursively with
    // the same path list, so cycle detection continues through the nested factory.
    Object value = pair.getMethod.invoke(obj); //get the object (not a primitive object)
    GenericSidebarFactory subFactory;
    GetSetPanel subPanel;
    if(value==null){
      subFactory = new GenericSidebarFactory();
      subPanel = subFactory.makeNullPanel();
    }else{
      subFactory = new GenericSidebarFactory();
      subPanel = subFactory.makeModifierGuiFor(value, set);
    }
    //   Now create a menu label listing all the implementations
    JPanel p = new JPanel();
    p.setLayout(new BorderLayout());
    
    final Class returnClass = pair.getMethod.getReturnType();
    TalsanorVerticalMenuLabel carryDownVMLabel = new TalsanorVerticalMenuLabel(PackageDirectory.trimPackageName(
        returnClass.getName()), SwingConstants.CENTER, false);
    Class allImpl[] = Globals.subclassLister.listConcreteSubclasses(returnClass);
    // Slot 0 is reserved for the null choice: if the lister returns [B, C], allClasses becomes
    // [null, B, C] and allNames becomes ["(NULL)", "B", "C"].
    Class allClasses[] = new Class[allImpl.length + 1];
    String allNames[] = new String[allClasses.length];
    final Hashtable optionTable = new Hashtable();
    System.arraycopy(allImpl, 0, allClasses, 1, allImpl.length);
    allClasses[0] = null;
    allNames[0] = "(NULL)";
    // The null entry maps to a string rather than a Class, which is why the listener tests for
    // "(NULL)" before any lookup that casts to Class.
    optionTable.put(allNames[0], "(NULL)");
    for(int i=1; i<allClasses.length; i++){
      allNames[i] = PackageDirectory.trimPackageName(allClasses[i].getName());
      optionTable.put(allNames[i], allClasses[i]);
    }
    carryDownVMLabel.addMenu(allNames);
    JPanel labelPanel = new JPanel();
    labelPanel.setLayout(new BorderLayout());
    labelPanel.add(carryDownVMLabel, BorderLayout.CENTER);
    labelPanel.add(Box.createRigidArea(new Dimension(5, 0)), BorderLayout.EAST);
    labelPanel.setBackground(GuiConstants.getBackgroundColor());
    carryDownVMLabel.addVMSelectionListener(new
        TalsanorVerticalMenuLabel.VMSelectionListener(){
      public void itemSelected(Object selectedItem){
        // Clears everything but the menu label, which removes both the initial sub-panel and any
        // panel from an earlier selection.
        Component[] comps = p.getComponents();
        for(int i=0; i<comps.length; i++){
          if(comps[i] != labelPanel)
            p.remove(comps[i]);
        }
        Class selectedImpl = null;
        GetSetPanel lowerPanel = null;
        GenericSidebarFactory subSubFactory = new GenericSidebarFactory();
        if(selectedItem.equals("(NULL)"))
          ;
        else
          selectedImpl = (Class) optionTable.get(selectedItem);
        if(selectedImpl == null){
          lowerPanel = subSubFactory.makeNullPanel();
          try{
            // The argument is wrapped in an explicit array because a bare null would be taken as
            // the whole argument array, meaning no arguments at all.
            pair.setMethod.invoke(obj, new Object[] {null});
          }catch(Exception e){
            e.printStackTrace();
          }
        }else{
          // Choosing a class shows its constructor panel, and the attached listener passes each
          // value that panel fires to the property's setter.
          lowerPanel = subSubFactory.makeConstructorGuiFor(selectedImpl);
          addDoActionListener(pair, obj, lowerPanel);
        }
        p.add(lowerPanel, BorderLayout.CENTER);
        p.invalidate();
        p.revalidate();
        p.repaint();
        if(selectedImpl != null)
          carryDownVMLabel.setText(PackageDirectory.trimPackageName(selectedImpl.getName()));
        else
          carryDownVMLabel.setText("(NULL)");
        // The GUI-change event fires on the newly added lower panel only after it is in place and
        // laid out.
        lowerPanel.fireGuiModEvent();
      }
    });
    // The text set here replaces the one given to the label's constructor until a menu item is
    // chosen.
    carryDownVMLabel.setText("Construct New " + PackageDirectory.trimPackageName(returnClass.getName()));
    p.add(labelPanel, BorderLayout.WEST);
    p.add(subPanel, BorderLayout.CENTER);

    return p; 
    }catch(Exception e){
          // Any failure is logged and printed, and the null return makes the caller leave this
          // property out.
          Dbg.disp(this, "Something went wrong with the object constructor");
          e.printStackTrace();
    }
    return null;
  } //makeModifierObjectGui(...)

  //-------------------------------------
  public Class[] getSupportedTypes(){
  //-------------------------------------
    return mySupportedTypes;
  }

  //=======
  //FIELDS
  //=======

  //-----------------------------------------------------------------------
  static Class objectClass;
  /**
   * Holds java.lang.Object, loaded when the class initializes and cached in objectClass.
   */
  private static Class[] mySupportedTypes =
  //-----------------------------------------------------------------------
  {
    (objectClass==null) ? objectClass = classForName("java.lang.Object"): objectClass
  };

  //---------------------------------------------
  private Constructor[] myConstructors;
  //---------------------------------------------

    static Class doubleClass;
    /**
     * Filled lazily by the first conditional that needs each class, then reused by later calls.
     */
    static Class integerClass;
    static Class booleanClass;
    static Class stringClass;


  //---------
  static Class classForName(String name){
  //---------
        try{
            return Class.forName(name);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    
} //CLASS::GenericSidebarFactory
