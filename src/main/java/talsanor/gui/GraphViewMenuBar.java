/*
 * The menu bar of a graph view. Its File menu saves what the view shows: "Save image..." asks for
 * a file name and size with a SaveImageDialog and writes one image of the view; "Save
 * animation..." asks for the same plus a time range and step, and writes one numbered image per
 * step through an ImageWriter, setting each time on the view's AnimationEmbellisher and having
 * the view process the resulting graph. The animation item is enabled only while the view has an
 * animation. The bar is built in BasicGraphView's constructor, before the view's subclass is set
 * up, so it only keeps the view and reads it when a menu item is used.
 */
package talsanor.gui;

import talsanor.gui.components.TalsanorMenu;
import talsanor.gui.components.TalsanorMenuBar;
import talsanor.gui.components.TalsanorMenuItem;
import talsanor.plugins.evolution.AnimationEmbellisher;
import talsanor.plugins.views.BasicGraphView;
import talsanor.plugins.views.ViewRenderParameters;
import talsanor.plugins.writers.ImageWriter;
import talsanor.points.Point2D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class GraphViewMenuBar extends TalsanorMenuBar {

	public GraphViewMenuBar(BasicGraphView view) {
		super();
		myView = view;

		final TalsanorMenu fileMenu = new TalsanorMenu("File");

		TalsanorMenuItem saveImageItem = new TalsanorMenuItem("Save image...");
		saveImageItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveImage();
			}
		});
		fileMenu.add(saveImageItem);

		final TalsanorMenuItem saveAnimationItem = new TalsanorMenuItem("Save animation...");
		saveAnimationItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAnimation();
			}
		});
		fileMenu.add(saveAnimationItem);

		// The view may gain or lose its animation with every graph it processes, so this is
		// checked each time the menu opens.
		fileMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				saveAnimationItem.setEnabled(myView.getAnimationEmbellisher() != null);
			}
			public void menuDeselected(MenuEvent e) {}
			public void menuCanceled(MenuEvent e) {}
		});

		add(fileMenu);
	}

	/** Asks for a file and size, then renders the view once into that image. */
	private void saveImage() {
		SaveImageDialog dialog = new SaveImageDialog(myView, false);
		dialog.setModal(true);
		dialog.setLocationRelativeTo(myView);
		dialog.setVisible(true);
		if (!dialog.getResult()) return;

		String filename = dialog.getOutputFilename();
		int width = dialog.getOutputWidth();
		int height = dialog.getOutputHeight();

		// The view is rendered as it stands, as ImageWriter renders it after processing: a white
		// image of the chosen size, with the view's screen transform and the dialog's aspect
		// scale, which is the view's own unless aspect correction was chosen.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, width, height);

		ViewRenderParameters rp = new ViewRenderParameters();
		rp.graphics = g2d;
		rp.dimension = new Dimension(width, height);
		rp.aspectScale = dialog.getAspectScale();
		rp.screenTransform = myView.getScreenTransform();
		myView.render(rp);

		// As in ImageWriter, the text after the last dot chooses the format.
		int dot = filename.lastIndexOf(".");
		try {
			if (dot == -1) {
				throw new RuntimeException("No extension specified!");
			}
			if (!ImageIO.write(image, filename.substring(dot + 1), new File(filename))) {
				throw new RuntimeException("Error writing image...");
			}
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(myView, "An error occured while saving:  " + e);
		}
	}

	/**
	 * Asks for a file, size and time range, then writes one frame for each time from the start
	 * to the end time in steps of the chosen interval. The animation's time is restored after.
	 */
	private void saveAnimation() {
		AnimationEmbellisher anim = myView.getAnimationEmbellisher();
		SaveImageDialog dialog = new SaveImageDialog(myView, true);
		dialog.setModal(true);
		dialog.setLocationRelativeTo(myView);
		dialog.setVisible(true);
		if (!dialog.getResult()) return;

		ImageWriter writer = new ImageWriter(myView);
		writer.setFilename(dialog.getOutputFilename());
		writer.setWidth(dialog.getOutputWidth());
		writer.setHeight(dialog.getOutputHeight());
		writer.setUseAnimation(true);
		writer.init();

		// ImageWriter renders with the view's aspect scale, so the dialog's scale is put on the
		// view's own object for the frames and the old value put back after.
		Point2D aspect = myView.getAspectScale();
		double oldX = aspect.getX();
		double oldY = aspect.getY();
		Point2D frameAspect = dialog.getAspectScale();
		aspect.setTo(frameAspect.getX(), frameAspect.getY());

		double oldTime = anim.getTime();
		double start = dialog.getStartTime();
		double end = dialog.getEndTime();
		double interval = dialog.getTimeInterval();
		// Times are computed from the step count, so rounding errors do not add up over the
		// frames.
		for (int i = 0; start + i * interval <= end; i++) {
			writer.process(anim.setTime(start + i * interval));
		}

		aspect.setTo(oldX, oldY);
		myView.process(anim.setTime(oldTime));
	}

	private BasicGraphView myView;
}
