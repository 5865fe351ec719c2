/*
 * Checks FileMgmt's static file helpers on a JUnit temporary folder: saving, appending, reading
 * and removing files, and making and removing folders.
 */
package es.valtavia.pros.tatami.utils.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileMgmtTest {

	@TempDir
	Path folder;

	@Test
	void filesAreSavedReadAppendedAndRemoved() {
		// Neither a nor b exists yet; the save creates them.
		String file = folder + "/a/b/file.txt";
		FileMgmt.saveFile(file, "longer first content");
		// Saving shorter content replaces the file, leaving no tail of the longer first text.
		assertTrue(FileMgmt.saveFile(file, "hot"));
		assertTrue(FileMgmt.appendToFile(file, " and cold", StandardCharsets.UTF_8));
		assertEquals("hot and cold", FileMgmt.readFile(file));
		// a file can't be written inside another file
		assertFalse(FileMgmt.saveFile(file + "/inside.txt", "lost"));
		assertFalse(FileMgmt.appendToFile(file + "/inside.txt", "lost", StandardCharsets.UTF_8));

		FileMgmt.removeFile(file);
		// A missing file and a null path both read as null.
		assertNull(FileMgmt.readFile(file));
		assertNull(FileMgmt.readFile(null));
	}

	@Test
	void foldersAreMadeAndRemovedWithTheirContentsOnlyWhenAsked() {
		String dir = folder + "/dir";
		FileMgmt.mkdir(dir);
		assertTrue(new File(dir).isDirectory());
		FileMgmt.saveFile(dir + "/file.txt", "x");
		FileMgmt.saveFile(dir + "/sub/file.txt", "y");

		// Without the recursive flag a folder with contents stays in place.
		FileMgmt.rmdir(dir, false);
		assertTrue(new File(dir + "/sub/file.txt").exists());
		FileMgmt.rmdir(dir, true);
		assertFalse(new File(dir).exists());
	}

}
