package talsanor.gui.properties;

/**
 * This class is simply PropertyInfo, with a few restrictions added. The
 * property type is known to be Double.class. Also, the maximum and minimum
 * values (inclusive) of the double are given.
 */
public class DoublePropertyInfo extends PropertyInfo {
    private double myMinValue, myMaxValue;

    public DoublePropertyInfo(PropertyInfo pinfo) {
        super(pinfo);
        
        // The Double class is looked up once and cached in a static field.
        setPropertyType((doubleClass == null) ? (doubleClass = classForName("java.lang.Double")) : doubleClass);
        
        // By default any double is in range, including both infinities.
        setMinValue(Double.NEGATIVE_INFINITY);
        setMaxValue(Double.POSITIVE_INFINITY);
        
        // Doubles are entered directly, never built through a constructor dialog.
        setAllowConstruction(false);
    }
    
    public void setMinValue(double minVal) {
        myMinValue = minVal;
    }
    
    public double getMinValue() {
        return myMinValue;
    }

    public void setMaxValue(double maxVal) {
        myMaxValue = maxVal;
    }
    
    public double getMaxValue() {
        return myMaxValue;
    }
    
    public boolean isValid(Object o) {
        // The super call is relied on to throw for a non-Double, making the cast below hold.
        super.isValid(o);
        
        // If super didn't throw an exception, then the object is a Double
        double d = ((Double) o).doubleValue();
        // Both bounds are inclusive; NaN compares false and so is always invalid.
        return (d >= myMinValue && d <= myMaxValue);        
    }
    
    public void createDefaultPropertyPanel() {
        setPropertyPanel(new DoublePropertyPanel(this));
    }
    
    static Class doubleClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing core class is turned into an Error rather than a checked exception.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
