/*
 * Supplies the toolbar button and options panel for the graph-rotation navigator, acting on a
 * CameraSphere shared with the code that moves the camera. The constructor builds the radio button
 * and then the options panel, and building the panel also creates the navigator's reset button. So
 * that button exists only once the constructor finishes. Pressing it returns the shared
 * CameraSphere to its zero rotation and repaints the main panel.
 */
package talsanor.core.navigators;

import talsanor.gui.GuiConstants;
import talsanor.gui.components.TalsanorIconRadioButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CameraSphereNavigator extends Navigator {
	
	private String myModifierName;
	private CameraSphereNavigator parent;
	private TalsanorIconRadioButton myButton;
	private RotateOptionsPanel myOptionsPanel;
	private JButton resetViewButton;
	/**
	 * Only the reference passed to the constructor is kept, so a reset here is seen by every
	 * holder of that same object.
	 */
	private CameraSphere myCameraLoc;
	

	
	public CameraSphereNavigator(String myModifier, CameraSphere camera) {
		myModifierName=myModifier;
		myCameraLoc=camera;
		parent=this;
		
		myButton=new TalsanorIconRadioButton(NavigatorIconFactory.makeRotateIcon());
		myButton.setToolTipText("Graph Rotation");
		
		myOptionsPanel=new RotateOptionsPanel(this);
	}
	
	public TalsanorIconRadioButton getButton(){
		return myButton;
	}
	
	public JPanel getOptionsPanel(){
		return myOptionsPanel;
	}
	
	public String getModifierName(){
		return myModifierName;
	}
	
	
	private static class RotateOptionsPanel extends JPanel implements ActionListener
	{
		private final CameraSphereNavigator owner;
		
		public RotateOptionsPanel(CameraSphereNavigator parent){
			this.owner=parent;
			
			setBackground(GuiConstants.getBackgroundColor());
			setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			
			JLabel label=new JLabel("Graph Rotation");
			label.setAlignmentX(.5f);
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
			add(label);

			JLabel note=new JLabel("Left drag - move camera");
			note.setAlignmentX(.5f);
			add(note);
			JLabel note3=new JLabel("Right drag - tilt camera");
			note3.setAlignmentX(.5f);
			note3.setBorder(BorderFactory.createEmptyBorder(0, 0, 7, 0));
			add(note3);
			
			// Stored on the owner rather than the panel, so actionPerformed can recognise the
			// reset button by comparing it with the event source.
			owner.resetViewButton=new JButton("Reset rotation");
			owner.resetViewButton.setBackground(GuiConstants.getButtonBackground());
			owner.resetViewButton.setToolTipText("Reset the rotation to its initial value");
			owner.resetViewButton.addActionListener(this);
			owner.resetViewButton.setAlignmentX(.5f);
			add(owner.resetViewButton);
		}

		public void actionPerformed(ActionEvent e) {
			if (e.getSource()==owner.resetViewButton){
				// Resetting changes only the camera state, so the main panel is repainted
				// afterwards to show it.
				owner.myCameraLoc.reset();
				(owner.getMainPanel()).repaint();
			}
		}
	}

}
