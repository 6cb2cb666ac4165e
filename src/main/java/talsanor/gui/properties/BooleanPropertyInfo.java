/*
 * PropertyInfo for boolean properties. The type is fixed to Boolean, no constructor dialog is
 * offered, and the default editor is a BooleanPropertyPanel (a check box).
 */
package talsanor.gui.properties;

/**
 * This class is simply PropertyInfo, with the property type known to be
 * Boolean.class.
 */
public class BooleanPropertyInfo extends PropertyInfo {

    public BooleanPropertyInfo(PropertyInfo pinfo) {
        super(pinfo);
        
        // The Boolean class is looked up once and cached.
        setPropertyType((booleanClass == null) ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass);
        
        // Booleans are toggled directly, never built through a constructor dialog.
        setAllowConstruction(false);
    }
    
    public boolean isValid(Object o) {
        // Relied on to throw for a non-Boolean; null passes there and is rejected here.
        super.isValid(o);
        
        return o instanceof Boolean;
    }
    
    public void createDefaultPropertyPanel() {
        setPropertyPanel(new BooleanPropertyPanel(this));
    }
    
    static Class booleanClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
