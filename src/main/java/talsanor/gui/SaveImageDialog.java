/*
 * Collects an output file name, a pixel size and, for animations, a start time, end time and time
 * step before a graph view is saved as an image. The constructor reads the view's render size and
 * aspect ratio, then builds the form. Width and height start at the view's size, and while the
 * aspect box is ticked, editing either one rewrites the other through changeToViewAspect. OK runs
 * validateResults, which parses every field into the result fields; only then is the result flag
 * set and the dialog closed. Callers check getResult before reading the getters and
 * getAspectScale, which rely on those parsed values.
 */
package talsanor.gui;

import talsanor.gui.components.TalsanorButton;
import talsanor.gui.components.TalsanorCheckBox;
import talsanor.gui.components.TalsanorLabel;
import talsanor.gui.components.TalsanorPanel;
import talsanor.gui.components.TalsanorTextField;
import talsanor.plugins.evolution.AnimationEmbellisher;
import talsanor.plugins.views.BasicGraphView;
import talsanor.points.Point2D;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Presents the user with an interface to specify output image size and file
 *  name. */
public class SaveImageDialog extends JDialog {

    public SaveImageDialog(BasicGraphView view, boolean isAnimation) {
        myIsAnimation = isAnimation;

        // MUST be called before myAnimationEmbellisher
        myView = view;

        // The ratio is width over height, so an 800 by 600 render size gives about 1.333. It is
        // fixed for the dialog's life and drives every aspect correction.
        myViewSize = myView.getRenderSize();
        myViewXYRatio = myViewSize.getWidth()/myViewSize.getHeight();
        myAnimationEmbellisher = myView.getAnimationEmbellisher();

        initComponents();
    } // SaveImageDialog ( )

    ////////////////////////////////////////////////////////////////////////////////
    //// COMPONENT INITIALIZATION CODE FOLLOWS FROM HERE
    ////////////////////////////////////////////////////////////////////////////////

