/*
 * Describes a property whose value is a Float, with inclusive lower and upper bounds that the
 * panel checks each edit against. Both bounds start at the infinities, so by default every Float
 * but NaN passes isValid.
 */
package talsanor.gui.properties;

public class FloatPropertyInfo extends PropertyInfo {
    private float myMinValue, myMaxValue;

    public FloatPropertyInfo(PropertyInfo pinfo) {
        super(pinfo);
        
        setPropertyType((floatClass == null) ? (floatClass = classForName("java.lang.Float")) : floatClass);
        
        setMinValue(Float.NEGATIVE_INFINITY);
        setMaxValue(Float.POSITIVE_INFINITY);
        
        setAllowConstruction(false);
    }
    
    public void setMinValue(float minVal) {
        myMinValue = minVal;
    }
    
    public float getMinValue() {
        return myMinValue;
    }

    public void setMaxValue(float maxVal) {
        myMaxValue = maxVal;
    }
    
    public float getMaxValue() {
        return myMaxValue;
    }
    
    public boolean isValid(Object o) {
        // The result of the superclass check is ignored; only the range test below decides, and a
        // non-Float argument fails the cast with a ClassCastException.
        super.isValid(o);
        
        float f = ((Float) o).floatValue();
        return (f >= myMinValue && f <= myMaxValue);        
    }
    
    public void createDefaultPropertyPanel() {
        setPropertyPanel(new FloatPropertyPanel(this));
    }
    
    static Class floatClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
