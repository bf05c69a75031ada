/*
 * Asks the device to open a fixed URL through platformRequest, then ends the MIDlet. The first
 * startApp call requests the browser and shows a form with Open and Exit commands. Any later
 * startApp call, such as after a resume, only closes the app. The started flag is the only state
 * shared between calls.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Facebook_Mobile extends MIDlet implements CommandListener {

	//Change This URL to other
	private String url = "http://mobile-portal.example";
	/**
	 * Set once by the first startApp; after that, startApp exits instead of launching again.
	 */
	private boolean started;
	private Command open = new Command("Open", Command.OK, 0);
	private Command exit = new Command("Exit", Command.EXIT, 0);

	public void startApp() {
		if (!started) {
			started = true;
			launchBrowser();
			Form form = new Form("Facebook Mobile");
			form.addCommand(open);
			form.addCommand(exit);
			form.setCommandListener(this);
			Display.getDisplay(this).setCurrent(form);
		} else
			closeApp();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void closeApp() {
		notifyDestroyed();
	}

	public void launchBrowser() {
		try {
			// A true result means the MIDlet must exit before the request can be served, so it
			// closes at once.
			if (platformRequest(url)) { 
				closeApp();
				return;
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			String platform = System.getProperty("microedition.platform")
					.toLowerCase();
			// Closes on these platforms even when platformRequest returned false.
			if ((platform.indexOf("nokia") != -1)
					|| (platform.indexOf("sonyericsson") != -1)
					|| (platform.indexOf("rim") != -1)) { // close the app on these platforms
				closeApp();
			}
		} catch (Exception e) {
			// Also reached when the platform property is null, because toLowerCase then throws.
			notifyDestroyed();
		}
	}

	public void commandAction(Command c, Displayable s) {
		if (c == open) {
			launchBrowser();
			// Runs even if launchBrowser already called closeApp.
			closeApp();
		} else
			if (c == exit) {
			closeApp();
		}
	}

}
