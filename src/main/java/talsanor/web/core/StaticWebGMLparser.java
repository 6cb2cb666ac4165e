package talsanor.web.core;

import talsanor.core.GraphElement;
import talsanor.debug.Dbg;
import talsanor.plugins.generators.old.GMLparser;

import java.net.URL;
import java.net.URLConnection;

/** A basic parser for simple graphs encoded in GML's limited format. */
public class StaticWebGMLparser extends GMLparser {

    /** creates a gml parser which will fabricate the graph found at the
        default URL.
    */
    public StaticWebGMLparser() {
        // The download happens at construction, so the default URL must be set before any parser
        // is created. A failure is only logged, and no subject is stored.
        initialize();
    }

    /** Downloads the GML text from the default URL and stores it as the
        subject to be parsed.
    */
    private void initialize() {
        try {
            URLConnection connection = new URL(defaultURL).openConnection();
            connection.connect();
            setSubject(inputStreamToString(connection.getInputStream()));
        }
        catch(Exception e) {
            Dbg.disp(this, e);
        }
    }

    /** Performs the actual parsing.
        @return the parsed GraphElement
    */
    public GraphElement fabricate() {
        init();
        return super.fabricate();
    }

    public static String getDefaultURL() {
        return defaultURL;
    }

    public static void setDefaultURL(String defaultURL) {
        StaticWebGMLparser.defaultURL = defaultURL;
    }

    /**
     * Shared by all instances; AppletMain replaces it with the applet's gmlURL parameter during
     * startup.
     */
    private static String defaultURL = "http://graphs.example:8082/output/Default.gml";
}
