/*
 * Static helpers that read a whole file into a String, write or append a String to a file, and
 * create or delete files and directories by path string. Read and write failures come back as null
 * or false instead of exceptions. Both write forms go through writeFile, which creates any missing
 * parent directories and the file itself.
 */
package es.valtavia.pros.tatami.utils.file;

import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class FileMgmt {
	protected static SmartLogger LOGGER = SmartLogger.getLogger(FileMgmt.class.getName());

	public static String readFile(String fileURL) {
		return readFile(fileURL, StandardCharsets.UTF_8);
	}

	/**
	 * Returns null for a null path, an unopenable file or a failed read; the stream is closed
	 * after any read attempt.
	 */
	public static String readFile(String fileURL, Charset encoding) {
		if (fileURL == null) {
			return null;
		}
		
		FileInputStream	inputStream;
		try {
			inputStream = new FileInputStream (fileURL);
		} 
		catch (FileNotFoundException e) {
			LOGGER.warn("Cannot read input file: "+fileURL);
			return null;
		}
		String text = null;

		try {
			text = new String (inputStream.readAllBytes(), encoding);
		} 
		catch (IOException e) {
			LOGGER.warn("Cannot read input file: "+fileURL);
		}
		try {
			inputStream.close();
		} 
		catch (IOException e) {
			// Nothing to be done
		}
		
		return text;
	}
	
	public static boolean saveFile (String fileURL, String content) {
		return saveFile(fileURL, content, StandardCharsets.UTF_8); 
	}

	
	public static boolean saveFile (String fileURL, String content, Charset encoding) {
		try {
			// Combined with CREATE in writeFile, this replaces existing content or creates the
			// file if absent.
			writeFile(Path.of(fileURL), content, StandardOpenOption.TRUNCATE_EXISTING, encoding);
			return true;
		} 
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean appendToFile (String fileURL, String content, Charset encoding) {
		try {
			writeFile(Path.of(fileURL), content, StandardOpenOption.APPEND, encoding );
			return true;
		} 
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	protected static void writeFile (Path path, String content, StandardOpenOption op, Charset encoding) throws IOException {
		// Create the required directories
		Path parent = path.getParent();
		// A bare file name has no parent, so no directory is created.
		if (parent != null) {
			Files.createDirectories(parent);
		}

		// A null encoding falls back to the platform default charset.
		byte[] bytes = (encoding == null) ? content.getBytes() : content.getBytes(encoding);
		Files.write(path, bytes, op, StandardOpenOption.CREATE) ;
	}

	public static void removeFile (String fileURL) {
		File f = new File(fileURL);
		f.delete();
	}
	
	public static void mkdir(String dirURL) {
		File d = new File(dirURL);
		d.mkdir();
	}

	/**
	 * With deleteContents, each child is deleted by recursing with true, emptying nested
	 * directories first. A plain file yields null from listFiles, so the loop ends.
	 */
	public static void rmdir(String dirURL, boolean deleteContents) {
		File d = new File(dirURL);
		File[] contents = deleteContents ? d.listFiles() : null;
		for (int i = 0; contents != null && i < contents.length; i++) rmdir(contents[i].getPath(), true);
		d.delete();
	}

}
