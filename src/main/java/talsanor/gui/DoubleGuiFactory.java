/*
 * Builds Swing editors for Double values: a vertical panel holding one text field, prefilled with
 * the current value or left empty when constructing. Both public builders share initPanel and
 * buildDoubleField, whose action listener parses the text and passes a valid Double to the panel's
 * modification listeners. The supported-types array is filled once at class load through
 * classForName.
 */
package talsanor.gui;

import talsanor.debug.Dbg;
import talsanor.gui.components.TalsanorTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;

//=============================
public class DoubleGuiFactory extends ClassGuiFactory{
//=============================

  //-----------------------------------------------
  public GetSetPanel makeModifierGuiFor(Object obj){
  //-----------------------------------------------

    String value;
    // A null value gives an empty field; any other argument must be a Double, or the cast throws
    // ClassCastException.
    if(obj==null)
      value = "";
    else
      value = ((Double)obj).toString();
    final GetSetPanel panel = new GetSetPanel();
    initPanel(panel);
    panel.add(buildDoubleField(panel, value));
    return panel;
  }

    //-----------------------------------------------------------
    public ConstructorGetSetPanel makeConstructorGuiFor(Class clazz){
    //-----------------------------------------------------------

        try{
  // Takes whichever public constructor the reflection array lists first; a class with none throws
  // ArrayIndexOutOfBoundsException, which the catch logs through Dbg before returning null.
  ConstructorGetSetPanel panel = new ConstructorGetSetPanel(clazz.getConstructors()[0]);
  initPanel(panel);
  panel.add(buildDoubleField(panel, ""));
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
  private TalsanorTextField buildDoubleField(final GetSetPanel panel, String value){
  //---------------------------------------------------------------------------------

    final TalsanorTextField doubleField = new TalsanorTextField(value);
    doubleField.addActionListener(new ActionListener(){
            // Parsing uses the Double constructor: "3.5" clears the invalid mark and fires 3.5 to
            // the panel's listeners, while "abc" or an empty field throws, marks the field invalid
            // and fires nothing.
            public void actionPerformed(ActionEvent e){
                String content = doubleField.getText();
                try{
                    Double newDouble = new Double(content);
                    doubleField.setInvalid(false);
                    panel.fireModificationEvent(newDouble);
                }catch(Exception exc){
                    doubleField.setInvalid(true);
                }
            }
        });

    return doubleField;
  }

  //-------------------------------------------
  //---------------------
  //===========
  //FIELDS
  //===========

  //---------------------
  static Class doubleClass;
  /**
   * Static fields initialize in textual order, so doubleClass is still null here and the
   * conditional both loads the class and caches it in doubleClass.
   */
  private static Class[] mySupportedTypes =
  //---------------------
    {
      (doubleClass==null) ? doubleClass = classForName("java.lang.Double") : doubleClass
    };

   //---------
  static Class classForName(String name){
  //---------
        try{
            return Class.forName(name);
        }catch(ClassNotFoundException e){
            // Converting the checked exception to an unchecked error lets this run inside a static
            // field initializer.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


  //-----------------------------
  public Class[] getSupportedTypes(){return mySupportedTypes;}
  //-----------------------------

} //CLASS::DoubleGuiFactory
