package com.dalrinex.pa.finch.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one serialized object in a file.
 */
public class ObjectUtil {

	/**
	 * Returns null when the file is missing or does not hold a readable object.
	 */
	public static Object readData(String path) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			return null;
		}
	}

	public static boolean writeData(String path, Object data) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
