/*
 * Describes a property whose value is an Integer, bounded inclusively by a minimum and maximum
 * that start at Integer.MIN_VALUE and MAX_VALUE, so every int passes until they are narrowed.
 */
package talsanor.gui.properties;

public class IntPropertyInfo extends PropertyInfo {
    private int myMinValue, myMaxValue;

    public IntPropertyInfo(PropertyInfo pinfo) {
        super(pinfo);
        
        // Fills the lazily cached integerClass on first construction; a missing class becomes a
        // NoClassDefFoundError.
        setPropertyType((integerClass == null) ? (integerClass = classForName("java.lang.Integer")) : integerClass);
        
        setMinValue(Integer.MIN_VALUE);
        setMaxValue(Integer.MAX_VALUE);
        
        setAllowConstruction(false);
    }
    
    /**
     * The bounds are not checked against each other; setting min 5 and max 3 makes isValid false
     * for every value.
     */
    public void setMinValue(int minVal) {
        myMinValue = minVal;
    }
    
    public int getMinValue() {
        return myMinValue;
    }

    public void setMaxValue(int maxVal) {
        myMaxValue = maxVal;
    }
    
    public int getMaxValue() {
        return myMaxValue;
    }
    
    public boolean isValid(Object o) {
        super.isValid(o);
        
        int i = ((Integer) o).intValue();
        return (i >= myMinValue && i <= myMaxValue);        
    }
    
    public void createDefaultPropertyPanel() {
        setPropertyPanel(new IntPropertyPanel(this));
    }
    
    static Class integerClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