    /** Perform sequential calls to initialize all the components of the dialog. */
    public void initComponents() {
        String minTimeStr = null;
        String maxTimeStr = null;
        // Static images keep 1 and 1 as the times; the time fields are still filled and parsed by
        // validateResults even though they are never shown.
        int minT = 1;
        int maxT = 1;

        // Current time info only used if this is an animation.
        if (myIsAnimation) {
            minT = myAnimationEmbellisher.getMinTime();
            maxT = myAnimationEmbellisher.getMaxTime();

            setTitle("Save Graph Evolution Animation");
        } else {
            setTitle("Save Static Image");
        }

        Container pane = getContentPane();
        
        TalsanorPanel mainPanel = new TalsanorPanel();
        TalsanorPanel filenamePanel = new TalsanorPanel();
        TalsanorPanel dimensionsPanel = new TalsanorPanel();
        TalsanorPanel animationPanel = new TalsanorPanel();
        TalsanorPanel buttonPanel = new TalsanorPanel();
        
        filenameDescription = new TalsanorLabel(
            "<html>Example: a filename of <i>fn.png</i> will generate"+
            "<br><i>fn0000.png</i>, <i>fn0001.png</i>, and so on.</html>");
        filenameField = new TalsanorTextField();
        browseButton = new TalsanorButton("Browse...");
        browseButton.addActionListener(new MyBrowseButtonListener());
        
        widthLabel = new TalsanorLabel("Width:");
        widthField = new TalsanorTextField(5);
        // The cast truncates the render size, so a width of 800.6 shows as 800.
        widthField.setText("" + (int)myViewSize.getWidth());
        // Listeners are attached after the initial text is set, so filling the fields does not
        // trigger an aspect correction.
        widthField.getDocument().addDocumentListener(
            new MyWidthHeightListener(true));
        
        heightLabel = new TalsanorLabel("Height:");
        heightField = new TalsanorTextField(5);
        heightField.setText("" + (int)myViewSize.getHeight());
        heightField.getDocument().addDocumentListener(
            new MyWidthHeightListener(false));
        
        maintainViewAspectBox = new TalsanorCheckBox("Maintain view's aspect");
        maintainViewAspectBox.addActionListener(
            new MyMaintainViewAspectListener());

        startTimeLabel = new TalsanorLabel("Start time:");
        endTimeLabel = new TalsanorLabel("End time:");
        timeIntervalLabel = new TalsanorLabel("Time interval:");
        startTimeField = new TalsanorTextField();
        startTimeField.setText("" + minT);
        endTimeField = new TalsanorTextField();
        endTimeField.setText("" + maxT);
        timeIntervalField = new TalsanorTextField();
        // The time fields start at the embellisher's range with a step of 0.1, which passes
        // validation unchanged.
        timeIntervalField.setText("0.1");
        
        correctAspectBox = 
            new TalsanorCheckBox("Correct aspect before saving");
          
        okButton = new TalsanorButton("OK");
        okButton.addActionListener(new MyOkButtonListener());
        cancelButton = new TalsanorButton("Cancel");
        cancelButton.addActionListener(new MyCancelButtonListener());

        
        ////////////////////////////////////////////////////////////////////////////
        //// FILENAME PANEL
        ////////////////////////////////////////////////////////////////////////////
        filenamePanel.setBorder(BorderFactory.createCompoundBorder
                                (BorderFactory.createTitledBorder
                                 (BorderFactory.createEtchedBorder(), "Filename"),
                                 BorderFactory.createEmptyBorder(-2, 3, 3, 3)));
        GridBagLayout fileLayout = new GridBagLayout();        
        GridBagConstraints gbc = new GridBagConstraints();
        filenamePanel.setLayout(fileLayout);
        
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // The file field takes all extra width, while the browse button keeps its preferred size
        // with a 5 pixel gap to its left.
        gbc.weightx = 1.0;
        filenamePanel.add(filenameField, gbc);
        gbc.gridx = 1;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(0, 5, 0, 0);
        gbc.fill = GridBagConstraints.NONE;
        filenamePanel.add(browseButton, gbc);
        // The numbered-frame example is shown only for animations.
        if (myIsAnimation) {
            gbc.insets = new Insets(5, 0, 0, 0);
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.WEST;
            filenamePanel.add(filenameDescription, gbc);
        }

        ////////////////////////////////////////////////////////////////////////////
        //// DIMENSIONS PANEL
        ////////////////////////////////////////////////////////////////////////////
        fileLayout = new GridBagLayout();        
        // A fresh constraints object clears the insets, fill and spans left over from the filename
        // panel; the layout variable is reused for a new GridBagLayout.
        gbc = new GridBagConstraints();
            
        dimensionsPanel.setBorder(BorderFactory.createCompoundBorder
                                (BorderFactory.createTitledBorder
                                 (BorderFactory.createEtchedBorder(), "Dimensions"),
                                 BorderFactory.createEmptyBorder(-2, 3, 3, 3)));
              
        dimensionsPanel.setLayout(fileLayout);
        // Width and height labels sit on the top row and their fields on the row below, followed
        // by a 10 pixel spacer and the aspect box spanning both columns.
        dimensionsPanel.add(widthLabel, gbc);
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridx = 1;
        dimensionsPanel.add(heightLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        dimensionsPanel.add(widthField, gbc);
        gbc.gridx = 1;
        dimensionsPanel.add(heightField, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        dimensionsPanel.add(Box.createRigidArea(new java.awt.Dimension(0, 10)), gbc);
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        dimensionsPanel.add(maintainViewAspectBox, gbc);


        ////////////////////////////////////////////////////////////////////////////
        //// ANIMATION PANEL
        ////////////////////////////////////////////////////////////////////////////
        if (myIsAnimation) {
            animationPanel.setBorder(BorderFactory.createCompoundBorder
                                   (BorderFactory.createTitledBorder
                                    (BorderFactory.createEtchedBorder(), "Animation"),
                                     BorderFactory.createEmptyBorder(-2, 3, 3, 3)));
            animationPanel.setLayout(new BoxLayout(animationPanel, BoxLayout.Y_AXIS));
            
            animationPanel.add(startTimeLabel);
            animationPanel.add(startTimeField);
            animationPanel.add(Box.createRigidArea(new java.awt.Dimension(0, 5)));
            animationPanel.add(endTimeLabel);
            animationPanel.add(endTimeField);
            animationPanel.add(Box.createRigidArea(new java.awt.Dimension(0, 5)));
            animationPanel.add(timeIntervalLabel);
            animationPanel.add(timeIntervalField);
        }

        ////////////////////////////////////////////////////////////////////////////
        //// BUTTON PANEL
        ////////////////////////////////////////////////////////////////////////////
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // The glue pushes Cancel and OK to the right edge.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createRigidArea(new java.awt.Dimension(5, 0)));
        buttonPanel.add(okButton);
        
        ////////////////////////////////////////////////////////////////////////////
        //// MAIN DIALOG LAYOUT
        ////////////////////////////////////////////////////////////////////////////

        gbc = new GridBagConstraints();
        GridBagLayout mainPanelLayout = new GridBagLayout();
        mainPanel.setLayout(mainPanelLayout);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        // Filename spans both columns on the top row. Dimensions and animation share the middle
        // row, and the correction box and buttons share the bottom row.
        gbc.gridwidth = 2;
        mainPanel.add(filenamePanel, gbc);
        gbc.gridwidth = 1;
        gbc.gridy = 1;
        mainPanel.add(dimensionsPanel, gbc);
        gbc.gridx = 1;
        mainPanel.add(animationPanel, gbc);
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 2;
        mainPanel.add(correctAspectBox, gbc);
        gbc.gridx = 1;
        mainPanel.add(buttonPanel, gbc);
        
        pane.add(mainPanel);

        // The dialog is sized once from its contents and then fixed.
        pack();
        setResizable(false);
    } // initComponents ( )

    ////////////////////////////////////////////////////////////////////////////////
    //// COMPONENT LISTENERS
    ////////////////////////////////////////////////////////////////////////////////
    
    /** Handle browse button being pressed. */
    private class MyBrowseButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // A new chooser is built on each press, and cancelling it leaves the file field as it
            // was.
            JFileChooser fileChooser = new JFileChooser();
            
            if (myIsAnimation) {
                fileChooser.setDialogTitle("Save animation to...");
            } else {
                fileChooser.setDialogTitle("Save image to...");
            }

            if (fileChooser.showSaveDialog(SaveImageDialog.this) ==
                    JFileChooser.APPROVE_OPTION) {
                filenameField.setText(
                    fileChooser.getSelectedFile().getAbsolutePath());
            }
        } // actionPerformed ( )
    } // MyBrowseButtonListener class

