/*
 * Turns one object into bytes with Java serialization. A null object, or any IOException such as a
 * class that is not Serializable, yields null.
 */
package com.dalvario.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SerializeUtil {

	/***
	 * 序列化obj对象对应的类必须实现了 Serializable接口
	 * 
	 * @param obj
	 * @return
	 */
	public static byte[] serialize(Object obj) {
		if (obj == null) {
			return null;
		}

		byte[] bs = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// Flushing before toByteArray pushes the stream's buffered block data into baos;
			// without it the bytes could be incomplete.
			oos.flush();
			bs = baos.toByteArray();
			oos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bs;
	}

}
