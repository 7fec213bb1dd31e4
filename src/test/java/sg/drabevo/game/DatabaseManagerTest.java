package sg.drabevo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings store, without the game (whose start writes the default progress). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
	@Test
	public void nothingSavedReadsAsTheNullTextNotAdFreeAndSoundOffAndSavesReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		DatabaseManager db = new DatabaseManager(context);
		// The game tests progress with == "null", so the very literal must come back.
		assertSame("null", db.GetLevelTheme1_Info());
		assertSame("null", db.GetLevelTheme2_Info());
		assertSame("null", db.GetLevelTheme3_Info());
		assertSame("null", db.GetLevelTheme4_Info());
		assertSame("null", db.GetLevelInfo());
		assertFalse(db.isAdFree());
		assertFalse(db.GetSoundSetting());

		assertTrue(db.saveLevelTheme1_Info("1,2,1,3|"));
		assertTrue(db.saveLevelTheme2_Info("1,1,0,0|"));
		assertTrue(db.saveLevelTheme3_Info("1,0,0,0|"));
		assertTrue(db.saveLevelTheme4_Info("1,3,0,0|"));
		assertTrue(db.saveLevelInfo("1,2,1,5|"));
		assertTrue(db.saveAdFree(true));
		assertTrue(db.saveSoundSetting(true));
		DatabaseManager next = new DatabaseManager(context);
		assertEquals("1,2,1,3|", next.GetLevelTheme1_Info());
		assertEquals("1,1,0,0|", next.GetLevelTheme2_Info());
		assertEquals("1,0,0,0|", next.GetLevelTheme3_Info());
		assertEquals("1,3,0,0|", next.GetLevelTheme4_Info());
		assertEquals("1,2,1,5|", next.GetLevelInfo());
		assertTrue(next.isAdFree());
		assertTrue(next.GetSoundSetting());
	}
}