    /** Handle an automatic X/Y-correction if a field is changed. */
    private class MyWidthHeightListener implements DocumentListener {
        /**
         * Records which field this listener watches; true means edits to the width recompute the
         * height.
         */
        private boolean isWidth;

        public MyWidthHeightListener(boolean isWidthField) {
            isWidth = isWidthField;
        }
        
        /**
         * All three document callbacks funnel into one handler. setText on a field can fire a
         * removal and then an insertion, so one programmatic update may reach it twice.
         */
        public void changedUpdate(DocumentEvent e) {
            processChange(); 
        }
        
        public void insertUpdate(DocumentEvent e) {
            processChange(); 
        }
        
        public void removeUpdate(DocumentEvent e) {
            processChange(); 
        }

        private void processChange() {
            // The flag stops the other field's listener from answering a programmatic update. With
            // ratio 4/3, typing width 801 sets height to 600; without the guard the height
            // listener would rewrite width to 800, overriding the typed value.
            if (automaticChange) return;
            if (!maintainViewAspectBox.isSelected()) return;

            automaticChange = true;
            // The field being edited is the source, so the other one is recomputed.
            changeToViewAspect(!isWidth);
            automaticChange = false;
        } // processChange ( )
    } // MyWidthHeightListener

    /** Handle a press of the maintain view aspect check box. */
    private class MyMaintainViewAspectListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Ticking the box snaps the height to the current width; unticking changes nothing.
            if (maintainViewAspectBox.isSelected()) {
                automaticChange = true;
                changeToViewAspect(false);
                automaticChange = false;
            }
        }
    } // MyMaintainViewAspectListener class

    /** Handle a press of the OK button. */
    private class MyOkButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // On invalid input the dialog stays open after the message, and myResult stays false.
            if (validateResults()) {
                myResult = true;
                dispose();
            }
        }
    } // MyOkButtonListener class

    /** Handle a press of the Cancel button. */
    private class MyCancelButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Closing without validation leaves myResult false, which getResult reports as no
            // answer.
            dispose();
        }
    } // MyCancelButtonListener class

    ////////////////////////////////////////////////////////////////////////////////
    //// UTILITY METHODS
    ////////////////////////////////////////////////////////////////////////////////

    /** A feedback routine which validates the results in the text fields and sets
     *  the local variables appropriately. If the fields are correct, the return
     *  value is true, and false otherwise (and a message dialog explains the
     *  problem). */
    private boolean validateResults() {
        try {
            // Fields are assigned as they are parsed, so a failure part way through can leave
            // earlier values overwritten while myResult stays false.
            myFilename = filenameField.getText();
            // Parse checks run before the filename and range checks, and only the first failure's
            // message is shown. The single catch works because the parse helpers rethrow every
            // NumberFormatException as a plain RuntimeException.
            myWidth = parsePosInteger("output image width", widthField);
            myHeight = parsePosInteger("output image height", heightField);
            myStartTime = parseDouble("minimum time value", startTimeField);
            myEndTime = parseDouble("maximum time value", endTimeField);
            myTimeInterval = parseDouble("time interval", timeIntervalField);
            myCorrectAspect = correctAspectBox.isSelected();

            if (myFilename.length() == 0) {
                throw new RuntimeException("A filename must be specified.");
            }
            // Only an end strictly below the start is rejected, so a start of 2 and an end of 2
            // pass.
            if (myEndTime < myStartTime) {
                throw new RuntimeException(
                    "The end time must be greater than the start time.");
            }
            if (myTimeInterval <= 0) {
                throw new RuntimeException(
                    "The time interval must be positive.");
            }
            
            // If we made it here, things are good!
            return true;
        }
        catch (RuntimeException e) {
            // The exception's message is shown to the user as the explanation, so every message
            // thrown in this block is written for display.
            JOptionPane.showMessageDialog(this, e.getMessage());

            // Failure case.
            return false;
        }
    } // validateResults ( )

    /** Tries to read the specified text field as a positive integer. If it is
     *  not, an exception is thrown. */
    private int parsePosInteger(String fieldName, JTextField field) {
        try {
            // Integer.parseInt rejects surrounding spaces, decimals and values past int range, all
            // of which are reported as not an integer. Values such as 0 or -5 parse and are
            // reported as not positive.
            int result = Integer.parseInt(field.getText());
            if (result <= 0) {
                // This RuntimeException is not a NumberFormatException, so the catch below lets it
                // through with its own message.
                throw new RuntimeException(
                    "The " + fieldName + " must be positive.");
            }
            return result;
        }
        catch (NumberFormatException e) {
            throw new RuntimeException(
                "The " + fieldName + " must be an" + " integer.");
        }
    } // parsePosInteger ( )

    /** Tries to read the specified text field as a number. If it is not, an
     *  exception is thrown. */
    private double parseDouble(String fieldName, JTextField field) {
        try {
            // Unlike the integer fields, Double.parseDouble ignores leading and trailing
            // whitespace and accepts forms such as 1e-1.
            return Double.parseDouble(field.getText());
        }
        catch (NumberFormatException e) {
            throw new RuntimeException(
                "The " + fieldName + " must be a" + " number.");
        }
    } // parseDouble ( )

    /** Recomputes one dimension field from the other so that the view's aspect
     *  is kept. If <tt>fromHeight</tt> is true the width is derived from the
     *  height, otherwise the height is derived from the width. Invalid input
     *  leaves the fields untouched. */
    private void changeToViewAspect(boolean fromHeight) {
        if (fromHeight) {
            try {
                int height = Integer.parseInt(heightField.getText());
                if (height <= 0) return;
                // The product is truncated: height 600 with ratio 4/3 gives width 800, and height
                // 601 gives 801.
                int width = (int)(height*myViewXYRatio);
                widthField.setText("" + width);
            }
            catch (Exception e) {
                return;
            }
        } else {
            try {
                int width = Integer.parseInt(widthField.getText());
                if (width <= 0) return;
                // Division truncates too: width 1000 with ratio 4/3 gives height 750, and width
                // 1001 also gives 750.
                int height = (int)(width/myViewXYRatio);
                heightField.setText("" + height);
            }
            catch (Exception e) {
                return;
            }
        }
    } // changeToViewAspect ( )

    
    ////////////////////////////////////////////////////////////////////////////////
    //// PUBLIC INSPECTION INTERFACE
    ////////////////////////////////////////////////////////////////////////////////

    /** Return the filename the user specified. */
    public String getOutputFilename() {
        // This is null until OK succeeds; like the other getters, it is meaningful only when
        // getResult is true.
        return myFilename;
    } // getOutputFilename ( )

    /** Get the width of the output bitmap. */
    public int getOutputWidth() {
        return myWidth;
    }
    
    /** Get the height of the output bitmap. */
    public int getOutputHeight() {
        return myHeight;
    }

    /** Get the starting time for the animation. */
    public double getStartTime() {
        return myStartTime;
    }
    
    /** Get the end time for the animation. */
    public double getEndTime() {
        return myEndTime;
    }
    
    /** Get the time interval for the animation. */
    public double getTimeInterval() {
        return myTimeInterval;
    }

    /** Return the aspect scale which is appropriate for rendering the next output
     *  image. */
    public Point2D getAspectScale() {
        // The view's own aspect scale is the starting point, returned unchanged unless correction
        // was ticked.
        Point2D scale = myView.getAspectScale();

        if (myCorrectAspect) {
            // Correction shrinks the axis whose scaled output extent is larger until both match.
            // Scale 1 by 1 at 800 by 600 gives extents 800 and 600, so factors 0.75 and 1.0 are
            // passed to scale. Equal extents take the else branch with factor 1.0. Because it uses
            // myWidth and myHeight, it needs a prior successful OK.
            double outScaledWidth = scale.getX()*getOutputWidth();
            double outScaledHeight = scale.getY()*getOutputHeight();

            if (outScaledWidth > outScaledHeight) {
                scale = scale.scale(outScaledHeight/outScaledWidth, 1.0);
            } else {
                scale = scale.scale(1.0, outScaledWidth/outScaledHeight);
            }
        }

        return scale;
    }

    /** Get the result of running this dialog. True for an affirmative answer
     *  (ie, the dialog actually returned a result), false otherwise. */
    public boolean getResult() {
        return myResult;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    //// PRIVATE INSTANCE DATA
    ////////////////////////////////////////////////////////////////////////////////

    /** Used to prevent recursive modifications in listener
     *  callbacks. It is initially false, but is set to true
     *  while a change is being automatically performed. */
    private boolean automaticChange = false;

    /**
     * This is set only by the OK listener after validation; a cancel or window close leaves it
     * false.
     */
    private boolean myResult = false;
    /**
     * The following values are filled by validateResults and hold their defaults of null, zero or
     * false until then.
     */
    private String myFilename;
    private int myWidth;
    private int myHeight;
    private double myStartTime;
    private double myEndTime;
    private double myTimeInterval;
    private boolean myCorrectAspect;

    /**
     * This is fixed at construction and decides which widgets and titles are shown.
     */
    private boolean myIsAnimation;
    private BasicGraphView myView;
    private AnimationEmbellisher myAnimationEmbellisher;
    private Dimension myViewSize;
    private double myViewXYRatio;

    ////////////////////////////////////////////////////////////////////////////////
    //// COMPONENTS
    ////////////////////////////////////////////////////////////////////////////////

    private TalsanorLabel filenameDescription = null;
    /**
     * Components are created in initComponents, so they stay null until the constructor reaches
     * it.
     */
    private TalsanorTextField filenameField = null;
    private TalsanorButton browseButton = null;
    
    private TalsanorLabel widthLabel = null;
    private TalsanorTextField widthField = null;
    private TalsanorLabel heightLabel = null;
    private TalsanorTextField heightField = null;
    private TalsanorCheckBox maintainViewAspectBox = null;
    
    private TalsanorLabel startTimeLabel = null;
    private TalsanorLabel endTimeLabel = null;
    private TalsanorLabel timeIntervalLabel = null;
    private TalsanorTextField startTimeField = null;
    private TalsanorTextField endTimeField = null;
    private TalsanorTextField timeIntervalField = null;

    private TalsanorCheckBox correctAspectBox = null;
    private TalsanorButton okButton = null;
    private TalsanorButton cancelButton = null;

}
