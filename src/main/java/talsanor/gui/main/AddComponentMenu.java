/*
 * Builds the "Add" menu from every concrete subclass of ProgramGraphComponent that
 * Globals.subclassLister reports. A one-time static scan asks each class for its category through
 * getCategoryName(), splits that name on colons, and files the class under its simple name in a
 * nested HashMap tree. Each instance turns that shared tree into sorted Swing menus and lifts the
 * top-level entries straight into itself. Choosing a leaf opens a construction dialog for that
 * class and adds the resulting object to this instance's panel at this instance's origin.
 */
package talsanor.gui.main;

import talsanor.Globals;
import talsanor.core.programgraph.Supporting;
import talsanor.gui.Console;
import talsanor.gui.ProgramGraphPanel;
import talsanor.gui.components.TalsanorMenu;
import talsanor.gui.components.TalsanorMenuItem;
import talsanor.gui.properties.ConstructObjectDialog;
import talsanor.gui.properties.PropertyInfo;
import talsanor.points.Point2D;
import talsanor.util.StringObjectPair;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * The AddComponentMenu dynamically creates a menu of nodes that can be added to
 * a ProgramGraphPanel. The menu is sorted and categorized according to what the classes'
 * getCategoryName() methods return.
 */
public class AddComponentMenu extends TalsanorMenu {

