package talsanor.gui.properties;

import talsanor.gui.components.TalsanorLabel;
import talsanor.gui.components.TalsanorPanel;
import talsanor.util.ClassUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;

/** Subpanel that can be used to edit the properties of an object.
 This class enumerates all of the accessible properties of the Object
 provided and builds an interface for each, using the property panels
 supplied by PropertyPanelFactory. */
public class PropertyObjectPropertyPanel extends PropertyPanel implements Observer {

    /**
     * Must not be null: reinitialize and enumerateProperties call getClass() on it without a
     * check.
     */
    private Object myRootObject = null;
    /**
     * Must not be null: every rebuild ends with myWindow.validate().
     */
    private Window myWindow = null;

    /** Create a new panel for accessing the properties of an object.
     * @param rootObject The object whose properties we wish to edit.
     * @param window The Window to which this panel belongs.  Used to
     *               validate the layout of this panel when properties
     *               are changed. */
    public PropertyObjectPropertyPanel(Object rootObject, Window window) {

        super();

        myRootObject = rootObject;
        myWindow = window;

        // Enumerate the properties
        reinitialize();
    }

    // Rebuild the GUI to reflect the current state of the properties.
    private void reinitialize() {

        // Get the current object we are browsing the properties of
        Object object = getObject();

        // Clear the old components
        removeAll();

        // Enumerate the properties of the object
        PropertyInfo[] propertyInfos = enumerateProperties(object);

        // Create a panel to hold all of the property components
        TalsanorPanel optionsPanel = new TalsanorPanel();
        // Stacks the header, then one label and one editor per property, top to bottom.
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));

        // Create a header for the objects class
        TalsanorLabel headerLabel = new TalsanorLabel(
            ClassUtil.getSimplifiedName(myRootObject.getClass().getName()));
        headerLabel.setBorderColor(Color.BLACK);
        headerLabel.setFillColor(new Color(0, 0, 0, 32));
        headerLabel.setHorizontalPad(2);
        headerLabel.setVerticalPad(2);
        optionsPanel.add(headerLabel);

        optionsPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        // Create component panels for each of the properties
        for (int i = 0; i < propertyInfos.length; i++) {

            // Observe any changes; reinitialize when they occur
            propertyInfos[i].addObserver(this);

            // Create a label for the property
            TalsanorLabel propLabel = new TalsanorLabel(
                propertyInfos[i].getPropertyName());
            // The label and the editor wrapper both use LEFT_ALIGNMENT, so BoxLayout keeps them
            // flush left. If the two alignments differed, their columns would be offset from each
            // other.
            propLabel.setAlignmentX(LEFT_ALIGNMENT);
            optionsPanel.add(propLabel);

            // Get a property panel for editing the property
            PropertyPanel propPanel = PropertyPanelFactory.
                createPropertyPanelFor(propertyInfos[i]);

            // Wrap the property panel in a header
            TalsanorPanel wrapper = new TalsanorPanel();
            // BorderLayout CENTER makes the editor stretch to the full width of the wrapper.
            wrapper.setLayout(new BorderLayout());
            wrapper.add(propPanel, BorderLayout.CENTER);
            wrapper.setAlignmentX(LEFT_ALIGNMENT);

            optionsPanel.add(wrapper);

            // Properties are separated by 10 pixels, and the last one gets only 5 pixels below it.
            if (i != propertyInfos.length - 1)
                optionsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
            else
                optionsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        }

        // Add the main panel to our panel; force the validation of the window
        add(optionsPanel);
        // The children were swapped out, so the window must lay them out again. Otherwise the old
        // layout stays on screen.
        invalidate();
        myWindow.validate();
    }

    // Retrieves the object that is the target of the property interface.
    // Currently this is just myRootObject, but if we wish to treat Collections
    // and Maps as Objects with getter/setter at some point, this would be
    // a useful extension point.
    private Object getObject() {

        // Both branches give the same value as myRootObject.
        if (myRootObject != null)
            return myRootObject;

        return null;
    }

    // Enumerates all of the properties of an object as a PropertyInfo[].
    // Identifies them by searching for accessor/mutator pairs in the object.
    private PropertyInfo[] enumerateProperties(Object rootObject) {

        // Map of all found get methods
        HashMap getMethods = new HashMap();

        // Map of all found set methods
        HashMap setMethods = new HashMap();

        // Get all of the methods of the object
        Method[] methods = rootObject.getClass().getMethods();

        // Segregate the matched methods into maps from base name to value
        for (int i = 0; i < methods.length; i++) {

            // Skip any non-public methods
            if ((methods[i].getModifiers() & Modifier.PUBLIC) == 0)
                continue;

            // Skip any static methods
            if ((methods[i].getModifiers() & Modifier.STATIC) != 0)
                continue;

            // A getter must start with "get", take no parameters, and be declared in a class
            // assignable to GetSetAble. This excludes inherited Object methods such as getClass(),
            // because Object is not a GetSetAble.
            String methodName = methods[i].getName();

            // Look for any methods starting with "get" having no parameters
            if (methodName.startsWith("get")
                && methods[i].getParameterTypes().length == 0 &&
                (getSetAbleClass == null ? getSetAbleClass =
                 classForName("talsanor.core.GetSetAble") :
                 getSetAbleClass)
                .isAssignableFrom(methods[i].getDeclaringClass())) {

                // The key is the name without "get", typed by the return type. For example, "int
                // getWidth()" becomes ("Width", int).
                GetterSetterMethod hashAble = new
                    GetterSetterMethod(methods[i].getName().substring(3),
                                       methods[i].getReturnType(),
                                       methods[i]);

                // Add to get methods
                getMethods.put(hashAble, hashAble);

            } // getXXXX ()

            // Look for any method starting with "set" having 1 parameter
            else if (methods[i].getName().startsWith("set") &&
                     methods[i].getParameterTypes().length == 1 &&
                     (getSetAbleClass == null ? getSetAbleClass =
                      classForName("talsanor.core.GetSetAble") :
                      getSetAbleClass)
                     .isAssignableFrom(methods[i].getDeclaringClass())) {

                // A setter is typed by its single parameter. Overloads such as setWidth(int) and
                // setWidth(String) become separate keys because their types differ.
                GetterSetterMethod hashAble = new
                    GetterSetterMethod(methods[i].getName().substring(3),
                                       methods[i].getParameterTypes()[0],
                                       methods[i]);

                // Add to set methods
                setMethods.put(hashAble, hashAble);

            } // setXXXX()

        } // all methods

        // Look for pairs matched by name and type
        // Note: Since GetterSetterMethod.hashCode and equals only utilize the
        // fields "name" and "type", this Map is essentially a Collection in disguise.
        ArrayList propInfoList = new ArrayList();
        // HashMap iteration order is unspecified, so the order of properties in the panel is not
        // defined.
        Iterator getIt = getMethods.keySet().iterator();
        while (getIt.hasNext()) {

            // Get the getter
            GetterSetterMethod getter = (GetterSetterMethod) getIt.next();

            // Get the setter with the same name
            GetterSetterMethod setter =
                (GetterSetterMethod) setMethods.get(getter);

            // A property appears only when a getter and setter share both name and type.
            // Read-only, write-only and type-mismatched pairs such as int getX() with
            // setX(Integer) are dropped.
            if (setter != null) {

                // Create a new PropertyInfo based on the pair
                PropertyInfo info = new PropertyInfo(getter.name,
                                                     rootObject,
                                                     getter.method,
                                                     setter.method,
                                                     getter.type,
                                                     myWindow);

                // Add to list of known properties for this object
                propInfoList.add(info);
            }
        }

        // Convert to an array and return
        return (PropertyInfo[]) propInfoList.toArray(new PropertyInfo[0]);
    }

    // Inner helper class meant to assist with name-matching of accessor/mutator methods
    private class GetterSetterMethod {

        public String name;
        public Class type;
        public Method method;

        public GetterSetterMethod(String name, Class type, Method method) {
            this.name = name;
            this.type = type;
            this.method = method;
        }

        /**
         * Only the name is hashed, which is consistent with equals. Keys that differ only by type
         * share a bucket and are told apart by equals.
         */
        public int hashCode() {
            return name.hashCode();
        }

        public boolean equals (Object otherObj) {
            GetterSetterMethod other = (GetterSetterMethod) otherObj;
            return name.equals(other.name) && type.equals(other.type);
        }

        public String toString() {
            return name;
        }
    }

    // Observer methods
    public void update(Observable o, Object arg) {
        // Any change to any property rebuilds the whole panel and enumerates the properties again.
        reinitialize();
    }

    /**
     * Loaded on first use by the getter and setter tests, then reused.
     */
    static Class getSetAbleClass;

    /**
     * The checked ClassNotFoundException is turned into an Error, so callers can use this inside
     * expressions without a try block.
     */
    static Class classForName (String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError (cnfe.getMessage());
        }
    }
}
