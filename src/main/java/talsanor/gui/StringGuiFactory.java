/*
 * Supplies text-field panels for String values. The modifier panel starts with obj.toString() and
 * the constructor panel starts empty. Pressing Enter in either field sends the field's text as a
 * modification event, and the field is marked invalid if a listener throws.
 */
package talsanor.gui;

import talsanor.gui.components.TalsanorTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;

public class StringGuiFactory extends ClassGuiFactory
{
	
	static Class stringClass;

	/**
	 * Static fields are set up in textual order, so stringClass is still null here and
	 * classForName fills it.
	 */
	private static Class[] mySupportedTypes =
	{
		stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass
	};

	public GetSetPanel makeModifierGuiFor(Object obj)
	{
		final GetSetPanel panel = new GetSetPanel();
		initPanel(panel);
		panel.add(buildTextField(panel, obj.toString()));
		return panel;
	}

	public ConstructorGetSetPanel makeConstructorGuiFor(Class type)
	{
		final ConstructorGetSetPanel panel =
			new ConstructorGetSetPanel(type.getConstructors()[0]);
		initPanel(panel);
		panel.add(buildTextField(panel, ""));
		return panel;
	}
	
	private void initPanel(GetSetPanel panel)
	{
		panel.setBackground(GuiConstants.getBackgroundColor());
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	}
	
	private TalsanorTextField buildTextField(final GetSetPanel panel, String initialValue)
	{
		final TalsanorTextField textField = new TalsanorTextField(initialValue);
		textField.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String text = textField.getText();
					try
					{
						// The flag is cleared before firing, so it ends up invalid only when a
						// listener throws for this text.
						textField.setInvalid(false);
						panel.fireModificationEvent(text);
					}
					catch (Exception exc)
					{
						textField.setInvalid(true);
					}
				}
			}
		);
		return textField;
	}

	public Class[] getSupportedTypes() {
		return StringGuiFactory.mySupportedTypes;
	}

	/**
	 * Looks up a class by name, turning ClassNotFoundException into NoClassDefFoundError.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
