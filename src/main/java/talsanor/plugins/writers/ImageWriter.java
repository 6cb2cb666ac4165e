/*
 * Renders a graph through a BasicGraphView into a white RGB image of the configured size and saves
 * it with ImageIO. It writes either to one fixed file or, in animation mode, to a numbered file
 * for each saved frame. The extension in myFilename chooses both the ImageIO format and the suffix
 * of every output file. init should run before a sequence of process calls, because it resets the
 * frame counter to the start frame and the skip countdown to the skip count. process decrements
 * that countdown on every call to decide whether to save. A new start frame reaches the counter
 * only at the next init, and a new skip count reaches the countdown at the next save or init.
 */
package talsanor.plugins.writers;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.programgraph.GraphProcessor;
import talsanor.plugins.views.BasicGraphView;
import talsanor.plugins.views.ViewRenderParameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Writer plugin which renders its input with a
 * talsanor.plugins.views.BasicGraphView and saves the resulting image
 * at a given filename.
 */
public class ImageWriter extends BasicSupporting implements GraphProcessor
{
	/** GraphView used to render input graph.  Initially null. */
	private BasicGraphView myView = null;

	/** Filename to save output graph as.  Defaults to "output.png". */
	private String myFilename = "output.png";

	/** Image size (width).  Defaults to 500. */
	private int myWidth = 500;

	/** Image size (height).  Defaults to 500. */
	private int myHeight = 500;

	/** Is an animation being saved?  Defaults to false. */
	private boolean myUseAnimation = false;

	/** If we are saving an animation, what number should the first 
	 *  frame have?  Defaults to 0. */
	private int myAnimationStartFrame = 0;

	/** Controls how many frames are skipped between saved frames.
	 *  Defaults to 0. */
	private int mySkipCount = 0;

	/** The number of the current frame of the animation. */
	private int myCurrentFrame = 0;

	/** Countdown of images remaining before the next image is saved. */
	private int myCurrentSkip = 0;

	/** Number of digits in output filenames */
	private static final int FRAME_DIGITS = 4;

	/**
	 * Create a new <code>ImageWriter</code>.
	 */
	public ImageWriter ()
	{
	}

	/**
	 * Create a new <code>ImageWriter</code>, which will use
	 * <code>view</code> to render images.
	 *
	 * @param view the view to use for rendering images
	 */
	public ImageWriter (BasicGraphView view)
	{
		myView = view;
	}

	/**
	 * Initialize plugin before use.
	 */
	public void init ()
	{
		// Without this reset, numbering and skipping would continue from wherever the previous run
		// stopped.
		myCurrentFrame = myAnimationStartFrame;
		myCurrentSkip = mySkipCount;
	}

	/**
	 * Set the filename at which generated images should be saved.
	 * The filename must include the extension, which selects the image format.
	 *
	 * @param filename the name of the image to save or generate
	 */
	public void setFilename (String filename)
	{
		myFilename = filename;
	}

	/**
	 * Retrieve the filename at which generated images will be saved.
	 *
	 * @return the filename of the image to be saved or generated
	 */
	public String getFilename ()
	{
		return myFilename;
	}

	/**
	 * Get the base filename (without the extension) for saving files on demand.
	 *
	 * @return the base filename of the image to be saved or generated
	 */
	private String getBaseFilename ()
	{
		// Everything before the last dot is the base: "output.png" gives "output", and
		// "plot.v2.png" gives "plot.v2". A name with no dot is rejected with a RuntimeException.
		int loc = myFilename.lastIndexOf(".");
		if (loc == -1)
		{
			throw new RuntimeException("No extension specified!");
		}
		return myFilename.substring(0, loc);
	}
	
	/**
	 * Retrieve the extension of the file that will receive the output.
	 *
	 * @return the extension of the image to be saved or generated
	 */
	private String getExtension ()
	{
		// Uses the same last dot as getBaseFilename, so base, dot and extension recombine into the
		// original name.
		int loc = myFilename.lastIndexOf(".");
		if (loc == -1)
		{
			throw new RuntimeException("No extension specified!");
		}
		return myFilename.substring(loc + 1);
	}

	/**
	 * Set the width of generated images in pixels.
	 *
	 * @param width the width of the image to save or generate
	 */
	public void setWidth (int width)
	{
		myWidth = width;
	}

	/**
	 * Get the width of generated images in pixels.
	 *
	 * @return the width of the image to save or generate
	 */
	public int getWidth ()
	{
		return myWidth;
	}

	/**
	 * Set the height of generated images in pixels.
	 *
	 * @param height the height of the image to save or generate
	 */
	public void setHeight (int height)
	{
		myHeight = height;
	}

	/**
	 * Get the height of generated images in pixels.
	 *
	 * @return the height of the image to save or generate
	 */
	public int getHeight ()
	{
		return myHeight;
	}

	/**
	 * Set the GraphView to be used for rendering the generated images.
	 *
	 * @param view the view to use for rendering images
	 */
	public void setView (BasicGraphView view)
	{
		myView = view;
	}

	/**
	 * Get the GraphView to be used for rendering the generated images.
	 *
	 * @return the view to use for rendering images
	 */
	public BasicGraphView getView ()
	{
		return myView;
	}

