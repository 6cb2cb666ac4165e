/*
 * A JPanel that relays edits from the controls it contains to registered listeners. Two kinds of
 * listener share one list: ModificationListener receives the new value through
 * fireModificationEvent, and GuiModListener is told the layout changed through fireGuiModEvent.
 * Each fire method walks the list in registration order and calls only listeners of its own kind.
 * Private helpers build a label block showing a class's package name above its trimmed type name.
 */
package talsanor.gui;

import talsanor.gui.components.TalsanorLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class GetSetPanel extends JPanel{


    //=============================
    public interface ModificationListener {
    //=============================
        public void doAction(Object obj);
    }

    //METHODS//
    public void addModificationListener(ModificationListener listener){
        // Both registration methods append to the same list, so the order of calls mixes the two
        // kinds, and the fire methods separate them by type.
        myListeners.add(listener);
    }
    public void addGuiModListener(GuiModListener listener){
        myListeners.add(listener);
    }

    public void fireModificationEvent(Object obj){
        for(int i=0; i<myListeners.size(); i++){
            // A listener added twice is called twice, since nothing stops duplicate entries.
            if(myListeners.get(i) instanceof ModificationListener)
                ((ModificationListener)myListeners.get(i)).doAction(obj);
        }
    }

    //-------------------------------
    public void fireGuiModEvent(){
    //-------------------------------

        for(int i = 0; i < myListeners.size(); i++){

            if(myListeners.get(i) instanceof GuiModListener)
                ((GuiModListener)myListeners.get(i)).doAction();

        }
    }
    
    /**
     * Lays out a 20-pixel indent followed by a column holding the package label above the type
     * label, with 5 pixels of space above and 10 below; horizontal glue pushes the block to the
     * left.
     */
    private JPanel makeLabelPanel(Class clazz){
      JPanel p = new JPanel();
      p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
      JPanel q = new JPanel();
      q.setLayout(new BoxLayout(q, BoxLayout.Y_AXIS));
      p.setBackground(GuiConstants.getBackgroundColor());
      q.setBackground(GuiConstants.getBackgroundColor());
      q.add(Box.createVerticalStrut(5));
      q.add(makePackageLabel(clazz));
      q.add(makeTypeLabel(clazz));
      q.add(Box.createVerticalStrut(10));
      p.add(Box.createRigidArea(new Dimension(20, 0)));
      p.add(q);
      p.add(Box.createHorizontalGlue());
      return p;
    }

    private TalsanorLabel makePackageLabel(Class clazz){

      final TalsanorLabel label = new TalsanorLabel(clazz.getPackage().getName());
      label.setForeground(Color.DARK_GRAY);
      label.setFont(new Font(null, Font.PLAIN, 14));

      return label;

    }

    private TalsanorLabel makeTypeLabel(Class clazz){

      final TalsanorLabel label = new TalsanorLabel(PackageDirectory.trimPackageName(clazz.getName()));
      // The type label is filled with the color GuiConstants gives for that class and outlined in
      // black.
      label.setFillColor(GuiConstants.getComponentColor(clazz));
      label.setBorderColor(Color.BLACK);
      label.setHorizontalPad(3);
      label.setVerticalPad(2);

      return label;

    }

    //============================
    public interface GuiModListener{
    //============================
        public void doAction();
    }

    //Fields//
    private ArrayList myListeners = new ArrayList();
}
