/*
 * The rules of PropertyInfo that the panels and the construct dialog rest on: the default held
 * value of each argument type, one held value shared by an info and the typed copy whose panel
 * writes it, the type check of isValid, and refresh() reaching the observers of the original and
 * rebuilding a default panel.
 */
package talsanor.gui.properties;

import static org.junit.Assert.*;

import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

public class PropertyInfoTest {

    static PropertyInfo argument(Class type) {
        PropertyInfo info = new PropertyInfo("arg0", null, null, null, type, null);
        info.setUseFakeValue(true);
        info.initializeFakeValue();
        return info;
    }

    @Test
    public void argumentsStartAtAValueTheirPanelCanShow() {
        assertEquals(Integer.valueOf(0), argument(Integer.TYPE).getPropertyValue());
        assertEquals(Long.valueOf(0), argument(Long.TYPE).getPropertyValue());
        assertEquals(Float.valueOf(0), argument(Float.TYPE).getPropertyValue());
        assertEquals(Double.valueOf(0), argument(Double.class).getPropertyValue());
        assertEquals(Boolean.FALSE, argument(Boolean.TYPE).getPropertyValue());
        assertEquals("", argument(String.class).getPropertyValue());
        assertNull(argument(Thread.class).getPropertyValue());

        // The typed copy that the factory hands its panel shares the held value both ways.
        PropertyInfo arg = argument(Integer.TYPE);
        IntPropertyInfo typed = new IntPropertyInfo(arg);
        typed.setPropertyValue(Integer.valueOf(9));
        assertEquals(Integer.valueOf(9), arg.getPropertyValue());
        arg.setPropertyValue(Integer.valueOf(3));
        assertEquals(Integer.valueOf(3), typed.getPropertyValue());
    }

    @Test
    public void isValidChecksTheType() {
        assertTrue(argument(Integer.TYPE).isValid(Integer.valueOf(1)));
        assertTrue(argument(Thread.class).isValid(null));
        try {
            argument(Integer.TYPE).isValid(null);
            fail("null taken for an int");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new IntPropertyInfo(argument(Integer.TYPE)).isValid("1");
            fail("a String taken for an int");
        } catch (IllegalArgumentException expected) {
        }
        IntPropertyInfo bounded = new IntPropertyInfo(argument(Integer.TYPE));
        bounded.setMaxValue(10);
        assertFalse(bounded.isValid(Integer.valueOf(11)));
        assertFalse(new BooleanPropertyInfo(argument(Boolean.class)).isValid(null));
        ComboStringPropertyInfo choices = new ComboStringPropertyInfo(argument(String.class),
            new String[] { "Rods", "Off" });
        assertTrue(choices.isValid("Off"));
        assertFalse(choices.isValid("Cliques"));
    }

    @Test
    public void refreshTellsTheOriginalsObserversAndRebuildsTheDefaultPanel() {
        PropertyInfo arg = argument(Thread.class);
        final int[] told = new int[1];
        arg.addObserver(new Observer() {
            public void update(Observable o, Object x) { told[0]++; }
        });
        PropertyPanel empty = arg.getPropertyPanel();
        assertTrue(empty instanceof NullPropertyPanel);
        assertSame(empty, arg.getPropertyPanel());
        new PropertyInfo(arg).refresh();
        assertEquals(1, told[0]);
        assertNotSame(empty, arg.getPropertyPanel());
        // A panel set from outside stays.
        PropertyPanel own = new PropertyPanel();
        arg.setPropertyPanel(own);
        arg.refresh();
        assertSame(own, arg.getPropertyPanel());
    }
}
