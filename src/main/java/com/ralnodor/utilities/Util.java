/*
 * Static helpers that scramble a string by XOR and then Base64, give an MD5 hex digest, read a
 * photo's EXIF rotation in degrees, and upload one image file as a multipart POST that returns the
 * server's reply. Each method catches every exception and answers "" or 0 instead of throwing.
 */
package com.ralnodor.utilities;

import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class Util {

	/**
	 * 文本的 UTF-8 字节与密钥的 UTF-8 字节循环异或，再做不换行的 Base64
	 */
	public static String myBase64(String text, String key) {
		try {
			byte[] data = text.getBytes("UTF-8");
			byte[] keyBytes = key.getBytes("UTF-8");
			for (int i = 0; i < data.length; i++) {
				// The key bytes repeat across the data: with a 3-byte key, data byte 4 uses key
				// byte 1. An empty key with non-empty text makes i % 0 throw, and the catch then
				// returns "".
				data[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
			}
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * UTF-8 字节的 MD5，小写十六进制
	 */
	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff", so
				// each of the 16 digest bytes gives exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 读取图片的 EXIF 旋转角度
	 */
	public static int getBitmapDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Normal, missing and mirrored orientations all count as no rotation.
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 以 multipart 表单上传头像文件，返回服务器的应答，失败时返回 ""
	 */
	public static String uploadAvatar(String url, File file) {
		// The timestamp makes the boundary differ from call to call.
		String boundary = "----EduCloud" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// The part is always labelled image/jpeg, whatever the file holds.
			out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"filedata\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
			InputStream in = new FileInputStream(file);
			copy(in, out);
			in.close();
			// The closing boundary carries the trailing "--" that ends the multipart body.
			out.writeBytes("\r\n--" + boundary + "--\r\n");
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in = conn.getInputStream();
			copy(in, body);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
		byte[] buf = new byte[4096];
		int len;
		// read returns -1 only at end of stream; each chunk of up to 4096 bytes is written as soon
		// as it is read.
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}
}
