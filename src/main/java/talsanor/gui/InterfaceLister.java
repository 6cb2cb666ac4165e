/*
 * Answers whether a class implements an interface, counting interfaces it inherits from its
 * superclasses and from the interfaces it implements, not only those in its own implements
 * clause.
 */
package talsanor.gui;

/**
 * Interface queries on classes.
 */
public class InterfaceLister {

    /**
     * True if iface is an interface and c implements it directly or by inheritance (an interface
     * counts as having itself).
     */
    public static boolean hasInterface(Class c, Class iface) {
        return iface.isInterface() && iface.isAssignableFrom(c);
    }
}
