/*
 * Shortens class names for display by removing package qualifiers. Every qualified name in the
 * string loses its package, so a constructor's text such as "public a.b.Foo(java.lang.String,int)"
 * becomes "public Foo(String,int)" and a plain class name such as "a.b.Foo" becomes "Foo".
 */
package talsanor.gui;

/**
 * Package name utilities.
 */
public class PackageDirectory {

    /**
     * Removes the package part of every qualified name in the given text.
     */
    public static String trimPackageName(String name) {
        return name.replaceAll("(?:[A-Za-z_$][\\w$]*\\.)+([A-Za-z_$])", "$1");
    }
}
