package com.cec.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Lesen und Schreiben ganzer Dateien.
 */
public class FileHelper {

  public static byte[] readFile ( String fileName ) throws IOException {
    return Files.readAllBytes( Paths.get( fileName ) );
  }

  /** Ersetzt den Inhalt der Datei; der Ordner muss bestehen. */
  public static void writeFile ( String fileName, byte[] data ) throws IOException {
    Files.write( Paths.get( fileName ), data );
  }
}
