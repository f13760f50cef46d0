// Stand-in for the maker's obfuscator library (outside code).
package com.melrozo.obfuscator;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the maker's obfuscator library (outside code): a reversible encoding of the
 * strings that travel to the server. The text is XORed with a key made from the label, then
 * written as URL-safe Base64 (no padding), so it can sit in a URL path.
 */
public class Obfuscator2 {

	public static String obfuscate(String plain, String label) {
		if (plain == null)
			return null;
		byte[] b = xor(plain.getBytes(StandardCharsets.UTF_8), label);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}

	public static String unobfuscate(String encoded, String label) {
		if (encoded == null)
			return null;
		byte[] b = xor(Base64.getUrlDecoder().decode(encoded), label);
		return new String(b, StandardCharsets.UTF_8);
	}

	private static byte[] xor(byte[] b, String label) {
		byte[] key = (label == null || label.isEmpty() ? "-" : label).getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < b.length; i++)
			b[i] ^= key[i % key.length];
		return b;
	}

}
