/*
 * The best selector of a list, as ProgramGraphPanel asks for it for each mouse event: of the
 * selectors that take the event, the one for the most specific class wins.
 */
package talsanor.core;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class EventSelectorListTest {

    private static EventSelector selector(Class eventClass) {
        EventSelector s = new EventSelector() {
            public boolean isSelected(Object obj) { return true; }
            public Object getObject() { return null; }
            public void handleEvent(Object event) { }
        };
        s.setEventClass(eventClass);
        return s;
    }

    @Test
    public void theMostSpecificSelectorIsBestInEitherOrder() {
        EventSelector any = selector(Object.class), text = selector(CharSequence.class);
        assertSame(text, new EventSelectorList(new EventSelector[] { text, any }).getBestSelector("x"));
        assertSame(text, new EventSelectorList(new EventSelector[] { any, text }).getBestSelector("x"));
    }
}