    /**
     * Calling the constructor loads in all possible nodes and categories that classes belong to.
     * Note that this method is synchronized, and operates on a static member variable.
     */
    private static synchronized void initialize() {
        // The method is synchronized on the class, so a second caller waits for the first scan to
        // finish and then returns here.
        if (myInitialized) return;
        // The flag is set before the scan. If a later step throws, the flag stays true and later
        // calls return at once, keeping whatever hierarchy was built so far.
        myInitialized = true;

        // Keys are category names or simple class names. A value is either a nested HashMap for a
        // subcategory or a Class for a leaf item.
        myItemHierarchy = new HashMap();

        //
        // Find all subclasses
        //
        Class pgcClass = (programGraphComponentClass != null) ? programGraphComponentClass :
                (programGraphComponentClass = loadClass("talsanor.core.programgraph.ProgramGraphComponent"));

        //
        // List all subclasses
        //
        Class[] subclasses = Globals.subclassLister.listConcreteSubclasses(pgcClass);

        //
        // Organize the subclasses
        //
        for (int i = 0; i < subclasses.length; i++) {
            Class currentClass = subclasses[i];

            Method categoryNameMethod;
            try {
                // A null parameter-type array means a public method with no parameters. getMethod
                // also returns inherited public methods, so a subclass with no method of its own
                // takes its superclass's category.
                categoryNameMethod = currentClass.getMethod("getCategoryName", null);
            } catch (NoSuchMethodException e1) {
                throw new RuntimeException("Class " + currentClass.getName() + " must have a method:" +
                        " \"public static String getCategoryName()\"");
            }

            String categoryName;
            try {
                // With a null target, a static method runs normally and an instance method throws
                // NullPointerException, which the first catch turns into the "must be static"
                // error. A non-String result fails the cast and is reported by the last catch.
                categoryName = (String) categoryNameMethod.invoke(null, null);
            } catch (NullPointerException e) {
                throw new RuntimeException("Method getCategoryName() in class " +
                        currentClass.getName() + " must be static.");
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Method getCategoryName() in class " +
                        currentClass.getName() + " threw an exception.");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("No access to getCategoryName() in class " +
                        currentClass.getName() + ".");
            } catch (ClassCastException e) {
                throw new RuntimeException("Method getCategoryName() in class " +
                        currentClass.getName() + " must return a " +
                        "string.");
            }

            // A class whose category is null gets no menu entry at all.
            if (categoryName == null) {
                continue;   // skip this
            }

            // For "Virtual Machine:Values", this walks to or creates the "Virtual Machine" map and
            // then the "Values" map inside it.
            HashMap category = getCategory(myItemHierarchy, categoryName);

            // The same key can be written more than once. Two classes with one simple name in one
            // category leave only the one listed later. A class whose simple name equals a
            // subcategory key replaces that submenu's map.
            category.put(getSimpleClassName(subclasses[i]), subclasses[i]);
        }
    }


    /**
     * Gets a category, in a given hierarchy, given the name of the category. A category name can
     * be split down the hierarchy using a colon (:). For example, "Virtual Machine:Values" would
     * parse as the "Values" category in the "Virtual Machine" category in the top level of the
     * hierarchy.
     *
     * @param hierarchy  the hierarchy tree
     * @param categories the name of the category, split by colons
     * @return the category
     */
    private static HashMap getCategory(HashMap hierarchy, String categories) {
        //
        // Step one: split the name up
        //
        int firstColon = categories.indexOf(":");
        String firstCategory = null;
        String remainingCategories = null;
        // For "A:B:C", firstCategory is "A" and remainingCategories is "B:C". Without a colon,
        // remainingCategories stays null and ends the recursion.
        if (firstColon != -1) {
            firstCategory = categories.substring(0, firstColon);
            remainingCategories = categories.substring(firstColon+1);
        } else firstCategory = categories;

        //
        // Step two: search for the category
        //
        Object result = hierarchy.get(firstCategory);

        //
        // Step three: if we didn't find anything, create the category
        //
        HashMap categoryMap;
        if (result == null) {
            // Missing levels are created on demand, so the caller's hierarchy is changed as it is
            // searched.
            categoryMap = new HashMap();
            hierarchy.put(firstCategory, categoryMap);
        } else if (result instanceof HashMap) {
            categoryMap = (HashMap) result;
        } else {
            // A name already bound to a Class cannot also serve as a category level.
            throw new RuntimeException("Category is already a menu item: " + categories);
        }

        //
        // Parse remaining categories
        //
        if (remainingCategories == null) {
            return categoryMap;
        }
        // Each call consumes one level, so a name with n colons recurses n times.
        return getCategory(categoryMap, remainingCategories);
    }

    /**
     * Recursively generates a graphical menu given a hierarchy.
     *
     * @param categoryName the name of the current category menu we are on
     * @param hierarchy    a hashmap containing: other hashmaps (representing categories) and mappings
     *                     from names to classes (representing items on the menu)
     * @return the generated menu
     */
    private TalsanorMenu generateMenuForHierarchy(final String categoryName, final HashMap hierarchy) {

        // The category name becomes the menu's text. The constructor passes "Root", but that menu
        // is never shown itself.
        TalsanorMenu newMenu = new TalsanorMenu(categoryName);

        //
        // Create all of the (sub)menu items
        //
        ArrayList allItems = new ArrayList();
        Set categoryKeys = hierarchy.keySet();
        for (Iterator i = categoryKeys.iterator(); i.hasNext();) {
            String key = (String) i.next();
            Object item = hierarchy.get(key);

            // Subcategories are built fully by recursion before this level is sorted, so every
            // nested menu is complete when it is added.
            if (item instanceof HashMap) {
                //
                // Then we've got a submenu
                //
                TalsanorMenu subMenu = generateMenuForHierarchy(key, (HashMap) item);
                allItems.add(new StringObjectPair(key, subMenu));

            } else if (item instanceof Class) {
                //
                // Then we've got a leaf node
                //
                TalsanorMenuItem newItem = new TalsanorMenuItem(key);
                // The final local lets the anonymous listener capture the class for this item.
                final Class c = (Class) item;
                newItem.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent e) {
                                                  // This is the enclosing instance's createNode, so
                                                  // items built by one AddComponentMenu always add
                                                  // nodes to that instance's panel and origin.
                                                  createNode(c);
                                              }
                                          }
                );

                allItems.add(new StringObjectPair(key, newItem));

            } else {
                // Values that are neither a map nor a Class are only reported and are left off the
                // menu.
                Console.err.println("WARNING: Unknown item being added to menu: " + key);
            }
        }

        //
        // Sort the list alphabetically
        //
        Collections.sort(allItems);

        //
        // Add
        //
        for (Iterator i = allItems.iterator(); i.hasNext();) {
            // Submenus and leaf items share one sorted list, and no step groups them apart.
            // Collections.sort requires StringObjectPair to be Comparable.
            StringObjectPair current = (StringObjectPair) i.next();
            // The cast assumes every stored object is a menu item or a submenu, which holds
            // because only those two kinds were added above.
            newMenu.add((JMenuItem) (current.getObject()));
        }

        return newMenu;
    }

    /**
     * Gets the simple name of a class [the name without the package, e.g. String is the
     * simple name of java.lang.String]
     *
     * @param c the class to get the name for
     * @return the simple name
     */
    private static String getSimpleClassName(Class c) {
        // For a nested class named "a.b.Outer$Inner", the result is "Outer$Inner", because only
        // the dot is used as a separator.
        String fullName = c.getName();
        int lastDot = fullName.lastIndexOf(".");
        if (lastDot == -1) return fullName;
        return fullName.substring(lastDot + 1);
    }

    /**
     * Both statics are shared by all instances, so the reflection scan happens at most once
     * however many menus are built.
     */
    private static boolean myInitialized = false;
    private static HashMap myItemHierarchy;


    /**
     * This is the panel that createNode adds to.
     */
    private ProgramGraphPanel myProgramGraphPanel;


    /**
     * This is the position passed to addNodeAtScreenSpace for every node this menu creates.
     */
    private Point2D myOrigin;


    /**
     * Constructs a AddComponentMenu instance, takes all classes defined by
     * talsanor.core.programgraph.ProgramGraphComponent, constructs a unique node for each
     * category defined, then inserts those nodes into the appropriate position
     *
     * @param source the ProgramGraphPanel that will contain the nodes (panels which do not contain
     *               ProgramGraphPanel's are undefined)
     * @param origin the location that any of these items should be added at
     */
    public AddComponentMenu(ProgramGraphPanel source, Point2D origin) {

        super("Add");

        // This must run before generateMenuForHierarchy, because myItemHierarchy is null until the
        // scan has run.
        initialize();

        // Set the program graph panel
        myProgramGraphPanel = source;
        myOrigin = origin;

        // Create the menu
        TalsanorMenu wholeMenu = generateMenuForHierarchy("Root", myItemHierarchy);

        // Add in the top level items in-line
        Component[] newComponents = wholeMenu.getMenuComponents();
        // getMenuComponents returns an array, so moving each item from wholeMenu into this menu
        // does not disturb the loop.
        for (int i = 0; i < newComponents.length; i++) {
            // The top-level categories and items appear directly under "Add", with no "Root" level
            // in between.
            this.add((JMenuItem) newComponents[i]);
        }
    }


    /**
     * Creates a node on the associated program panel in this menu. Gets input from the user for the
     * properties contained in the new node.
     *
     * @param newObject the class object which is a subclass of ProgramGraphComponent.
     */
    private void createNode(Class newObject) {

        // Get the PropertyInfo
        PropertyInfo info = new PropertyInfo("x", null, null, null, newObject, Globals.mainFrame);
        // The dialog works through info. The constructed object is read back from info afterwards,
        // not from the dialog.
        info.setUseFakeValue(true);
        info.initializeFakeValue();

        // Actually create the object
        ConstructObjectDialog newConstructor = new ConstructObjectDialog(newObject, info, Globals.mainFrame);

        // Open the panel, and get the object
        newConstructor.show();
        // The value must implement Supporting, or this cast throws ClassCastException.
        Supporting newGuy = (Supporting) info.getPropertyValue();

        // When no object was produced, nothing is added to the panel.
        if (newGuy == null) return;

        // Add the object to the display
        myProgramGraphPanel.addNodeAtScreenSpace(newGuy, myOrigin);
    }

    /**
     * Filled lazily on the first initialize() and then reused.
     */
    static Class programGraphComponentClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked exception is rethrown as an Error, so it passes through initialize() and
            // the constructor uncaught.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
