/*
 * Builds Swing editors for Integer values: a vertical panel with one text field, filled with the
 * current value or left empty for construction. Both public builders call initPanel and
 * buildIntegerField, whose action listener parses the entered text and passes a valid Integer to
 * the panel's modification listeners. The supported-types array is filled once at class load
 * through classForName.
 */
package talsanor.gui;

import talsanor.debug.Dbg;
import talsanor.gui.components.TalsanorTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;

//=============================
public class IntegerGuiFactory extends ClassGuiFactory{
//=============================

  //METHODS//

  //-----------------------------------------------
  public GetSetPanel makeModifierGuiFor(Object obj){
  //-----------------------------------------------

    String value;
    // Null produces an empty field; a non-null argument that is not an Integer throws
    // ClassCastException at the cast.
    if(obj==null)
      value = "";
    else
      value = ((Integer)obj).toString();
    final GetSetPanel panel = new GetSetPanel();
    initPanel(panel);
    panel.add(buildIntegerField(panel, value));
    return panel;
  }

  //--------------------------------------------------------
    public ConstructorGetSetPanel makeConstructorGuiFor(Class c){
  //--------------------------------------------------------
        try{
  // Uses whichever public constructor reflection lists first; if there is none, the index throws,
  // Dbg logs the exception and the method returns null.
  ConstructorGetSetPanel panel = new ConstructorGetSetPanel(c.getConstructors()[0]);
  initPanel(panel);
  panel.add(buildIntegerField(panel, ""));
  return panel;
        }catch(Exception e){
            Dbg.disp(this, e);
        }
        return null;
    }

  //-------------------------------------------
  private void initPanel(final GetSetPanel panel){
  //-------------------------------------------
    panel.setBackground(GuiConstants.getBackgroundColor());
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

  }

  //---------------------------------------------------------------------------------
  private TalsanorTextField buildIntegerField(final GetSetPanel panel, String value){
  //---------------------------------------------------------------------------------

    final TalsanorTextField integerField = new TalsanorTextField(value);

    integerField.addActionListener(new ActionListener(){
            // The Integer constructor only accepts whole decimal numbers: "42" clears the invalid
            // mark and fires 42, while "4.2", "abc" or an empty field throws
            // NumberFormatException, marks the field invalid and fires nothing.
            public void actionPerformed(ActionEvent e){
                String content = integerField.getText();
                try{
                    Integer newInteger = new Integer(content);
                    integerField.setInvalid(false);
                    panel.fireModificationEvent(newInteger);
                }catch(Exception exc){
                    integerField.setInvalid(true);
                }
            }
        });

    return integerField;
  }

  //-------------------------------------------
  //---------------------
  //===========
  //FIELDS
  //===========

  //---------------------
  static Class integerClass;
  /**
   * Because static fields initialize in textual order, integerClass is null at this point, so the
   * class is loaded here and also stored in integerClass.
   */
  private static Class[] mySupportedTypes =
  //---------------------
    {
        (integerClass==null) ? integerClass = classForName("java.lang.Integer") : integerClass
    };

   //---------
  static Class classForName(String name){
  //---------
        try{
            return Class.forName(name);
        }catch(ClassNotFoundException e){
            // The unchecked error replaces the checked exception so that this method can be called
            // inside a static field initializer.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


  //-----------------------------
  public Class[] getSupportedTypes(){return mySupportedTypes;}
  //-----------------------------

} //CLASS::IntegerGuiFactory
