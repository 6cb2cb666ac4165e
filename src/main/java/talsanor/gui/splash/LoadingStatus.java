package talsanor.gui.splash;

import java.util.Observable;

/** An object used to link the Talsanor engine with
 the SplashPanel remotely.

 This class contains an observable String called StatusMessage.
 The Talsanor engine should set this whenever there is something new
 to report to the user.  In this way, the engine must believe
 that it is speaking to the SplashPanel, but really it is simply fed
 into a text box and displayed to the user.

 Uses the Observable/Observer pattern. */
public class LoadingStatus extends Observable {

    /** Set the status message. */
    public void setStatusMessage(String string) {
        myStatus = string;
        // Observable notifies no one unless setChanged() is called first.
        setChanged();
        notifyObservers();
    }

    /** Retrieve the most recently set status message. */
    public String getStatusMessage() { return myStatus; }

    /**
     * Null until the first setStatusMessage call.
     */
    private String myStatus;
}
