package talsanor.gui.properties;

/** An implementaiton of PropertyInfo that utilizes "Strings".

 A StringPropertyInfo will be edited with a StringPropertyPanel.
 It features methods for modifying the properties of Strings,
 such as minimum and maximum length.

 */
public class StringPropertyInfo extends PropertyInfo {

    private int myMinLength;
    private int myMaxLength;

    /** Create a StringPropertyInfo using a PropertyInfo as a template. */
    public StringPropertyInfo(PropertyInfo propertyInfo) {

        // Copies the template's settings; the lines below then override the type, length bounds
        // and construction flag.
        super(propertyInfo);

        // The property type is always String
        setPropertyType(stringClass == null ? stringClass =
                        talsanor.gui.properties.StringPropertyInfo
                        .classForName("java.lang.String") :
                        stringClass );

        // Set minimum and maximum string characters
        setMinLength(0);
        // With the defaults 0 to Integer.MAX_VALUE, any length passes. If the minimum is set above
        // the maximum, isValid rejects every string.
        setMaxLength(Integer.MAX_VALUE);

        // No new objects can be created
        setAllowConstruction(false);
    }

    /** Sets the minimum number of characters allowed in the string. */
    public void setMinLength(int minLength) { myMinLength = minLength; }
    public int getMinLength() { return myMinLength; }

    /** Sets the maximum number of characters allowed in the string. */
    public void setMaxLength(int maxLength) { myMaxLength = maxLength; }
    public int getMaxLength() { return myMaxLength; }

    /** Checks whether a given string is valid for this property. */
    public boolean isValid(Object object) {

        // The result is not used; only the length bounds below decide. The object must be a
        // non-null String, or the cast or the length call throws.
        super.isValid(object);

        // Treat the passed object as a string
        String string = (String) object;

        // Check the length of the string
        return string.length() >= myMinLength && string.length() <= myMaxLength;
    }

    /** Establishes the default editing panel to use with this
     property.  This method is overridden here. */
    public void createDefaultPropertyPanel () {
        // StringPropertyPanel takes a StringPropertyInfo, so this override is what gives strings a
        // text field editor.
        setPropertyPanel(new StringPropertyPanel(this));
    }

    // Used to get classes
    static Class classForName (String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError (cnfe.getMessage());
        }
    }

    // Some Class objects which ought to be initialized only once
    static Class stringClass;
}
