package talsanor.gui.properties;

import talsanor.gui.components.TalsanorButton;
import talsanor.gui.components.TalsanorComboBox;
import talsanor.gui.components.TalsanorDialog;
import talsanor.gui.components.TalsanorLabel;
import talsanor.gui.components.TalsanorPanel;
import talsanor.util.ClassUtil;
import talsanor.util.StringObjectPair;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * This class is used to instantiate objects by calling the object's
 * constructor. This is done through a modal dialog. The user may select any
 * constructor via a combo box, and then the parameters are displayed as property
 * panels into which the user may enter parameter values for the constructor.
 */
public class ConstructObjectDialog extends TalsanorDialog implements ActionListener, Observer {
    private PropertyInfo myInfo;
    private Constructor constructor;
    private PropertyInfo[] fakeProperties;
    
    private JScrollPane sp = null;

    private TalsanorPanel constructionPanel;
    private TalsanorComboBox constructorCombo;
    private TalsanorButton cancelButton;
    private TalsanorButton constructButton;
    
    public ConstructObjectDialog(Class c, PropertyInfo info, JFrame owner) {
        super(owner, "Construct", true);
        initialize(c, info);
    }

    public ConstructObjectDialog(Class c, PropertyInfo info, JDialog owner) {
        super(owner, "Construct", true);
        initialize(c, info);
    }
    
    private void initialize(Class c, PropertyInfo info) {
        myInfo = info;
        
        // Only public constructors are listed; a class with none gives an empty combo box.
        Constructor[] constructors = c.getConstructors();
        StringObjectPair[] pairs = new StringObjectPair[constructors.length];
        for (int i = 0; i < constructors.length; i++) {
            pairs[i] = new StringObjectPair(generateConstructorString(constructors[i]), constructors[i]);
        }
        
        // Sort the list of constructors
        Arrays.sort(pairs);
        
        // This box contains the list of constructors
        constructorCombo = new TalsanorComboBox();

        for (int i = 0; i < pairs.length; i++) {
            constructorCombo.addItem(pairs[i]);
        }

        // Caps the height at 32 pixels so the vertical BoxLayout does not stretch the combo box;
        // the width stays free.
        constructorCombo.setMaximumSize(new Dimension(Short.MAX_VALUE, 32));
        constructorCombo.addActionListener(this);

        // Add the constructor list and parameter viewer to the window
        final TalsanorPanel panel = new TalsanorPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder( 
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(25,10,10,10),
                BorderFactory.createCompoundBorder(
                    BorderFactory.createEtchedBorder(),
                    BorderFactory.createEmptyBorder(-15, 5, 5, 5)
                )
            )
        );
        
        // Add the combo box
        constructorCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(constructorCombo);
        
        constructionPanel = new TalsanorPanel();
        constructionPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        constructionPanel.setLayout(new BoxLayout(constructionPanel, BoxLayout.Y_AXIS));
        constructionPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        panel.add(constructionPanel);
        panel.add(Box.createVerticalGlue());
        
