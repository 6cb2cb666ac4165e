/*
 * Holds the Graphics2D target, camera and light that drawing, sorting and hit-testing read. Any of
 * them can be replaced between frames. No null checks are made here.
 */
package talsanor.graphics;

import java.awt.Graphics2D;

public class RenderingParameters {
	public RenderingParameters(Graphics2D g, Camera camera, Light light) {
		setGraphics(g);
		setCamera(camera);
		setLight(light);
	}

	public void setGraphics(Graphics2D g) {
		myGraphics = g;
	}

	public Graphics2D getGraphics() {
		return myGraphics;
	}

	public void setCamera(Camera camera) {
		myCamera = camera;
	}

	public Camera getCamera() {
		return myCamera;
	}

	public void setLight(Light light) {
		myLight = light;
	}

	public Light getLight() {
		return myLight;
	}

	private Graphics2D myGraphics;
	private Camera myCamera;
	private Light myLight;
}
