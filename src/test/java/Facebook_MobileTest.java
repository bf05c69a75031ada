/*
 * Tests a MIDlet under MicroEmulator's headless mode by wrapping the emulator in a proxy that
 * records each platformRequest URL and counts notifyDestroyed calls. Each test calls start first,
 * which loads the MIDlet and waits for a screen. It then fires commands or lifecycle calls and
 * checks the recorded requests and the end count. The answer flag lets an intercepted
 * platformRequest return true without reaching the real emulator.
 */
import static org.junit.Assert.*;

import java.util.*;
import javax.microedition.lcdui.*;
import org.junit.Test;
import org.microemu.*;
import org.microemu.app.*;
import org.microemu.app.util.*;
import org.microemu.device.j2se.*;
import org.microemu.device.ui.*;

public class Facebook_MobileTest {
	Vector<String> requests = new Vector<>();
	int ended;
	boolean answer;
	DisplayAccess display;

	// Starts it as Headless.main does; a null platform clears microedition.platform
	void start(String platform) throws Exception {
		new Headless();
		Common common = (Common) MIDletBridge.getMicroEmulator();
		common.initParams(new Vector<>(Arrays.asList("--appclassloader", "system", "Facebook_Mobile")),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true), J2SEDevice.class);
		// Map.compute removes the key when the function yields null, so a null platform leaves the
		// property unset.
		System.getProperties().compute("microedition.platform", (k, v) -> platform);
		MIDletBridge.setMicroEmulator((MicroEmulator) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {MicroEmulator.class}, (p, m, a) -> {
					// Vector.add always returns true, so every URL is recorded before answer is
					// checked.
					if (m.getName().equals("platformRequest") && requests.add((String) a[0]) && answer)
						return true;
					if (m.getName().equals("notifyDestroyed"))
						ended++;
					// Every other call, and platformRequest when answer is false, goes on to the
					// real emulator.
					return m.invoke(common, a);
				}));
		common.initMIDlet(true);
		display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		// Polls at most 100 times, 50 ms apart (about five seconds); display may still have no
		// current screen afterwards.
		for (int i = 0; i < 100 && display.getCurrent() == null; i++)
			Thread.sleep(50);
	}

	Command command(String label) {
		// Returns the first command on the current screen whose label matches exactly, or null.
		for (Object c : display.getCurrentUI().getCommandsUI())
			if (((CommandUI) c).getCommand().getLabel().equals(label))
				return ((CommandUI) c).getCommand();
		return null;
	}

	@Test
	public void startRequestsOnceAndShowsForm() throws Exception {
		start("MicroEmulator-2.0");
		assertEquals("[http://mobile-portal.example]", "" + requests);
		assertEquals("Facebook Mobile", ((Form) display.getCurrent()).getTitle());
		assertNotNull(command("Open"));
		assertNotNull(command("Exit"));
		assertEquals(0, ended);
	}

	@Test
	public void openRequestsAgainAndEnds() throws Exception {
		start("MicroEmulator-2.0");
		display.commandAction(command("Open"), display.getCurrent());
		assertEquals(2, requests.size());
		assertEquals(1, ended);
	}

	@Test
	public void exitEnds() throws Exception {
		start("MicroEmulator-2.0");
		display.commandAction(command("Exit"), display.getCurrent());
		assertEquals(1, requests.size());
		assertEquals(1, ended);
	}

	@Test
	public void resumeEnds() throws Exception {
		start("MicroEmulator-2.0");
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		assertEquals(1, requests.size());
		assertEquals(1, ended);
	}

	@Test
	public void trueAnswerListedPlatformAndNoPlatformEnd() throws Exception {
		answer = true;
		start("MicroEmulator-2.0");
		assertEquals(1, ended);
		answer = false;
		for (String platform : new String[] {"Nokia", "SonyEricsson", "RIM", null}) {
			// Each start adds to the same counter, so it is reset for each platform, while
			// requests keeps growing.
			ended = 0;
			start(platform);
			assertEquals(platform, 1, ended);
		}
	}
}
