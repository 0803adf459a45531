/*
 * Mirrors each print call both to the console and to log.txt. newWriter must run before any print
 * method. It renames an existing log.txt, opens a new one and starts a daemon thread that flushes
 * the log every 5 seconds while running is true. A shutdown hook flushes once more on exit.
 */
package io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

public class StdOut {
	
	/**
	 * Holds null until newWriter runs, so a print call before that throws NullPointerException.
	 */
	public static PrintWriter out = null;
	public static Thread flushThread;
	/**
	 * The flush loop checks this only after each 5-second sleep, so setting it false stops the
	 * loop after the current sleep ends.
	 */
	public static boolean running = true;

	/**
	 * This must run before any print method, because out stays null until then. A log.txt that
	 * already exists is renamed first; one that cannot be created throws UncheckedIOException.
	 */
	public static void newWriter() {		
		backupFile("log.txt");
		
		try {
			out = new PrintWriter(new FileWriter(new File("log.txt")));
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}	
		
		startFlushThread();
	}
	
    public static void printf(String s, Object... args) {
        System.out.printf(s, args);
        out.printf(s, args);
    }

    public static void println() {
        System.out.println();
        out.println();
    }

    public static void println(String s) {
        System.out.println(s);
        out.println(s);
    }
    public static void println(Object obj) {
        System.out.println(obj);
        out.println(obj);
    }

    public static void print(String s) {
        System.out.print(s);
        out.print(s);
    }
    

	public static void flush() {
		out.flush();
	}
	
	public static void close() {
		out.close();
	}
	
	public static void startFlushThread() {
		
		flushThread = new Thread() {
			public void run() {
				try {
					while(running) {
						Thread.sleep(5000);
						out.flush();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		
		// A daemon, so a program that never calls terminate() still exits; the hook flushes what
		// is left.
		flushThread.setDaemon(true);
		flushThread.start();
		Runtime.getRuntime().addShutdownHook(new Thread(StdOut::flush));
	
	}
	
	public static void backupFile(File f) {
		backupFile(f.getAbsolutePath());
	}
	
	/**
	 * Creates any missing parent directories, then renames an existing file to "#name.N#" using
	 * the smallest N not yet in use. For example, if log.txt and #log.txt.1# both exist, log.txt
	 * becomes #log.txt.2#. The backup name has no parent path, so it is checked and created in the
	 * working directory.
	 */
	public static void backupFile(String outFile) {
		File file = new File(outFile);
		
    	if (file.getParent() != null) {
    		new File(file.getParent()).mkdirs();
    	}
    	
		if (file.exists()) {
			int i = 1;
			File newFile;
			while(true) {
				 newFile = new File("#"+file.getName()+"."+i+"#");
				 if (newFile.exists()) i++;
				 else break;
			}
			if (file.renameTo(new File("#"+file.getName()+"."+i+"#"))) {
				file = new File(outFile);
				System.out.println(file.getName()+" was backed up to "+newFile.getName());
			}
			else {
				// If the rename fails, the file stays where it is and only this message is
				// printed.
				System.out.println("Unable to create file "+file);
			}
		}
	}
}