	/**
	 * Set whether an animation is being generated.
	 * If false, each image is saved under the same filename.  If true, each
	 * frame (subject to skipCount) is saved, with the number of the frame
	 * used to generate the filename.
	 *
	 * @param x whether we should generate an animation
	 */
	public void setUseAnimation (boolean x)
	{
		myUseAnimation = x;
	}

	/**
	 * Retrieve whether an animation is being generated.
	 *
	 * @return whether we are generating an animation
	 */
	public boolean getUseAnimation ()
	{
		return myUseAnimation;
	}

	/**
	 * Set the frame number of the first frame.
	 *
	 * @param frameNumber the nubmer of the first frame of the animation
	 */
	public void setAnimationStartFrame (int frameNumber)
	{
		myAnimationStartFrame = frameNumber;
	}

	/**
	 * Get the frame number of the first animation frame.
	 *
	 * @return the current frame number for the animation
	 */
	public int getAnimationStartFrame ()
	{
		return myAnimationStartFrame;
	}

	/**
	 * Set the skip count controlling how many images are skipped between saves.
	 * For example, if set to 2, only every second image will be generated;
	 * 0 and 1 both save every image.
	 *
	 * @param skipCount the skip count between saves
	 */
	public void setSkipCount (int skipCount)
	{
		mySkipCount = skipCount;
	}

	/**
	 * Get the skip count controlling how many images are skipped between
	 * saves.
	 *
	 * @return the skip count for the animation
	 */
	public int getSkipCount ()
	{
		return mySkipCount;
	}

	/**
	 * Render GraphElement <code>ge</code> with parameters <code>myWidth</code>,
	 * <code>myHeight</code> and <code>myView</code> and save the
	 * result at <code>myFilename</code>.
	 * We construct a ViewRenderParameters object from our information,
	 * call myView.render on it, and write the rendered BufferedImage.
	 */
	public void process (GraphElement ge)
	{
		// Get width, height and view
		int width = getWidth();
		int height = getHeight();

		BasicGraphView view = getView();
		// Bad dimensions throw before the skip countdown is touched. A missing view returns
		// silently and also leaves the countdown and the frame number unchanged.
		if ((width <= 0) || (height <= 0))
		{
			throw new RuntimeException("Invalid width/height specified.");
		}
		if (view == null)
		{
			return;
		}

		// Decrement number of images we skip.  Once this reaches 0,
		// we reset it to skipCount and write the image.
		myCurrentSkip--;
		// Trace with skip count 2 after init: the first call drops the countdown to 1 and returns,
		// and the second drops it to 0, saves, and resets it to 2. With skip count 0, the
		// countdown falls to -1, so every call saves.
		if (myCurrentSkip > 0)
		{
			return;
		}
		myCurrentSkip = mySkipCount;

		// Now we really process the image.  First, ensure that
		// the view is properly updated.
		view.process(ge);

		// Buffer an image
		BufferedImage myImage = new BufferedImage(width, height,
			BufferedImage.TYPE_INT_RGB);
		// A fresh TYPE_INT_RGB buffer starts out black, so the fill gives the rendered graph a
		// white background.
		Graphics2D g2d = myImage.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, width, height);

		// Now, construct a ViewRenderParameters object
		ViewRenderParameters rp = new ViewRenderParameters();
		rp.graphics = g2d;
		rp.dimension = new Dimension(width, height);
		// Scale and screen transform come from the view itself; only the graphics target and the
		// pixel dimension come from this writer's settings.
		rp.aspectScale = view.getAspectScale();
		rp.screenTransform = view.getScreenTransform();

		// Ask the view to render the graph.
		myView.render(rp);

		// Now, build the output filename and save the image
		String basename = getBaseFilename();
		String ext = getExtension();
		String realFilename;

		realFilename = basename;
		// In animation mode, the frame number is zero-padded to FRAME_DIGITS and inserted before
		// the extension: frame 7 with "output.png" gives "output0007.png", while frame 12345 stays
		// unpadded as "output12345.png". Otherwise every save overwrites the same file.
		if (getUseAnimation())
		{
			// The counter advances only when an image is actually saved, so calls skipped by the
			// countdown leave no gaps in the numbering.
			String num = "" + (myCurrentFrame++);
			while (num.length() < FRAME_DIGITS)
			{
				num = "0" + num;
			}
			realFilename += num;
		}
		realFilename += "." + ext;

		try
		{
			// ImageIO.write returns false when no writer matches the extension, so that case is
			// raised as an exception to reach the same handler.
			if (! ImageIO.write(myImage, ext, new File(realFilename)))
			{
				throw new RuntimeException("Error writing image...");
			}
		}
		catch (Exception e)
		{
			// Any failure during the write, including the one above, is shown in a dialog instead
			// of propagating, so process then returns normally.
			JOptionPane.showMessageDialog(null,
				"An error occured while saving:  " + e);
		}
	}

	public static String getCategoryName ()
	{
		return "Writers";
	}

	public Class[] getSupportedTypes ()
	{
		// The Subgraph class is looked up by name on first use and cached in the static field for
		// later calls, while a new array is built each time.
		return new Class[]{subgraphClass == null ? (subgraphClass = loadClass("talsanor.core.graphs.Subgraph")) : subgraphClass};
	}

	public Class[] getOutputTypes ()
	{
		return new Class[0];
	}

	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class surfaces as NoClassDefFoundError, carrying the original exception's
			// message.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class subgraphClass;
}
