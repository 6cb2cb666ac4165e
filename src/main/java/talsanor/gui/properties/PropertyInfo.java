/*
 * Describes one editable property: its name, the object it belongs to, the getter and setter
 * that read and write it, its type and the window its editor lives in. For constructor
 * arguments and the Add dialog there is no real object; the value is then kept in the info
 * itself (the "fake" value). Observers are told when refresh() is called.
 */
package talsanor.gui.properties;

import java.awt.Window;
import java.lang.reflect.Method;
import java.util.Observable;

/** Information about a single property of an object.

 A PropertyInfo knows how to read and write the property and which
 panel edits it.  Subclasses such as IntPropertyInfo narrow the type
 and supply their own default editing panel.

 */
public class PropertyInfo extends Observable {

    private String myName;
    private Object myRootObject;
    private Method myGetter;
    private Method mySetter;
    private Class myType;
    private Window myWindow;
    private boolean myAllowConstruction;

    /**
     * Holds the fake flag and value. A copy made from a template shares the holder, so a value
     * written through a typed copy is seen by the template and the other way round.
     */
    private FakeValue myFake;

    /**
     * The info this one was copied from, or null. refresh() is passed on to it so that observers
     * of the original hear about changes made through a copy.
     */
    private PropertyInfo myTemplate;

    private PropertyPanel myPanel;
    /** True while myPanel was made by createDefaultPropertyPanel rather than set from outside. */
    private boolean myPanelIsDefault;

    /** Create a new PropertyInfo.
     * @param name The property name, for example "Width" for getWidth/setWidth.
     * @param rootObject The object owning the property; null for fake values.
     * @param getter The method reading the property; null for fake values.
     * @param setter The method writing the property; null for fake values.
     * @param type The type of the property.
     * @param window The window in which the property is edited. */
    public PropertyInfo(String name, Object rootObject, Method getter, Method setter,
                        Class type, Window window) {
        myName = name;
        myRootObject = rootObject;
        myGetter = getter;
        mySetter = setter;
        myType = type;
        myWindow = window;
        myAllowConstruction = true;
        myFake = new FakeValue();
    }

    /** Create a PropertyInfo using another PropertyInfo as a template.
     * Everything but the editing panel is taken over; the fake value is shared. */
    public PropertyInfo(PropertyInfo template) {
        myName = template.myName;
        myRootObject = template.myRootObject;
        myGetter = template.myGetter;
        mySetter = template.mySetter;
        myType = template.myType;
        myWindow = template.myWindow;
        myAllowConstruction = template.myAllowConstruction;
        myFake = template.myFake;
        myTemplate = template;
    }

    public String getPropertyName() { return myName; }

    /** The object whose property this is; null for fake values. */
    public Object getRootObject() { return myRootObject; }

    public Window getWindow() { return myWindow; }

    public Class getPropertyType() { return myType; }
    public void setPropertyType(Class type) { myType = type; }

    /** Whether new values may be built through a constructor dialog. */
    public boolean getAllowConstruction() { return myAllowConstruction; }
    public void setAllowConstruction(boolean allow) { myAllowConstruction = allow; }

    /** Keep the value in this info instead of reading and writing an object. */
    public void setUseFakeValue(boolean useFake) { myFake.used = useFake; }

    /** Sets the fake value to a default of the property type: zero, false, an empty
     String, or null for other objects. */
    public void initializeFakeValue() {
        myFake.value = defaultValueFor(myType);
    }

    /** Reads the property value. Primitive values come back boxed. */
    public Object getPropertyValue() {
        if (myFake.used)
            return myFake.value;
        try {
            return myGetter.invoke(myRootObject, new Object[0]);
        } catch (Exception e) {
            throw new RuntimeException("Could not read property " + myName + ": " + e);
        }
    }

    /** Writes the property value. Observers are not told; see refresh(). */
    public void setPropertyValue(Object value) {
        if (myFake.used) {
            myFake.value = value;
            return;
        }
        try {
            mySetter.invoke(myRootObject, new Object[] { value });
        } catch (Exception e) {
            throw new RuntimeException("Could not write property " + myName + ": " + e);
        }
    }

    /** Checks whether an object may be a value of this property: null for an object type,
     otherwise an instance of the (boxed) property type. Any other object makes this throw
     an IllegalArgumentException; subclasses add their own limits. */
    public boolean isValid(Object object) {
        boolean ok = (object == null) ? !myType.isPrimitive()
                                      : boxedClass(myType).isInstance(object);
        if (!ok)
            throw new IllegalArgumentException(object + " is not a valid value for property "
                                               + myName + " of type " + myType.getName());
        return true;
    }

    /** Returns the panel editing this property, creating the default one on first use. */
    public PropertyPanel getPropertyPanel() {
        if (myPanel == null) {
            createDefaultPropertyPanel();
            myPanelIsDefault = true;
        }
        return myPanel;
    }

    /** Sets the panel used to edit this property. */
    public void setPropertyPanel(PropertyPanel panel) {
        myPanel = panel;
        myPanelIsDefault = false;
    }

    /** Establishes the default editing panel to use with this property.
     A null value shows as "null"; any other value gets a nested editor
     for its own properties. Subclasses override this. */
    public void createDefaultPropertyPanel() {
        Object value = getPropertyValue();
        if (value == null)
            setPropertyPanel(new NullPropertyPanel(this));
        else
            setPropertyPanel(new PropertyObjectPropertyPanel(value, getWindow()));
    }

    /** Tells the observers that the property changed. A default panel is dropped first,
     so the next getPropertyPanel shows the new value. */
    public void refresh() {
        if (myPanelIsDefault)
            myPanel = null;
        setChanged();
        notifyObservers();
        if (myTemplate != null)
            myTemplate.refresh();
    }

    // The default fake value for a type; the panels unbox it without a null check.
    private static Object defaultValueFor(Class type) {
        Class c = boxedClass(type);
        if (c == Integer.class) return Integer.valueOf(0);
        if (c == Long.class) return Long.valueOf(0);
        if (c == Float.class) return Float.valueOf(0);
        if (c == Double.class) return Double.valueOf(0);
        if (c == Boolean.class) return Boolean.FALSE;
        if (c == Character.class) return Character.valueOf('\0');
        if (c == Byte.class) return Byte.valueOf((byte) 0);
        if (c == Short.class) return Short.valueOf((short) 0);
        if (c == String.class) return "";
        return null;
    }

    // The wrapper class of a primitive type; any other class is returned as is.
    static Class boxedClass(Class type) {
        if (!type.isPrimitive()) return type;
        if (type == Integer.TYPE) return Integer.class;
        if (type == Long.TYPE) return Long.class;
        if (type == Float.TYPE) return Float.class;
        if (type == Double.TYPE) return Double.class;
        if (type == Boolean.TYPE) return Boolean.class;
        if (type == Character.TYPE) return Character.class;
        if (type == Byte.TYPE) return Byte.class;
        if (type == Short.TYPE) return Short.class;
        return Void.class;
    }

    // The fake flag and value, shared between an info and its copies.
    private static class FakeValue {
        boolean used;
        Object value;
    }
}
