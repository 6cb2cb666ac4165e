package talsanor.core.navigators;

import talsanor.gui.GuiConstants;
import talsanor.gui.components.TalsanorIconRadioButton;
import talsanor.points.Point2D;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The navigator that zooms in and out using AWT's AffineTransform for scaling.
 */
public class ScreenZoomNavigator extends Navigator {
  

    /**
     * The three modifier names serve center zoom, fixed-aspect box zoom and unfixed box zoom, in
     * that order. The transform and the aspect scale are changed in place by the reset and
     * fix-aspect buttons, never replaced.
     */
    public ScreenZoomNavigator(String modifierName1,String modifierName2,
            String modifierName3,
            AffineTransform screenTransform, Point2D aspectScale) {
        this.myCenterZoomModifierName = modifierName1;
        this.myFixedBoxZoomModifierName = modifierName2;
        this.myUnfixedBoxZoomModifierName = modifierName3;
        parent = this;
        myButton = new TalsanorIconRadioButton(NavigatorIconFactory.makeZoomIcon());
        myButton.setToolTipText("Screen Zoom");
        
    this.myScreenTransform = screenTransform;
    this.myAspectScale = aspectScale;

    // Building the options panel also creates this navigator's zoom-type buttons. getBoxZoom,
    // getCenterZoom and getKeepAspect read those buttons, so they cannot be called before this
    // line.
    myOptionsPanel = new ZoomOptionsPanel(this);

    }                  
    
  /**
   * Gets the navigator's button that is attached to the navigating menu
   * @return the navigator's button
   */
  public TalsanorIconRadioButton getButton(){
    return myButton;
  }

  /**
   * Gets the navigator's options panel
   * @return the options panel
   */
  public JPanel getOptionsPanel(){
     return myOptionsPanel;
  }
  
    /**
     * Returns the event modifier name that matches the currently
     * chosen zoom type.
     *
     * @return  The modifier name.
     */
    public String getModifierName() {
    // Keep aspect only matters for box zoom. Center zoom returns its own modifier whatever the
    // checkbox says.
    if (getBoxZoom()) {
        if (getKeepAspect()){
            return myFixedBoxZoomModifierName;
        } else {
            return myUnfixedBoxZoomModifierName;
        }
    } else {
            return myCenterZoomModifierName;
    }
    }



      /**
       * These read the Swing controls directly, so the options panel's current state is always
       * what the user sees.
       */
      public boolean getBoxZoom()       { return boxZoomButton.isSelected();  }
      public boolean getCenterZoom()    { return centerZoomButton.isSelected();  }
      public boolean getKeepAspect()    { return keepAspectButton.isSelected();  }
    

  /**
   * Class that implements the options panel for the navigator.
   */
  static class ZoomOptionsPanel extends JPanel implements ActionListener{
    ZoomOptionsPanel optionsPanel;
      final ScreenZoomNavigator navigator;
    
    public ZoomOptionsPanel(final ScreenZoomNavigator navigator){
        this.navigator = navigator;
        optionsPanel = this;

        setBackground(GuiConstants.getBackgroundColor());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        JLabel l = new JLabel("Screen Zoom");
        l.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        add(l);

       //ResetView Button
        navigator.resetViewButton = new JButton("Reset view");
        navigator.resetViewButton.setBackground(GuiConstants.getButtonBackground());
        navigator.resetViewButton.setToolTipText("Reset the view to its initial position and size");
        navigator.resetViewButton.addActionListener(this);
        navigator.resetViewButton.setAlignmentX(JButton.CENTER_ALIGNMENT);		
        add(navigator.resetViewButton);

      //fixAspect Button
        navigator.fixAspectButton = new JButton("Fix aspect");
        navigator.fixAspectButton.setBackground(GuiConstants.getButtonBackground());
        navigator.fixAspectButton.setToolTipText("Causes the current view to restore a 1:1 aspect ratio");
        navigator.fixAspectButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
        navigator.fixAspectButton.addActionListener(this);
        add(navigator.fixAspectButton);
        // Zoom Type panel
        ZoomTypePanel zoomTypePanel = new ZoomTypePanel(this);
        zoomTypePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(zoomTypePanel);
    }
    
    /**
     * Method implementing the ActionListener.actionPerformed interface
     *  
     * @param ae  The action event
     */
    public void actionPerformed(ActionEvent ae) {
      Object source = ae.getSource();
        
    // Reset the view back to the initial view
    // by setting the screen transform to the identity transform
      if (source == navigator.resetViewButton){
        // Both objects are mutated rather than reassigned, so holders of the references given to
        // the constructor see the reset.
        navigator.myScreenTransform.setToIdentity();
        navigator.myAspectScale.setTo(1, 1);
        navigator.getMainPanel().repaint();
      }

      // The keep-aspect checkbox is enabled only while box zoom is chosen, since center zoom
      // ignores it.
      if (source == navigator.boxZoomButton){
          navigator.keepAspectButton.setEnabled(true);
      }
      
      if (source == navigator.centerZoomButton){
          navigator.keepAspectButton.setEnabled(false);
      }

      if (source == navigator.fixAspectButton){
          navigator.fixAspect();
          navigator.getMainPanel().repaint();
      }

    }
  } // end of options panel class

    

    /**
     * Rescales the aspect so that the view returns to a 1:1 aspect ratio,
     * shrinking the larger of the two axes.
     */
      private void fixAspect() {
          // The aspect scale is weighted by the panel size before comparing. For example, a scale
          // of (2,1) on a 400x300 panel gives 800 against 300.
          Dimension viewDim = getMainPanel().getSize();
          double xAspect = myAspectScale.getX() * viewDim.getWidth();
          double yAspect = myAspectScale.getY() * viewDim.getHeight();
          Point2D center = new Point2D(viewDim.getWidth()/2,
                  viewDim.getHeight()/2);

          // The factor is always at most 1 and goes to the larger axis. In the example above, x
          // gets 300/800 = 0.375.
          if (xAspect > yAspect){
              myAspectScale.r_scale(yAspect/xAspect,1);
          } else {
              myAspectScale.r_scale(1,xAspect/yAspect);
          }
      }

      
    private TalsanorIconRadioButton myButton;
    private ZoomOptionsPanel myOptionsPanel;
    private ScreenZoomNavigator parent;
    private String myCenterZoomModifierName;
    private String myFixedBoxZoomModifierName;
    private String myUnfixedBoxZoomModifierName;
    /**
     * Null means no zoom box is currently set.
     */
    private Rectangle myZoomBox = null;
      private AffineTransform myScreenTransform;
      private Point2D myAspectScale;


    // Some buttons and check boxes need to be accessed to modify them
    // when for example one value affects another, so those
    // buttons and check boxes are declared here
    private JButton resetViewButton;
    JRadioButton boxZoomButton;
    JRadioButton centerZoomButton;
    JCheckBox keepAspectButton;
    private JButton fixAspectButton;

    public Rectangle getZoomBox() {
        return myZoomBox;
    }

    /**
     * Null clears the box. Zero width or height is accepted, and only negative sizes are rejected.
     */
    public void setZoomBox(Rectangle newBox) {
        if (newBox != null && 
                (newBox.width < 0 || newBox.height < 0)){
            throw (new RuntimeException("The zoom-box cannot be of"+
                    " a negative size!"));
        }
        myZoomBox = newBox;
    }
    

    
}
