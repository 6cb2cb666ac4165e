/*
 * Describes a property whose value is a Long, bounded inclusively by a minimum and maximum that
 * default to the full long range.
 */
package talsanor.gui.properties;

public class LongPropertyInfo extends PropertyInfo {
    private long myMinValue, myMaxValue;

    public LongPropertyInfo(PropertyInfo pinfo) {
        super(pinfo);
        
        setPropertyType((longClass == null) ? (longClass = classForName("java.lang.Long")) : longClass);
        
        setMinValue(Long.MIN_VALUE);
        setMaxValue(Long.MAX_VALUE);
        
        setAllowConstruction(false);
    }
    
    public void setMinValue(long minVal) {
        myMinValue = minVal;
    }
    
    public long getMinValue() {
        return myMinValue;
    }

    public void setMaxValue(long maxVal) {
        myMaxValue = maxVal;
    }
    
    public long getMaxValue() {
        return myMaxValue;
    }
    
    public boolean isValid(Object o) {
        super.isValid(o);
        
        // With min 0 and max 100, a Long of 100 passes and 101 fails; the superclass result plays
        // no part.
        long l = ((Long) o).longValue();
        return (l >= myMinValue && l <= myMaxValue);        
    }
    
    /**
     * The panel built here reads the current value in its constructor, so the property must
     * already hold a Long.
     */
    public void createDefaultPropertyPanel() {
        setPropertyPanel(new LongPropertyPanel(this));
    }
    
    static Class longClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