        // Add the "ok" and "cancel" buttons
        TalsanorPanel buttonPanel = new TalsanorPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        constructButton = new TalsanorButton("Construct");
        constructButton.addActionListener(this);
        cancelButton = new TalsanorButton("Cancel");
        cancelButton.addActionListener(this);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(constructButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(5,0)));
        buttonPanel.add(cancelButton);
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(buttonPanel);
        
        // Runs the combo handler once to build the parameter panels for the initially selected
        // constructor; it must come before pack so the dialog is sized with them.
        actionPerformed(new ActionEvent(constructorCombo, 0, "init"));
        
        // Wrap the panel in a scroll pane, if necessary
        sp = new JScrollPane(panel) {
            public Dimension getPreferredSize() {
                panel.validate();
                // Cloned so that adding the slack does not change the panel's own preferred size.
                Dimension d = (Dimension) (panel.getPreferredSize().clone());
                d.width += 20;
                d.height += 20;

                if (d.width > 600) d.width = 600;
                if (d.height > 600) d.height = 600;
                
                return d;
            }
        };
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(sp, BorderLayout.CENTER);
        
        pack();
    }
    
    /**
     * Caps the dialog at 600 by 600 pixels, matching the scroll pane's cap.
     */
    public Dimension getPreferredSize() {
        Dimension prefSize = super.getPreferredSize();
        if (prefSize.width > 600) prefSize.width = 600;
        if (prefSize.height > 600) prefSize.height = 600;
        return prefSize;
    }
    
    /**
     * Generates the fake properties used for obtaining input for the
     * parameters of the currently-selected constructor.
     */
    private void generateFakeProperties() {
        Class[] parameterTypes = constructor.getParameterTypes();
        
        fakeProperties = new PropertyInfo[parameterTypes.length];
        
        for (int i = 0; i < parameterTypes.length; i++) {
            // Each parameter is named "arg" followed by its index, for example arg0 and arg1, and
            // this dialog is its window.
            fakeProperties[i] = new PropertyInfo("arg" + i,
                    null, null, null, parameterTypes[i], this);
            // Parameter values live in the PropertyInfo itself, not on a real object, until
            // construct reads them.
            fakeProperties[i].setUseFakeValue(true);
            fakeProperties[i].initializeFakeValue();
            // Any parameter change rebuilds the panel, for example after a nested construction.
            fakeProperties[i].addObserver(this);
        }
    }
    
    /**
     * Generates the constructionPanel for displaying the parameters of the
     * currently-selected constructor.
     */
    private void generateConstructionPanel() {
        // Cleared first so switching constructors does not keep the old parameter rows.
        constructionPanel.removeAll();
        
        for (int i = 0; i < fakeProperties.length; i++) {
            // The 5-pixel spacer goes only between rows, never before the first.
            if (i != 0) constructionPanel.add(Box.createRigidArea(new Dimension(0,5)));
            TalsanorLabel paramNameLabel = new TalsanorLabel(fakeProperties[i].getPropertyName());
            paramNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            constructionPanel.add(paramNameLabel);
            PropertyPanel pp = PropertyPanelFactory.createPropertyPanelFor(fakeProperties[i]);
            pp.setAlignmentX(Component.LEFT_ALIGNMENT);
            constructionPanel.add(pp);
        }
        
        // Re-packs so the dialog resizes to the new set of parameter rows.
        pack();
    }

    /**
     * For a given constructor, this function generates a string that
     * indicates the name of the constructor and lists its parameters.
     * Note that it is the constructor name only (i.e. the part of the
     * classname after the last '.'), not the fully-qualified classname
     * that is returned by Constructor.getName().
     */
    private static String generateConstructorString(Constructor c) {
        // For example a constructor of a.b.Foo taking an int and a java.lang.String gives
        // "Foo(int, String)".
        String namestr = ClassUtil.getSimplifiedName(c.getName()) + "(";
        
        Class[] paramTypes = c.getParameterTypes();
        
        for (int i=0; i<paramTypes.length; i++) {
            if (i != 0) {
                namestr += ", ";
            }
            namestr += ClassUtil.getSimplifiedName(paramTypes[i].getName());
        }
        
        namestr += ")";
        
        return namestr;
    }
    
    /**
     * Event handler for action events on this dialog.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == constructorCombo && constructorCombo.getSelectedItem() != null) {
            // The combo holds StringObjectPair items whose object is the Constructor.
            constructor = (Constructor) ((StringObjectPair) constructorCombo.getSelectedItem()).getObject();
            
            generateFakeProperties();
            
            generateConstructionPanel();
        }
        
        if (e.getSource() == constructButton && constructor != null) {
            construct();
        }
        
        if (e.getSource() == cancelButton) {
            hide();
            dispose();
        }
    }
    
    private void construct() {
        // Arguments are taken in parameter order from the current parameter values.
        Object[] constructArgs = new Object[fakeProperties.length];
        for (int i = 0; i < fakeProperties.length; i++) {
            constructArgs[i] = fakeProperties[i].getPropertyValue();
        }
        
        try {
            Object newObject = constructor.newInstance(constructArgs);
            // The property is set only after construction succeeds; on failure the dialog stays
            // open and the property is unchanged.
            myInfo.setPropertyValue(newObject);
            hide();
            dispose();
        } catch (Exception e) {
            // Any reflective failure is rethrown unchecked with only the exception class name.
            throw new RuntimeException("An exception occurred while constructing the object: " + e.getClass().getName());
        }
    }

    public void update(Observable o, Object arg) {
        generateConstructionPanel();
    }
}
