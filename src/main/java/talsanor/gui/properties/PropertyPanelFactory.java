/*
 * Picks the editing panel for a property. A component may describe one of its properties itself
 * through a public method info<Name>(PropertyInfo); otherwise the property is specialised by its
 * type (int, long, float, double, boolean, String), object types get a panel that can construct
 * new values, and anything else shows as NullPropertyPanel.
 */
package talsanor.gui.properties;

import java.lang.reflect.Method;

/** Creates PropertyPanels for PropertyInfos. */
public class PropertyPanelFactory {

    /** Creates a panel for editing the given property. */
    public static PropertyPanel createPropertyPanelFor(PropertyInfo info) {

        // The component's own description of the property comes first.
        Object root = info.getRootObject();
        if (root != null) {
            Method hook = null;
            try {
                hook = root.getClass().getMethod("info" + info.getPropertyName(),
                                                 new Class[] { PropertyInfo.class });
            } catch (NoSuchMethodException e) {
                // No hook for this property
            }
            if (hook != null) {
                try {
                    info = (PropertyInfo) hook.invoke(root, new Object[] { info });
                } catch (Exception e) {
                    throw new RuntimeException("Could not call " + hook.getName() + ": " + e);
                }
            }
        }

        // A plain PropertyInfo is specialised by its type.
        if (info.getClass() == PropertyInfo.class) {
            Class type = PropertyInfo.boxedClass(info.getPropertyType());
            if (type == Integer.class) info = new IntPropertyInfo(info);
            else if (type == Long.class) info = new LongPropertyInfo(info);
            else if (type == Float.class) info = new FloatPropertyInfo(info);
            else if (type == Double.class) info = new DoublePropertyInfo(info);
            else if (type == Boolean.class) info = new BooleanPropertyInfo(info);
            else if (type == String.class) info = new StringPropertyInfo(info);
        }

        // Typed infos (and those from hooks) bring their own panel.
        if (!info.getAllowConstruction())
            return info.getPropertyPanel();

        // Objects can be constructed; other primitives leave nothing to edit.
        if (!info.getPropertyType().isPrimitive())
            return new ConstructObjectPropertyPanel(info);

        return new NullPropertyPanel(info);
    }
}
