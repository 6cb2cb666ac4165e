/*
 * Small helpers for reflection and class names.
 */
package talsanor.util;

import java.lang.reflect.Modifier;

public class ClassUtil {

    public static boolean isAbstract(Class c) {
        return Modifier.isAbstract(c.getModifiers());
    }

    public static boolean isNested(Class c) {
        // Only member classes report a declaring class; top-level, local and anonymous classes
        // give null.
        return c.getDeclaringClass() != null;
    }

    public static String getSimplifiedName(String fullyQualifiedClassName) {
        // Keeps the text after the last dot, so "a.b.C" gives "C"; a name with no dot comes back
        // unchanged.
        int lastDot = fullyQualifiedClassName.lastIndexOf(".");
        if (lastDot == -1) {
            return fullyQualifiedClassName;
        } else {
            return fullyQualifiedClassName.substring(lastDot + 1);
        }
    }

}
